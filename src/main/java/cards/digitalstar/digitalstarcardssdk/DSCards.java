/*
 * The game's entry points to the cards SDK, each reporting through its own one-method callback.
 * The test calls them in order: init first, then setClientInfo, which reports InvalidInit when
 * init has not succeeded, then the cluster, offer and stat calls. Settings such as server, locale
 * and callback URL are picked up by requests made after they are set.
 */
package cards.digitalstar.digitalstarcardssdk;

import android.content.Context;

/**
 * The public API of the cards SDK; DSFactory hands out its instance. Results come back through the
 * callbacks below.
 */
public interface DSCards
{
    void init(String serviceID, String serviceSecretKey, Context context, InitCallback callback);

    void setClientInfo(String accountID, DSResponses.AccountType accountType, DSResponses.UserSolvencyType userSolvencyInfo, SetClientInfoCallback callback);

    void getClusterData(String clusterID, GetClusterDataCallback callBack);

    void getClusterData(String clusterID, boolean isFirstStart, GetClusterDataCallback callBack);

    /**
     * An empty cluster ID is answered with InvalidClusterID at once, before any request is made.
     */
    void getClusterDataAsync(String clusterID, GetClusterDataCallback callBack);

    void getClusterDataAsync(String clusterID, boolean isFirstStart, GetClusterDataCallback callBack);

    void userSeeDSOffers(String clusterID);

    @Deprecated
    void activateOffer(String offerID, ActivateOfferCallback callback);

    /**
     * An empty offer ID gives InvalidOfferID; when the cards app is not installed, its store page
     * opens instead.
     */
    void openOffer(String offerID, OpenOfferCallback callback);

    /**
     * With the cards app installed, this opens a link that carries the cluster and this client's
     * ID.
     */
    void openCluster(String clusterID, OpenClusterCallback callback);

    void checkDSCardsInstalled(CheckDSCardsInstalledCallback callback);

    void setLocale(String lang, String country);

    void setServer(DSResponses.ServerType serverType);

    void setActivateOfferCallBackUrl(String callBackUrl);

    void installDSCards();

    void openDSCards();

    interface InitCallback
    {
        void onCompleted(DSResponses.InitResponse response);
    }

    interface SetClientInfoCallback
    {
        void onCompleted(DSResponses.SetClientInfoResponse response);
    }

    interface GetClusterDataCallback
    {
        void onCompleted(DSResponses.GetClusterDataResponse response);
    }

    interface ActivateOfferCallback
    {
        void onCompleted(DSResponses.ActivateOfferResponse response);
    }

    interface OpenOfferCallback
    {
        void onCompleted(DSResponses.OpenOfferResponse response);
    }

    interface OpenClusterCallback
    {
        void onCompleted(DSResponses.OpenClusterResponse response);
    }

    interface CheckDSCardsInstalledCallback
    {
        void onCompleted(DSResponses.CheckDSCardsInstalledResponse response);
    }
}
