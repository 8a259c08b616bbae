/*
 * Bridges in-app billing through the OpenIAB library to native code, forwarding each asynchronous
 * result from setup, purchase, inventory query and consume to a matching native callback. The
 * store name comes from init's JSON params or setStore, and the SKU lists come from
 * IAPHelper_MapAmazonSku. Both must be set before IAPHelper_Init, which reads them while building
 * the helper options. IAPHelper_Init starts setup on the UI thread, and onIabSetupFinished then
 * sets mInited, which gates the purchase, query and consume calls. Purchase results return through
 * onActivityResult, which hands them to the shared static helper.
 */
package com.js.helpers;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.onepf.oms.OpenIabHelper;
import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;
import org.onepf.oms.appstore.googleUtils.SkuDetails;

/**
 * Serves as the listener for all four OpenIAB callbacks and passes itself to each async call, so
 * every result arrives in one of the overridden methods below.
 */
public class IAPHelper extends BasicHelper
    implements
    IabHelper.OnIabSetupFinishedListener,
    IabHelper.OnIabPurchaseFinishedListener,
    IabHelper.QueryInventoryFinishedListener,
    IabHelper.OnConsumeFinishedListener
{
    /**
     * Compared against "store_amazon" and "store_fortumo"; any other value, including this
     * default, takes neither store-specific branch in IAPHelper_Init.
     */
    private static String mStore = "store_unknown";
    /**
     * Created by IAPHelper_Init and null until then, which onActivityResult checks for; it is
     * static, so all instances share it.
     */
    public static OpenIabHelper mHelper;

    /**
     * Semicolon-separated SKU lists in which position i of the first pairs with position i of the
     * second; if either list is empty, the mapping step is skipped.
     */
    private static String mGoogleSKUs = "";
    private static String mAmazonSKUs = "";

    /**
     * Marked volatile because setup completes in a listener callback, while the entry points that
     * read these flags may run on another thread.
     */
    protected volatile boolean mInited = false;
    protected volatile boolean mInitInProgress = false;

	/**
	 * Implemented in native code. Each listener method below calls one of these and swallows
	 * UnsatisfiedLinkError, so a missing native binding does not throw out of the callback.
	 */
	public native void native_InitFinishedCallback(IabResult result);

    public native void native_PurchaseFinishedCallback(IabResult result, Purchase info);

    public native void native_QueryInventoryFinishedCallback(IabResult result, SkuDetails[] details, Purchase[] purchase);

	public native void native_ConsumeFinishedCallback(IabResult result, Purchase purchase);

    static public void setStore(String store) {
        mStore = store;
    }

    static private boolean isStoreAmazon() {
        return mStore.equals("store_amazon");
    }

    static private boolean isStoreFortumo() {
        return mStore.equals("store_fortumo");
    }

    private void Trace(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * Only stores the lists; the actual mapping to "com.amazon.apps" happens inside
     * IAPHelper_Init, so this must be called first.
     */
    public void IAPHelper_MapAmazonSku(String googleSkus, String amazonSkus) {
        mGoogleSKUs = googleSkus;
        mAmazonSKUs = amazonSkus;
    }

	@Override
	public void init(Activity activity, JSONObject params){
        // If "store_id" is missing or not a string, the JSONException is logged and the store
        // keeps its previous value.
        try {
            String store = params.getString("store_id");
            setStore(store);
        } catch (JSONException e) {
            Log.w(TAG, e.getMessage());
            e.printStackTrace();
        }
	}

    public void IAPHelper_Init(Activity activity, String googlePublicKey) {

		// Calls are ignored while setup is pending or after it has succeeded. After a failed
		// setup, mInitInProgress is cleared and mInited stays false, so a later call retries.
		if (activity != null && !mInitInProgress && ! mInited) {

            Map<String, String> storeKeys = new HashMap<String, String>();
            // A null or empty key leaves "com.google.play" out of the store key map.
            if (googlePublicKey != null && !googlePublicKey.isEmpty()) {
                storeKeys.put("com.google.play", googlePublicKey);
            }

            // For example, "a;b" and "x;y" map a to x and b to y for the "com.amazon.apps" store;
            // this only happens when the store is "store_amazon".
            if (isStoreAmazon() && !mGoogleSKUs.isEmpty() && !mAmazonSKUs.isEmpty()) {
                String[] googleSKUArray = mGoogleSKUs.split(";");
                String[] amazonSKUArray = mAmazonSKUs.split(";");

                for (int i = 0, skuNum = googleSKUArray.length; i < skuNum; ++i) {
                    OpenIabHelper.mapSku(googleSKUArray[i], "com.amazon.apps", amazonSKUArray[i]);
                }
            }

            OpenIabHelper.Options.Builder optionsBuilder = new OpenIabHelper.Options.Builder();

            // For "store_fortumo", the same key passed in is also registered under
            // "com.fortumo.billing".
            if (isStoreFortumo()) {
                storeKeys.put("com.fortumo.billing", googlePublicKey);
            }

            optionsBuilder.setStoreSearchStrategy(2);
            optionsBuilder.setVerifyMode(0);
            optionsBuilder.addStoreKeys(storeKeys);

			mHelper = new OpenIabHelper(activity, optionsBuilder.build());
			OpenIabHelper.enableDebugLogging(true);

            // Set before setup is posted, so a second call arriving before onIabSetupFinished is
            // rejected by the guard above.
            mInitInProgress = true;

            // Captured here because inside the Runnable, this would refer to the Runnable and not
            // to the helper.
            final IabHelper.OnIabSetupFinishedListener listener = this;
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    mHelper.startSetup(listener);
                }
            });
		}
	}

    public void IAPHelper_LaunchPurchaseFlow(Activity activity, String product, String payload) {
        // Does nothing unless setup succeeded. The result reaches onIabPurchaseFinished once
        // onActivityResult passes the activity result to the billing helper.
        if (activity != null && mInited) {
            mHelper.launchPurchaseFlow(
                activity,
                product,
                10001,
                this,
                payload);
        }
    }

	public void IAPHelper_QueryInventory(String products) {

        if (mInited) {
            // For example, "gems_10;gems_50" queries those two SKUs; the true flag asks for SKU
            // details in addition to owned purchases.
            String[] skuArray = products.split(";");
            List<String> additionalSkuList = Arrays.asList(skuArray);
            mHelper.queryInventoryAsync(true, additionalSkuList, this);
        }
    }

	public void IAPHelper_Consume(Purchase purchase) {

        if (mInited) {
            mHelper.consumeAsync(purchase, this);
        }
    }

	@Override
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        // Returns false before IAPHelper_Init has run; otherwise it returns whether the billing
        // helper took this result.
        if (mHelper != null) {
            return mHelper.handleActivityResult(requestCode, resultCode, data);
        }

		return false;
	}

	@Override
    public void onDestroy(Activity activity) { // from BasicHelper

    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {

        Trace("onQueryInventoryFinished. Result=" + result.getMessage());

        try {
            // With a null inventory, native code receives null for both arrays.
            if (inv != null) {
                native_QueryInventoryFinishedCallback(result, getSkuDetailsArray(inv), getSkuPurchasesArray(inv));
            } else {
                native_QueryInventoryFinishedCallback(result, null, null);
            }
        }
        catch (java.lang.UnsatisfiedLinkError e) {

        }
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase info) {

        Trace("onIabPurchaseFinished. Result=" + result.getMessage());

        try {
            native_PurchaseFinishedCallback(result, info);
        }
        catch (java.lang.UnsatisfiedLinkError e) {

        }
    }

    @Override
    public void onIabSetupFinished(IabResult result) {

        Trace("onIabSetupFinished. Result=" + result.getMessage());

		try {
			native_InitFinishedCallback(result);
		}
		catch (java.lang.UnsatisfiedLinkError e) {

		}

        // The flags are updated only after the native callback returns, so native code running
        // inside that callback still sees mInited as false.
        mInited = result.isSuccess();
        mInitInProgress = false;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {

        Trace("onConsumeFinished. Result=" + result.getMessage());

		try {
			native_ConsumeFinishedCallback(result, purchase);
		}
		catch (java.lang.UnsatisfiedLinkError e) {

		}
    }

    public SkuDetails[] getSkuDetailsArray(Inventory inv) {

        Map<String, SkuDetails> map = inv.getSkuMap();

        // Order follows the inventory map's value iteration, and an empty map yields an empty
        // array rather than null.
        return map.values().toArray(new SkuDetails[0]);
    }

    public Purchase[] getSkuPurchasesArray(Inventory inv) {

        Map<String, Purchase> map = inv.getPurchaseMap();

        return map.values().toArray(new Purchase[0]);
    }
}
