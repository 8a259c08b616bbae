/*
 * Connects native code to the DSCards SDK and routes each SDK result back through a native
 * callback. init starts the chain: once the SDK reports that init is done, a background task reads
 * the Google Play services advertising ID. setClientInfo then registers that ID as an
 * AdvertisingID account with NoPay solvency and calls onSetClientInfoCB. getClusterData uses the
 * cluster ID saved by init, so init must run first or a null ID is passed. Offer activation,
 * install checks and opening the cards app are thin pass-throughs.
 */
package com.js.helpers;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import cards.digitalstar.digitalstarcardssdk.DSCards;
import cards.digitalstar.digitalstarcardssdk.DSFactory;
import cards.digitalstar.digitalstarcardssdk.DSResponses;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class DigitalStarCardsHelper
{
    static String TAG = "DigitalStarCardsHelper";
    /**
     * Fetched once when the class loads; every call uses this one instance.
     */
    static DSCards mDSCards = DSFactory.getDSCards();
    static String mAdvId, mClusterId;

    public static void init(final Activity activity, final String serviceId, String apiKey, final String clusterId)
    {
        Log.i(TAG, "DigitalStarCardsHelper serviceId: " + serviceId);
        mClusterId = clusterId;

        mDSCards.init(serviceId, apiKey, activity, new DSCards.InitCallback()
        {
            @Override
            public void onCompleted(DSResponses.InitResponse response)
            {
                Log.i(TAG, "init onCompleted:" + response.toString());
                // Runs whatever the init response is, including failures, so the ID lookup and
                // client registration follow every init completion.
                new GetAdvIdTask().execute(activity);
            }
        });
    }

    public static void setClientInfo(String advId)
    {
        Log.i(TAG, "setClientInfo advId: " + advId);
        // Solvency is always sent as NoPay and the type as AdvertisingID, whatever ID is given,
        // including an empty one.
        mDSCards.setClientInfo(advId, DSResponses.AccountType.AdvertisingID, DSResponses.UserSolvencyType.NoPay, new DSCards.SetClientInfoCallback()
        {
            @Override
            public void onCompleted(DSResponses.SetClientInfoResponse response)
            {
                Log.i(TAG, "setClientInfo onCompleted: " + response.toString());
                onSetClientInfoCB();
            }
        });
    }

    public static void getClusterData()
    {
        Log.i(TAG, "getClusterData clusterId: " + mClusterId);
        mDSCards.getClusterDataAsync(mClusterId, new DSCards.GetClusterDataCallback()
        {
            @Override
            public void onCompleted(DSResponses.GetClusterDataResponse response)
            {
                Log.i(TAG, "getClusterData onCompleted: " + response.toString() +" Json: " + response.getJson());
                // The native side receives only the JSON, not the response code.
                onGetClusterDataCB(response.getJson());
            }
        });
    }

    public static void activateOffer(final String id)
    {
        Log.i(TAG, "activateOffer id: " + id);
        mDSCards.activateOffer(id, new DSCards.ActivateOfferCallback()
        {
            @Override
            public void onCompleted(DSResponses.ActivateOfferResponse response)
            {
                Log.i(TAG, "activateOffer onCompleted: " + response.toString());
                boolean success = (response == DSResponses.ActivateOfferResponse.FinishedSuccessfully);
                // Failed activations are only logged; native code is not notified of them.
                if (success) onActivateOfferCB(id);
            }
        });
    }

    public static void checkDSCardsInstalled()
    {
        Log.i(TAG, "checkDSCardsInstalled");
        mDSCards.checkDSCardsInstalled(new DSCards.CheckDSCardsInstalledCallback()
        {
            @Override
            public void onCompleted(DSResponses.CheckDSCardsInstalledResponse response)
            {
                Log.i(TAG, "checkDSCardsInstalled onCompleted: " + response.toString());
                // Any response other than Installed, including errors, is reported as not
                // installed.
                boolean installed = (response == DSResponses.CheckDSCardsInstalledResponse.Installed);
                onCheckDSCardsInstalledCB(installed);
            }
        });
    }

    public static void installDSCards()
    {
        Log.i(TAG, "installDSCards");
        mDSCards.installDSCards();
    }

    public static void openDSCards()
    {
        Log.i(TAG, "openDSCards");
        mDSCards.openDSCards();
    }

    static private class GetAdvIdTask extends AsyncTask<Activity, Integer, String>
    {
        @Override
        protected String doInBackground(Activity... activity)
        {
            AdvertisingIdClient.Info adInfo = null;
            try
            {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity[0]);
                // With ad tracking limited, the ID is not used and an empty string goes on to
                // setClientInfo.
                if (adInfo != null && adInfo.isLimitAdTrackingEnabled()) return "";
            }
            catch (IOException e)
            {
                // Lookup errors are printed and fall through to the return below, which yields an
                // empty string because adInfo is still null.
                e.printStackTrace();
            }
            catch (GooglePlayServicesNotAvailableException e)
            {
                e.printStackTrace();
            }
            catch (GooglePlayServicesRepairableException e)
            {
                e.printStackTrace();
            }

            return adInfo != null ? adInfo.getId() : "";
        }

        @Override
        protected void onPostExecute(String advId)
        {
            // onPostExecute runs on the main thread, so the client info call starts there.
            mAdvId = advId;
            Log.i(TAG, "GetAdvIdTask onPostExecute: " + mAdvId);
            setClientInfo(mAdvId);
        }
    }

    /**
     * These four callbacks are implemented in native code through JNI.
     */
    public static native void onSetClientInfoCB();

    public static native void onGetClusterDataCB(String json);

    public static native void onActivateOfferCB(String id);

    public static native void onCheckDSCardsInstalledCB(boolean installed);
}
