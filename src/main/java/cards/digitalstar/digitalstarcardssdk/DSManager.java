/*
 * Implements the DSCards interface as a lazily created singleton that validates each input and
 * then delegates to DSToken, DSNetworkService, DSStatistics and DSLauncher through their static
 * methods. init has to succeed first, because it stores the service ID, device ID and secret key
 * that setClientInfo and the cluster-data calls check. Results go back through per-call callbacks,
 * while statistics calls are fire-and-forget with empty callbacks. Offer and cluster actions open
 * a dssdk deep link when the companion package is installed; otherwise they record an install
 * statistic and request installation. The execute flag is the only instance state, and it
 * serialises getClusterData.
 */
package cards.digitalstar.digitalstarcardssdk;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

class DSManager implements DSCards
{
    /**
     * Created on the first getDSCards call. The synchronized getter stops two threads from each
     * creating an instance.
     */
    private static DSManager m_instance;
    /**
     * Set while a getClusterData request is in flight and cleared on each path that reports a
     * result. While it is set, further getClusterData calls return at once without calling their
     * callback.
     */
    boolean execute = false;

    public static synchronized DSCards getDSCards()
    {
        if (m_instance == null)
        {
            m_instance = new DSManager();
        }

        return m_instance;
    }

    private DSManager()
    {
        // just to init the instances
        DSToken.getInstance();
        DSNetworkService.getInstance();
        DSStatistics.getInstance();
        DSLauncher.getInstance();
    }

    /**
     * Checks run in the order context, service ID, secret key, and the first failure decides the
     * result. DSLauncher and DSNetworkService receive the context even if an ID check then fails.
     * IDs are stored only when both are valid. The callback must be non-null and is always called
     * before returning.
     */
    @Override
    public void init(String serviceID, String serviceSecretKey, Context context, InitCallback callback)
    {
        DSResponses.InitResponse resultType = DSResponses.InitResponse.FinishedSuccessfully;

        if (context != null)
        {
            DSLauncher.init(context);
            DSNetworkService.init(context);

            if (DSToken.isValidServiceID(serviceID))
            {
                if (DSToken.isValidServiceSecretKey(serviceSecretKey))
                {
                    DSToken.setServiceID(serviceID);
                    // The device ID is derived from the context by DSUtils and stored alongside
                    // the service credentials.
                    DSToken.setDeviceID(DSUtils.generateDeviceID(context));
                    DSToken.setServiceSecretKey(serviceSecretKey);
                }
                else
                {
                    resultType = DSResponses.InitResponse.InvalidServiceSecretKey;
                }
            }
            else
            {
                resultType = DSResponses.InitResponse.InvalidServiceID;
            }
        }
        else
        {
            resultType = DSResponses.InitResponse.InvalidContext;
        }

        callback.onCompleted(resultType);
    }

    /**
     * A valid stored service ID stands in for a successful init; without one the result is
     * InvalidInit. Then come the connectivity check and the account ID, account type and solvency
     * checks, each mapped to its own error, all reported synchronously.
     */
    @Override
    public void setClientInfo(String accountID, DSResponses.AccountType accountType, DSResponses.UserSolvencyType userSolvencyInfo, SetClientInfoCallback callback)
    {
        DSResponses.SetClientInfoResponse resultType = DSResponses.SetClientInfoResponse.FinishedSuccessfully;

        if (DSToken.isValidServiceID(DSToken.getServiceID()))
        {
            if (DSNetworkService.isOnline())
            {
                if (DSToken.isValidAccountID(accountID))
                {
                    if (DSToken.isValidAccountType(accountType))
                    {
                        if (DSToken.isValidUserSolvencyInfo(userSolvencyInfo))
                        {

                            DSToken.ifNeedToUpdateAccountID(accountID);
                            DSToken.ifNeedToUpdateAccountType(accountType);
                            DSToken.ifNeedToUpdateUserSolvencyInfo(userSolvencyInfo);

                            // The partner-app-start statistic is not awaited, so
                            // FinishedSuccessfully reaches the callback before that request
                            // finishes and whatever its outcome.
                            DSStatistics.sendPartnerAppStart(DSToken.getServiceID(), DSToken.getAccountID(), new DSStatistics.Callback() {
                                @Override
                                public void onCompleted(DSResponses.GetClusterDataResponse response) {

                                }
                            });
                        }
                        else
                        {
                            resultType = DSResponses.SetClientInfoResponse.InvalidUserSolvency;
                        }
                    }
                    else
                    {
                        resultType = DSResponses.SetClientInfoResponse.InvalidAccountType;
                    }
                }
                else
                {
                    resultType = DSResponses.SetClientInfoResponse.InvalidAccountID;
                }
            }
            else
            {
                resultType = DSResponses.SetClientInfoResponse.InternetConnectionError;
            }
        }
        else
        {
            resultType = DSResponses.SetClientInfoResponse.InvalidInit;
        }

        callback.onCompleted(resultType);
    }

