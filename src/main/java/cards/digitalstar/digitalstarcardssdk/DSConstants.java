package cards.digitalstar.digitalstarcardssdk;

import android.net.Uri;
import android.text.TextUtils;

class DSConstants {

    /**
     * Stays at its default null until setServer runs. Null and every value other than Development
     * resolve to the production authority.
     */
    public static DSResponses.ServerType DS_CARDS_SERVER_TYPE;

    /**
     * While this is empty, the getToken query has no callbackUrl parameter. A non-empty value is
     * appended and encoded by the builder.
     */
    public static String DS_CARDS_ACTIVATE_OFFER_CALLBACK_URL = "";

    public static final String DS_CARDS_PACKAGE_NAME = "cards.digitalstar.digitalstarandroid";
    public static final String MARKET_URL = "market://details?id=";
    public static final String GOOGLE_PLAY_URL = "https://play.google.com/store/apps/details?id=";
    public static final String DS_LOG_TAG = "DSSDK";
    private static final String DS_CARDS_DEV_SERVER_AUTHORITY = "stage-api.digitalstar.org";
    private static final String DS_CARDS_PROD_SERVER_AUTHORITY = "api.digitalstar.org";
    private static final String DS_CARDS_SERVER_SCHEME = "https";
    private static final String DS_CARDS_PARTNER_API_VERSION = "partnerapi";
    private static final String DS_CARDS_URL_SCHEME = "dssdk";

    private static final String GET_TOKEN_PARAMETER_KEY = "key";
    private static final String GET_TOKEN_PARAMETER_SERVICE_ID = "serviceId";
    private static final String GET_TOKEN_PARAMETER_ACCOUNT_ID = "accountId";
    private static final String GET_TOKEN_PARAMETER_ACCOUNT_TYPE = "accountType";
    private static final String GET_TOKEN_PARAMETER_CALLBACK_URL = "callbackUrl";

    private static final String STAT_EVENT_PARAMETER_EVENT = "event";
    private static final String STAT_EVENT_PARAMETER_CLUSTER_ID = "clusterId";
    private static final String STAT_EVENT_PARAMETER_OFFER_ID = "offerId";
    private static final String STAT_EVENT_PARAMETER_SERVICE_ID = "serviceId";
    private static final String STAT_EVENT_PARAMETER_ADVERTISING_ID = "advId";

    private static final String SET_CLIENT_INFO_PARAMETER_USER_SOLVENCY = "pc";


    public static final String DS_CARDS_GET_TOKEN_URL()
    {
        return (new Uri.Builder())
                .scheme(DS_CARDS_SERVER_SCHEME)
                .authority(DS_CARDS_SERVER_AUTHORITY())
                .appendPath(DS_CARDS_PARTNER_API_VERSION)
                .appendPath("getToken")
                .build().toString();
    }

    /**
     * The builder has no scheme or authority, so getEncodedQuery returns just the parameters
     * joined with & in the order appended, each value percent-encoded. accountType must be
     * non-null because its string form is read.
     */
    public static final String DS_CARDS_GET_TOKEN_QUERY(String key, String serviceID, String accountID, DSResponses.AccountType accountType)
    {
        Uri.Builder builder = (new Uri.Builder())
                .appendQueryParameter(GET_TOKEN_PARAMETER_KEY, key)
                .appendQueryParameter(GET_TOKEN_PARAMETER_SERVICE_ID, serviceID)
                .appendQueryParameter(GET_TOKEN_PARAMETER_ACCOUNT_ID, accountID)
                .appendQueryParameter(GET_TOKEN_PARAMETER_ACCOUNT_TYPE, accountType.getStringType());

        if (!TextUtils.isEmpty(DS_CARDS_ACTIVATE_OFFER_CALLBACK_URL))
        {
            builder.appendQueryParameter(GET_TOKEN_PARAMETER_CALLBACK_URL, DS_CARDS_ACTIVATE_OFFER_CALLBACK_URL);
        }

        return builder.build().getEncodedQuery();
    }

    public static final String DS_CARDS_STAT_EVENT_URL()
    {
        return (new Uri.Builder())
                .scheme(DS_CARDS_SERVER_SCHEME)
                .authority(DS_CARDS_SERVER_AUTHORITY())
                .appendPath(DS_CARDS_PARTNER_API_VERSION)
                .appendPath("statEvent")
                .build().toString();
    }

