/*
 * Sends the SDK's HTTP requests and turns each answer into a GetClusterDataResponse for its
 * caller. A token request carries the service keys and account from DSToken, and its answer is
 * stored through DSToken.initToken. Every request sends DSToken's token and device ID, plus the
 * locale set here, as headers when they are not empty. init must run before isOnline, since it
 * stores the context that isOnline uses.
 */
package cards.digitalstar.digitalstarcardssdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Process-wide singleton that talks to the partner API. Each request is a POST of the query that
 * DSConstants builds, as a form body, to the URL it builds. Requests run off the main thread and
 * call back on it: the plain forms one at a time, the Async forms side by side.
 */
class DSNetworkService
{
    private static DSNetworkService m_instance = null;
    private Context m_context;
    /**
     * Null until setLocale runs; while it is empty, requests carry no Accept-Language header.
     */
    private String m_locale;

    private DSNetworkService()
    {
    }

    public static synchronized DSNetworkService getInstance()
    {
        if (m_instance == null)
            m_instance = new DSNetworkService();
        return m_instance;
    }

    public interface Callback
    {
        void onCompleted(DSResponses.GetClusterDataResponse response);
    }

    public static void init(Context context)
    {
        // Keeping the application context rather than the caller's lets this singleton outlive the
        // activity that was passed in.
        getInstance().m_context = context.getApplicationContext();
    }

    public static boolean isOnline()
    {
        ConnectivityManager manager = (ConnectivityManager) getInstance().m_context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is up, which counts as offline.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Goes with every later request as its Accept-Language.
     */
    public static void setLocale(String lang, String country)
    {
        // For example, ("ru", "RU") gives "ru-RU", and ("ru", "") gives "ru".
        getInstance().m_locale = TextUtils.isEmpty(country) ? lang : lang + "-" + country;
    }

    public static void getToken(Callback callback)
    {
        tokenRequest(callback).execute();
    }

    public static void getTokenAsync(Callback callback)
    {
        tokenRequest(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void sendClientInfo(Callback callback)
    {
        // The query holds only the user's solvency from DSToken; the account itself goes with the
        // token request.
        new Request(DSConstants.DS_CARDS_SET_CLIENT_INFO_URL(), DSConstants.DS_CARDS_SET_CLIENT_INFO_QUERY(DSToken.getUserSolvency()), false, callback).execute();
    }

    public static void getClusterData(String clusterID, boolean isFirstStart, Callback callback)
    {
        clusterDataRequest(clusterID, isFirstStart, callback).execute();
    }

    public static void getClusterDataAsync(String clusterID, boolean isFirstStart, Callback callback)
    {
        clusterDataRequest(clusterID, isFirstStart, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Statistics go side by side with other requests; their order does not matter.
     */
    static void sendStatEvent(String query, Callback callback)
    {
        new Request(DSConstants.DS_CARDS_STAT_EVENT_URL(), query, false, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static Request tokenRequest(Callback callback)
    {
        String query = DSConstants.DS_CARDS_GET_TOKEN_QUERY(DSToken.getServiceSecretKey(), DSToken.getServiceID(), DSToken.getAccountID(), DSToken.getAccountType());
        return new Request(DSConstants.DS_CARDS_GET_TOKEN_URL(), query, true, callback);
    }

    /**
     * Records the cluster in DSToken as the one asked for.
     */
    private static Request clusterDataRequest(String clusterID, boolean isFirstStart, Callback callback)
    {
        // This is set before the request is queued, so offer stat events sent after this call name
        // this cluster even if the request fails.
        DSToken.setClusterID(clusterID);
        // The body is one form field, for example isFirstStart=true; the cluster goes in the URL.
        return new Request(DSConstants.DS_CARDS_GET_CLUSTER_DATA_URL(clusterID), "isFirstStart=" + isFirstStart, false, callback);
    }

    /**
     * One POST. A token answer is handed to DSToken.initToken; any other answer goes to the
     * callback as the response's JSON.
     */
    private static class Request extends AsyncTask<Void, Void, String[]>
    {
        private final String m_url;
        private final String m_body;
        private final boolean m_isToken;
        private final Callback m_callback;

        Request(String url, String body, boolean isToken, Callback callback)
        {
            m_url = url;
            m_body = body;
            m_isToken = isToken;
            m_callback = callback;
        }

        // Returns the answer's text and, when the request failed, the error.
        @Override
        protected String[] doInBackground(Void... params)
        {
            try
            {
                // This runs on a worker thread, and DSToken's values are read here, when the task
                // starts, not when it was created.
                HttpURLConnection connection = (HttpURLConnection) new URL(m_url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // Headers are added only when their value is non-empty, so a request made before a
                // token exists is sent without Authorization.
                if (!TextUtils.isEmpty(DSToken.getToken()))
                    connection.setRequestProperty("Authorization", "Bearer " + DSToken.getToken());
                if (!TextUtils.isEmpty(DSToken.getDeviceID()))
                    connection.setRequestProperty("X-Device-ID", DSToken.getDeviceID());
                if (!TextUtils.isEmpty(getInstance().m_locale))
                    connection.setRequestProperty("Accept-Language", getInstance().m_locale);

                OutputStream out = connection.getOutputStream();
                out.write(m_body.getBytes(StandardCharsets.UTF_8));
                out.close();

                // getResponseCode sends the request and waits for the answer. Codes from 400 up
                // count as failure, and their body is read from the error stream, which may be
                // null.
                int code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                String answer = in == null ? "" : read(in);
                // The pair is {answer, error}: a 404 gives {its body, "HTTP 404"}, and a 200 gives
                // {body, null}.
                return new String[] { answer, code < 400 ? null : "HTTP " + code };
            }
            catch (IOException e)
            {
                // A network failure gives no answer; the exception's text becomes the error.
                return new String[] { null, e.toString() };
            }
        }

        @Override
        protected void onPostExecute(String[] result)
        {
            String error = result[1];
            // initToken runs only for a successful token request; when it rejects the answer, the
            // request still counts as failed.
            if (error == null && m_isToken && !DSToken.initToken(result[0]))
                error = "Malformed token answer";
            if (error != null)
                Log.e(DSConstants.DS_LOG_TAG, m_url + ": " + error);

            DSResponses.GetClusterDataResponse response = error == null ? DSResponses.GetClusterDataResponse.FinishedSuccessfully : DSResponses.GetClusterDataResponse.RequestFailed;
            // This runs on the main thread, so callbacks may touch views.
            m_callback.onCompleted(response.withAnswer(result[0], error));
        }

        private static String read(InputStream in) throws IOException
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1 at the end of the stream; the answer is decoded as UTF-8
            // whatever charset the server names.
            for (int n; (n = in.read(buffer)) > 0; )
                bytes.write(buffer, 0, n);
            in.close();
            return bytes.toString("UTF-8");
        }
    }
}