    /**
     * Delegates with isFirstStart set to false.
     */
    @Override
    public void getClusterData(String clusterID, GetClusterDataCallback callBack) {
        this.getClusterData(clusterID, false, callBack);
    }

    /**
     * The chain is: validate the cluster ID, check connectivity, then DSToken.checkToken. Only a
     * successful token check leads to the cluster-data request; any other token result is passed
     * straight to the caller.
     */
    @Override
    public void getClusterData(final String clusterID, final boolean isFirstStart, final GetClusterDataCallback callback) {
        if(!execute) {
            execute = true;
            Log.d("Executing", "Start");

            if (DSToken.isValidClusterID(clusterID)) {
                if (DSNetworkService.isOnline()) {
                    DSToken.checkToken(new DSToken.Callback() {
                        @Override
                        public void onCompleted(DSResponses.GetClusterDataResponse response) {
                            if (response == DSResponses.GetClusterDataResponse.FinishedSuccessfully) {
                                // Client info is sent alongside the cluster request and its result
                                // is only logged, so a failure there does not change what the
                                // caller receives.
                                DSNetworkService.sendClientInfo(new DSNetworkService.Callback() {
                                    @Override
                                    public void onCompleted(DSResponses.GetClusterDataResponse response) {
                                        Log.d(DSConstants.DS_LOG_TAG, "sendClientInfo: " + response.toString() + " " + response.getError());
                                    }
                                });
                                DSNetworkService.getClusterData(clusterID, isFirstStart, new DSNetworkService.Callback() {
                                    @Override
                                    public void onCompleted(DSResponses.GetClusterDataResponse response) {
                                        callback.onCompleted(response);
                                        // The flag is cleared after the caller's callback returns.
                                        // A getClusterData call made from inside that callback
                                        // therefore finds execute still true and is dropped.
                                        execute = false;
                                        Log.d("Executing", "End");
                                    }
                                });
                            } else {
                                callback.onCompleted(response);
                                execute = false;
                                Log.d("Executing", "End");
                            }
                        }
                    });
                } else {
                    // Offline and invalid-ID failures are reported synchronously, before
                    // checkToken is ever called.
                    callback.onCompleted(DSResponses.GetClusterDataResponse.InternetConnectionError);
                    execute = false;
                    Log.d("Executing", "End");
                }
            } else {
                callback.onCompleted(DSResponses.GetClusterDataResponse.InvalidClusterID);
                execute = false;
                Log.d("Executing", "End");
            }
        }
    }

