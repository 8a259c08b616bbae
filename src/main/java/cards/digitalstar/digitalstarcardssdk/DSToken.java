/*
 * Holds the process-wide session state for the cards SDK in one lazily built instance, reached
 * only through static methods. That state covers the service credentials, the user's account ID,
 * type and solvency, the cluster ID, and the server-issued token with its client ID and absolute
 * expiry time. initToken fills the token fields from a server JSON reply and clears the
 * changed-user flag, while the ifNeedToUpdate methods set that flag when a user value really
 * changes. checkToken and checkTokenAsync read both the expiry and the flag to decide whether to
 * hand off to DSNetworkService for a new token or report success at once.
 */
package cards.digitalstar.digitalstarcardssdk;

import android.text.TextUtils;
import android.util.Log;

import java.util.Calendar;

import org.json.JSONObject;

class DSToken
{
    /**
     * Created on the first getInstance call; every static accessor below goes through it, so all
     * callers share one state.
     */
    private static DSToken m_instance = null;
    //service vars:
    private String m_serviceID;
    private String m_serviceSecretKey;
    //dynamic vars:
    private String m_deviceID;
    private String m_accountID;
    private DSResponses.AccountType m_accountType;
    private DSResponses.UserSolvencyType m_userSolvency;

    //Server vars:
    private String m_clusterID;
    private String m_token;
    /**
     * Absolute expiry as epoch milliseconds, not a duration; it stays 0 until setTTL runs, so a
     * fresh instance always counts as expired.
     */
    private long m_ttl_ms;
    private String m_clientID;
    private static final String JSON_TOKEN = "token";
    private static final String JSON_TTL = "ttl";
    private static final String JSON_CLIENT_ID = "clientId";

//--------------------------------------------------------------------------------------------------
    private volatile boolean m_isChangedUserInfo = false;

    /**
     * With these defaults, a first ifNeedToUpdateAccountType(AdvertisingID) or
     * ifNeedToUpdateUserSolvencyInfo(NoPay) call sees no change and leaves the refresh flag unset.
     */
    private DSToken()
    {
        m_userSolvency = DSResponses.UserSolvencyType.NoPay;
        m_accountType = DSResponses.AccountType.AdvertisingID;
    }

    /**
     * synchronized, so two threads racing on the first call cannot build two instances.
     */
    public static synchronized DSToken getInstance()
    {
        if (m_instance == null)
            m_instance = new DSToken();
        return m_instance;
    }

    /**
     * Expects the keys token (string), ttl (integer seconds) and clientId (string), written in
     * that order. If a later key is missing or has the wrong type, the earlier fields keep their
     * new values, the changed flag stays as it was, and false is returned after logging. Example:
     * {"token":"a","ttl":60,"clientId":"c"} sets the expiry to now plus 60000 ms and returns true.
     */
    public static boolean initToken(String json)
    {
        boolean result = false;
        try
        {
            JSONObject obj = new JSONObject(json);
            getInstance().m_token = obj.getString(JSON_TOKEN);
            setTTL(obj.getInt(JSON_TTL));
            getInstance().m_clientID = obj.getString(JSON_CLIENT_ID);
            // The new token was issued for the current user info.
            getInstance().m_isChangedUserInfo = false;
            result = true;
        }
        catch (Throwable t)
        {
            Log.e(DSConstants.DS_LOG_TAG, "Could not parse malformed JSON. Error: " + t.getLocalizedMessage());
        }

        return result;
    }

    //-------------------------------------------------------------------------------------------//
    // INTERFACE - Callbacks
    //-------------------------------------------------------------------------------------------//

    public interface Callback
    {
        void onCompleted(DSResponses.GetClusterDataResponse response);
    }

    //-------------------------------------------------------------------------------------------//
    // Methods
    //-------------------------------------------------------------------------------------------//

    // Requests a new token if the current one is missing, expired or the user settings changed.
    public static void checkToken(final Callback callBack)
    {
        // A token is refetched when it is empty, past its expiry, or issued before a user-info
        // change; otherwise the callback fires at once, on the calling thread, with success.
        if (!DSToken.isValidToken() || DSToken.isChangedUserInfo())
        {
            // No request is made without a service ID and a secret key; in that case the callback
            // gets InvalidInit instead.
            DSResponses.GetClusterDataResponse check_result = DSToken.isValidInit();
            if (check_result == DSResponses.GetClusterDataResponse.FinishedSuccessfully)
            {
                // The network service's response value is handed to the caller unchanged.
                DSNetworkService.getToken(new DSNetworkService.Callback() {
                    @Override
                    public void onCompleted(DSResponses.GetClusterDataResponse response)
                    {
                        callBack.onCompleted(response);
                    }
                });
                return;
            }
            else
            {
                callBack.onCompleted(check_result);
                return;
            }
        }
        callBack.onCompleted(DSResponses.GetClusterDataResponse.FinishedSuccessfully);
    }

    // Requests a new token if the current one is missing, expired or the user settings changed.
    public static void checkTokenAsync(final Callback callBack)
    {
        // Same decision as checkToken, but the refresh goes through getTokenAsync; the paths that
        // need no request still call back synchronously before returning.
        if (!DSToken.isValidToken() || DSToken.isChangedUserInfo())
        {
            DSResponses.GetClusterDataResponse check_result = DSToken.isValidInit();
            if (check_result == DSResponses.GetClusterDataResponse.FinishedSuccessfully)
            {
                DSNetworkService.getTokenAsync(new DSNetworkService.Callback() {
                    @Override
                    public void onCompleted(DSResponses.GetClusterDataResponse response)
                    {
                        callBack.onCompleted(response);
                    }
                });
                return;
            }
            else
            {
                callBack.onCompleted(check_result);
                return;
            }
        }
        callBack.onCompleted(DSResponses.GetClusterDataResponse.FinishedSuccessfully);
    }

