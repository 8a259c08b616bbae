/*
 * Enums the game passes in to pick the server, account and solvency, and the results its callbacks
 * get back. AccountType and UserSolvencyType each carry a fixed value beside the constant: a
 * string name and a number.
 */
package cards.digitalstar.digitalstarcardssdk;

/**
 * The SDK's settings and the results its callbacks report.
 */
public class DSResponses
{
    public enum ServerType
    {
        Development,
        Production
    }

    public enum AccountType
    {
        AdvertisingID("advertisingId");

        private final String m_stringType;

        AccountType(String stringType)
        {
            m_stringType = stringType;
        }

        public String getStringType()
        {
            return m_stringType;
        }
    }

    public enum UserSolvencyType
    {
        /**
         * The number is what the client info request sends; the test sees NoPay arrive as pc 0.
         */
        NoPay(0);

        private final int m_numericType;

        UserSolvencyType(int numericType)
        {
            m_numericType = numericType;
        }

        public int getNumericType()
        {
            return m_numericType;
        }
    }

    public enum InitResponse
    {
        FinishedSuccessfully,
        InvalidContext,
        InvalidServiceID,
        InvalidServiceSecretKey
    }

    public enum SetClientInfoResponse
    {
        FinishedSuccessfully,
        InvalidInit,
        InternetConnectionError,
        InvalidAccountID,
        InvalidAccountType,
        InvalidUserSolvency
    }

    /**
     * Also the result of every request: it carries what the server answered (getJson) and, for
     * RequestFailed, what went wrong (getError). Both are set on the main thread just before the
     * callback that reports them.
     */
    public enum GetClusterDataResponse
    {
        FinishedSuccessfully,
        InvalidInit,
        InternetConnectionError,
        InvalidClusterID,
        /**
         * RequestFailed covers HTTP errors, network errors and a malformed token answer.
         */
        RequestFailed;

        /**
         * An enum constant exists once per process, so these fields are shared. A later request
         * that ends in the same constant replaces them, so they are best read inside the callback.
         */
        private String m_json;
        private String m_error;

        public String getJson()
        {
            return m_json;
        }

        public String getError()
        {
            return m_error;
        }

        /**
         * Returns the same constant, so a caller can set and report it in one expression, as
         * DSNetworkService does.
         */
        GetClusterDataResponse withAnswer(String json, String error)
        {
            m_json = json;
            m_error = error;
            return this;
        }
    }

    public enum ActivateOfferResponse
    {
        FinishedSuccessfully,
        InvalidOfferID
    }

    public enum OpenOfferResponse
    {
        FinishedSuccessfully,
        InvalidOfferID
    }

    public enum OpenClusterResponse
    {
        FinishedSuccessfully,
        InvalidClusterID
    }

    public enum CheckDSCardsInstalledResponse
    {
        Installed,
        Uninstalled
    }
}