    /**
     * Follows the same chain as getClusterData but uses the Async variants of the token and
     * network calls. It has no execute guard, so overlapping calls all proceed and each gets its
     * callback.
     */
    @Override
    public void getClusterDataAsync(final String clusterID, final boolean isFirstStart, final GetClusterDataCallback callback) {
        if (DSToken.isValidClusterID(clusterID)) {
            if (DSNetworkService.isOnline()) {
                DSToken.checkTokenAsync(new DSToken.Callback() {
                    @Override
                    public void onCompleted(DSResponses.GetClusterDataResponse response) {
                        if (response == DSResponses.GetClusterDataResponse.FinishedSuccessfully) {
                            DSNetworkService.sendClientInfo(new DSNetworkService.Callback() {
                                @Override
                                public void onCompleted(DSResponses.GetClusterDataResponse response) {
                                    Log.d(DSConstants.DS_LOG_TAG, "sendClientInfo: " + response.toString() + " " + response.getError());
                                }
                            });
                            DSNetworkService.getClusterDataAsync(clusterID, isFirstStart, new DSNetworkService.Callback() {
                                @Override
                                public void onCompleted(DSResponses.GetClusterDataResponse response) {
                                    callback.onCompleted(response);
                                }
                            });
                        } else {
                            callback.onCompleted(response);
                        }
                    }
                });
            } else {
                callback.onCompleted(DSResponses.GetClusterDataResponse.InternetConnectionError);
            }
        } else {
            callback.onCompleted(DSResponses.GetClusterDataResponse.InvalidClusterID);
        }
    }

    /**
     * Only sends a statistic; nothing is reported back to the caller.
     */
    @Override
    public void userSeeDSOffers(String clusterID) {
        DSStatistics.sendUserSeeDSOffers(clusterID, new DSStatistics.Callback() {
            @Override
            public void onCompleted(DSResponses.GetClusterDataResponse response) {

            }
        });
    }

    @Override
    public void getClusterDataAsync(final String clusterID, final GetClusterDataCallback callBack) {
        this.getClusterDataAsync(clusterID, false, callBack);
    }

    /**
     * Deprecated. Its body matches openOffer except for the response enum it reports.
     */
    @Override
    @Deprecated
    public void activateOffer(String offerID, ActivateOfferCallback callback)
    {
        if (DSToken.isValidOfferID(offerID))
        {
            if (DSLauncher.isDSCardsInstalled(DSConstants.DS_CARDS_PACKAGE_NAME))
            {
                DSStatistics.sendUserGoToDSWithOfferID(offerID, new DSStatistics.Callback() {
                    @Override
                    public void onCompleted(DSResponses.GetClusterDataResponse response) {

                    }
                });

                // The deep link carries DSToken's client ID as clientAppID. The statistic above is
                // sent first but not awaited.
                DSLauncher.openURL(DSConstants.DS_CARDS_ACTIVATE_OFFER_URL(offerID, DSToken.getClientID()));
                callback.onCompleted(DSResponses.ActivateOfferResponse.FinishedSuccessfully);
            }
            else
            {
                DSStatistics.sendUserGoToInstallDSWithOfferID(offerID, new DSStatistics.Callback() {
                    @Override
                    public void onCompleted(DSResponses.GetClusterDataResponse response) {

                    }
                });

                // The callback is not invoked on this branch; only the install statistic and the
                // install request happen.
                DSLauncher.installPackage(DSConstants.DS_CARDS_PACKAGE_NAME);
            }
        }
        else
        {
            callback.onCompleted(DSResponses.ActivateOfferResponse.InvalidOfferID);
        }
    }

    /**
     * Validates the offer ID, then opens the activateOffer deep link if the package is installed.
     * Otherwise it records the install statistic and starts installation without calling back.
     */
    @Override
    public void openOffer(String offerID, OpenOfferCallback callback) {
        if (DSToken.isValidOfferID(offerID))
        {
            if (DSLauncher.isDSCardsInstalled(DSConstants.DS_CARDS_PACKAGE_NAME))
            {
                DSStatistics.sendUserGoToDSWithOfferID(offerID, new DSStatistics.Callback() {
                    @Override
                    public void onCompleted(DSResponses.GetClusterDataResponse response) {

                    }
                });

                DSLauncher.openURL(DSConstants.DS_CARDS_ACTIVATE_OFFER_URL(offerID, DSToken.getClientID()));
                callback.onCompleted(DSResponses.OpenOfferResponse.FinishedSuccessfully);
            }
            else
            {
                DSStatistics.sendUserGoToInstallDSWithOfferID(offerID, new DSStatistics.Callback() {
                    @Override
                    public void onCompleted(DSResponses.GetClusterDataResponse response) {

                    }
                });

                DSLauncher.installPackage(DSConstants.DS_CARDS_PACKAGE_NAME);
            }
        }
        else
        {
            callback.onCompleted(DSResponses.OpenOfferResponse.InvalidOfferID);
        }
    }

