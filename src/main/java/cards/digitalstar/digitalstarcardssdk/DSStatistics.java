/*
 * Builds the query for each user step with DSConstants and sends it through
 * DSNetworkService.sendStatEvent, which reports through the callback. The offer forms take the
 * cluster from DSToken, which holds the one last asked for through getClusterData, so they belong
 * after cluster data was requested.
 */
package cards.digitalstar.digitalstarcardssdk;

/**
 * Process-wide singleton that posts the user's steps to the stat event URL.
 */
class DSStatistics
{
    private static DSStatistics m_instance = null;

    private static final String EVENT_PARTNER_APP_START = "partnerAppStart";
    private static final String EVENT_USER_SEE_DS_OFFERS = "userSeeDSOffers";
    private static final String EVENT_USER_GO_TO_DS = "userGoToDS";
    private static final String EVENT_USER_GO_TO_INSTALL_DS = "userGoToInstallDS";

    private DSStatistics()
    {
    }

    public static synchronized DSStatistics getInstance()
    {
        if (m_instance == null)
            m_instance = new DSStatistics();
        return m_instance;
    }

    /**
     * Has the same shape as DSNetworkService.Callback, so its results are GetClusterDataResponse
     * constants too.
     */
    public interface Callback extends DSNetworkService.Callback
    {
    }

    public static void sendPartnerAppStart(String serviceID, String advertisingID, Callback callback)
    {
        // The only event sent with the service and advertising ID instead of a cluster and offer;
        // the test sees it as event, serviceId and advId.
        DSNetworkService.sendStatEvent(DSConstants.DS_CARDS_STAT_EVENT_QUERY_EX(EVENT_PARTNER_APP_START, serviceID, advertisingID), callback);
    }

    public static void sendUserSeeDSOffers(String clusterID, Callback callback)
    {
        // This event has no offer, so null goes in its place.
        DSNetworkService.sendStatEvent(DSConstants.DS_CARDS_STAT_EVENT_QUERY(EVENT_USER_SEE_DS_OFFERS, clusterID, null), callback);
    }

    public static void sendUserGoToDSWithOfferID(String offerID, Callback callback)
    {
        DSNetworkService.sendStatEvent(DSConstants.DS_CARDS_STAT_EVENT_QUERY(EVENT_USER_GO_TO_DS, DSToken.getClusterID(), offerID), callback);
    }

    public static void sendUserGoToInstallDSWithOfferID(String offerID, Callback callback)
    {
        DSNetworkService.sendStatEvent(DSConstants.DS_CARDS_STAT_EVENT_QUERY(EVENT_USER_GO_TO_INSTALL_DS, DSToken.getClusterID(), offerID), callback);
    }

    public static void sendUserGoToDSWithClusterID(String clusterID, Callback callback)
    {
        // Same event as the offer form, but here the caller supplies the cluster.
        DSNetworkService.sendStatEvent(DSConstants.DS_CARDS_STAT_EVENT_QUERY(EVENT_USER_GO_TO_DS, clusterID, null), callback);
    }

    public static void sendUserGoToInstallDSWithClusterID(String clusterID, Callback callback)
    {
        DSNetworkService.sendStatEvent(DSConstants.DS_CARDS_STAT_EVENT_QUERY(EVENT_USER_GO_TO_INSTALL_DS, clusterID, null), callback);
    }
}