    public static boolean isValidToken()
    {
        boolean result = true;
        // TextUtils.isEmpty treats null and the empty string alike, so a token that was never set
        // fails here before the expiry check.
        if (TextUtils.isEmpty(getInstance().m_token))
            result = false;
        else if (!DSToken.isAliveToken())
            result = false;

        return result;
    }

    public static boolean isValidServiceID(String serviceID)
    {
        return !TextUtils.isEmpty(serviceID);
    }

    public static boolean isValidServiceSecretKey(String serviceSecretKey)
    {
        return !TextUtils.isEmpty(serviceSecretKey);
    }

    public static boolean isValidAccountID(String accountID) {
        return !TextUtils.isEmpty(accountID);
    }

    public static boolean isValidAccountType(DSResponses.AccountType accountType) {
        return accountType != null;
    }

    public static boolean isValidClusterID(String clusterID) {
        return !TextUtils.isEmpty(clusterID);
    }

    public static boolean isValidOfferID(String offerID) {
        return !TextUtils.isEmpty(offerID);
    }

    public static boolean isValidUserSolvencyInfo(DSResponses.UserSolvencyType userSolvency)
    {
        return userSolvency != null;
    }

    public static void setServiceID(String service_id)
    {
        getInstance().m_serviceID = service_id;
    }

    public static void setServiceSecretKey(String service_secret_key)
    {
        getInstance().m_serviceSecretKey = service_secret_key;
    }

    public static void setClusterID(String cluster_id)
    {
        getInstance().m_clusterID = cluster_id;
    }

    public static void setDeviceID(String deviceID) {
        DSToken.getInstance().m_deviceID = deviceID;
    }

    //--------------------------------------------------------------------------------------------------//
    // Changing the user settings marks the token for refresh.
    public static void ifNeedToUpdateAccountID(String accountID)
    {
        // TextUtils.equals is null-safe, so passing null while none is stored counts as no change.
        // Only a real difference sets the flag, so repeating the same ID does not force a new
        // token.
        if (!TextUtils.equals(accountID, DSToken.getInstance().m_accountID))
        {
            DSToken.getInstance().m_isChangedUserInfo = true;
            DSToken.getInstance().m_accountID = accountID;
        }
    }

    public static void ifNeedToUpdateAccountType(DSResponses.AccountType accountType)
    {
        // Enum values compare by identity; a null type differs from any stored value and is stored
        // as given.
        if (accountType != DSToken.getInstance().m_accountType)
        {
            DSToken.getInstance().m_isChangedUserInfo = true;
            DSToken.getInstance().m_accountType = accountType;
        }
    }

    public static void ifNeedToUpdateUserSolvencyInfo(DSResponses.UserSolvencyType userSolvency)
    {
        if (userSolvency != DSToken.getInstance().m_userSolvency)
        {
            DSToken.getInstance().m_isChangedUserInfo = true;
            DSToken.getInstance().m_userSolvency = userSolvency;
        }
    }

    //--------------------------------------------------------------------------------------------------//
    public static DSResponses.AccountType getAccountType() {
        return getInstance().m_accountType;
    }

    public static DSResponses.UserSolvencyType getUserSolvency()
    {
        return getInstance().m_userSolvency;
    }

    public static String getAccountID()
    {
        return getInstance().m_accountID;
    }

    public static String getClientID()
    {
        return getInstance().m_clientID;
    }

    public static String getClusterID()
    {
        return getInstance().m_clusterID;
    }

    public static String getServiceID()
    {
        return getInstance().m_serviceID;
    }

    public static String getDeviceID()
    {
        return getInstance().m_deviceID;
    }

    public static String getServiceSecretKey(){return getInstance().m_serviceSecretKey;}

    public static String getToken()
    {
        return getInstance().m_token;
    }

    //--------------------------------------------------------------------------------------------------//

    private static DSResponses.GetClusterDataResponse isValidInit()
    {
        // Only the service credentials are checked; the cluster ID and account fields do not
        // affect this result.
        DSResponses.GetClusterDataResponse result = DSResponses.GetClusterDataResponse.FinishedSuccessfully;

        if (!isValidServiceID(DSToken.getInstance().m_serviceID) ||
                !isValidServiceSecretKey(DSToken.getInstance().m_serviceSecretKey))
        {
            result = DSResponses.GetClusterDataResponse.InvalidInit;
        }

        return result;
    }

    private static void setTTL(int secs)
    {
        // Calendar.add moves the current time forward by secs; for example, 3600 gives now plus
        // 3600000 ms. Zero or a negative value gives a time no later than now, so isAliveToken
        // reports false from then on.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.SECOND, secs);
        getInstance().m_ttl_ms = cal.getTimeInMillis();
    }

    private static boolean isAliveToken()
    {
        long cur_time_ms = Calendar.getInstance().getTimeInMillis();
        // The comparison is strict, so a token counts as dead from its exact expiry millisecond.
        return (getInstance().m_ttl_ms > cur_time_ms);
    }

    private static boolean isChangedUserInfo()
    {
        return getInstance().m_isChangedUserInfo;
    }
}