    /**
     * Follows the same pattern as openOffer, using the openCluster deep link and cluster-based
     * statistics; the not-installed branch also leaves the callback uncalled.
     */
    @Override
    public void openCluster(String clusterID, OpenClusterCallback callback)
    {
        if (DSToken.isValidClusterID(clusterID))
        {
            if (DSLauncher.isDSCardsInstalled(DSConstants.DS_CARDS_PACKAGE_NAME))
            {
                DSStatistics.sendUserGoToDSWithClusterID(clusterID, new DSStatistics.Callback() {
                    @Override
                    public void onCompleted(DSResponses.GetClusterDataResponse response) {

                    }
                });

                DSLauncher.openURL(DSConstants.DS_CARDS_OPEN_CLUSTER_URL(clusterID, DSToken.getClientID()));
                callback.onCompleted(DSResponses.OpenClusterResponse.FinishedSuccessfully);
            }
            else
            {
                DSStatistics.sendUserGoToInstallDSWithClusterID(clusterID, new DSStatistics.Callback() {
                    @Override
                    public void onCompleted(DSResponses.GetClusterDataResponse response) {

                    }
                });

                DSLauncher.installPackage(DSConstants.DS_CARDS_PACKAGE_NAME);
            }
        }
        else
        {
            callback.onCompleted(DSResponses.OpenClusterResponse.InvalidClusterID);
        }
    }

    /**
     * Answers synchronously from DSLauncher's package check.
     */
    @Override
    public void checkDSCardsInstalled(CheckDSCardsInstalledCallback callback)
    {
        if (DSLauncher.isDSCardsInstalled(DSConstants.DS_CARDS_PACKAGE_NAME))
        {
            callback.onCompleted(DSResponses.CheckDSCardsInstalledResponse.Installed);
        }
        else
        {
            callback.onCompleted(DSResponses.CheckDSCardsInstalledResponse.Uninstalled);
        }
    }

    @Override
    public void setLocale(String lang, String country) {
        DSNetworkService.setLocale(lang, country);
    }

    /**
     * Changes the authority that DSConstants uses for every URL built after this call.
     */
    @Override
    public void setServer(DSResponses.ServerType serverType) {
        DSConstants.DS_CARDS_SERVER_TYPE = serverType;
    }

    /**
     * The parsed string is appended as callbackUrl to later getToken queries for as long as it is
     * non-empty.
     */
    @Override
    public void setActivateOfferCallBackUrl(String callBackUrl)
    {
        DSConstants.DS_CARDS_ACTIVATE_OFFER_CALLBACK_URL = Uri.parse(callBackUrl).toString();
    }

    @Override
    public void installDSCards()
    {
        // Uses the cluster ID held by DSToken for the statistic, not one passed by the caller.
        DSStatistics.sendUserGoToInstallDSWithClusterID(DSToken.getClusterID(), new DSStatistics.Callback() {
            @Override
            public void onCompleted(DSResponses.GetClusterDataResponse response) {

            }
        });
        DSLauncher.installPackage(DSConstants.DS_CARDS_PACKAGE_NAME);
    }

    @Override
    public void openDSCards()
    {
        if (DSLauncher.isDSCardsInstalled(DSConstants.DS_CARDS_PACKAGE_NAME))
        {
            DSStatistics.sendUserGoToDSWithClusterID(DSToken.getClusterID(), new DSStatistics.Callback() {
                @Override
                public void onCompleted(DSResponses.GetClusterDataResponse response) {

                }
            });
            DSLauncher.openPackage(DSConstants.DS_CARDS_PACKAGE_NAME);
        }
        else
        {
            // Falls back to the install path, which also sends the install statistic.
            installDSCards();
        }

    }
}