    /**
     * The event parameter is always present, while clusterId and offerId are dropped when null or
     * empty. For example, event "x" with only offer ID "7" gives event=x&offerId=7.
     */
    public static final String DS_CARDS_STAT_EVENT_QUERY(String event, String clusterID, String offerID)
    {
        Uri.Builder builder = (new Uri.Builder())
                .appendQueryParameter(STAT_EVENT_PARAMETER_EVENT, event);

        if(!TextUtils.isEmpty(clusterID)) {
            builder.appendQueryParameter(STAT_EVENT_PARAMETER_CLUSTER_ID, clusterID);
        }

        if(!TextUtils.isEmpty(offerID)){
            builder.appendQueryParameter(STAT_EVENT_PARAMETER_OFFER_ID, offerID);
        }

        return builder.build().getEncodedQuery();
    }

    /**
     * Works like DS_CARDS_STAT_EVENT_QUERY, but serviceId and advId are the optional pair, each
     * omitted when null or empty.
     */
    public static final String DS_CARDS_STAT_EVENT_QUERY_EX(String event, String serviceID, String advId)
    {
        Uri.Builder builder = (new Uri.Builder())
                .appendQueryParameter(STAT_EVENT_PARAMETER_EVENT, event);

        if(!TextUtils.isEmpty(serviceID)) {
            builder.appendQueryParameter(STAT_EVENT_PARAMETER_SERVICE_ID, serviceID);
        }

        if(!TextUtils.isEmpty(advId)){
            builder.appendQueryParameter(STAT_EVENT_PARAMETER_ADVERTISING_ID, advId);
        }

        return builder.build().getEncodedQuery();
    }

    public static final String DS_CARDS_SET_CLIENT_INFO_URL()
    {
        return (new Uri.Builder())
                .scheme(DS_CARDS_SERVER_SCHEME)
                .authority(DS_CARDS_SERVER_AUTHORITY())
                .appendPath(DS_CARDS_PARTNER_API_VERSION)
                .appendPath("setClientInfo")
                .build().toString();
    }

    public static final String DS_CARDS_SET_CLIENT_INFO_QUERY(DSResponses.UserSolvencyType solvency)
    {
        // The numeric type is turned into decimal text, so a solvency whose getNumericType is 2
        // yields pc=2.
        Uri.Builder builder = (new Uri.Builder()).appendQueryParameter(SET_CLIENT_INFO_PARAMETER_USER_SOLVENCY, solvency.getNumericType() + "");

        return builder.build().getEncodedQuery();
    }

    /**
     * The cluster ID is appended as a path segment after a literal clusterId segment. appendPath
     * encodes it, so a / inside the ID becomes %2F rather than starting a new segment.
     */
    public static final String DS_CARDS_GET_CLUSTER_DATA_URL(String clusterID)
    {
        return (new Uri.Builder())
                .scheme(DS_CARDS_SERVER_SCHEME)
                .authority(DS_CARDS_SERVER_AUTHORITY())
                .appendPath(DS_CARDS_PARTNER_API_VERSION)
                .appendPath("getClusterData")
                .appendPath("clusterId")
                .appendPath(clusterID)
                .build().toString();
    }

    public static final String DS_CARDS_ACTIVATE_OFFER_URL(String offerID, String clientAppID)
    {
        return (new Uri.Builder())
                .scheme(DS_CARDS_URL_SCHEME)
                .authority("activateOffer")
                .appendQueryParameter("offerID", offerID)
                .appendQueryParameter("clientAppID", clientAppID)
                .build().toString();
    }

    /**
     * Same form as DS_CARDS_ACTIVATE_OFFER_URL, with openCluster as the authority and clusterID as
     * the first parameter.
     */
    public static final String DS_CARDS_OPEN_CLUSTER_URL(String clusterID, String clientAppID)
    {
        return (new Uri.Builder())
                .scheme(DS_CARDS_URL_SCHEME)
                .authority("openCluster")
                .appendQueryParameter("clusterID", clusterID)
                .appendQueryParameter("clientAppID", clientAppID)
                .build().toString();
    }

    /**
     * The type is read on every URL build rather than cached, so a setServer call takes effect for
     * the next request.
     */
    public static final String DS_CARDS_SERVER_AUTHORITY()
    {
        return DS_CARDS_SERVER_TYPE == DSResponses.ServerType.Development ? DS_CARDS_DEV_SERVER_AUTHORITY : DS_CARDS_PROD_SERVER_AUTHORITY;
    }
}
