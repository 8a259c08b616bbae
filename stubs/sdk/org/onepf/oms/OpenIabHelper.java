// Stand-in for OpenIAB, the billing library over the app stores (a billing service, which no registry
// serves). It answers unpaid: no purchase is ever made, so the inventory holds no purchases.
package org.onepf.oms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;
import org.onepf.oms.appstore.googleUtils.SkuDetails;

/**
 * A purchase flow starts the store's purchase screen for result; handleActivityResult ends it
 * without a purchase and with a failed result.
 */
public class OpenIabHelper {

    public static final String ACTION_PURCHASE = "org.onepf.oms.PURCHASE";
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /** Store SKUs by store name, then by the app's SKU. */
    public static final Map<String, Map<String, String>> skuMappings = new HashMap<String, Map<String, String>>();
    public static boolean debugLogging;

    public final Options options;
    private int mPurchaseRequestCode = -1;
    private String mPurchaseSku;
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseListener;

    /**
     * Context and options are ignored; nothing here reads the options.
     */
    public OpenIabHelper(Context context, Options options) {
        this.options = options;
    }

    public static void mapSku(String sku, String storeName, String storeSku) {
        Map<String, String> store = skuMappings.get(storeName);
        if (store == null) {
            store = new HashMap<String, String>();
            skuMappings.put(storeName, store);
        }
        store.put(sku, storeSku);
    }

    public static void enableDebugLogging(boolean enabled) {
        debugLogging = enabled;
    }

    public void startSetup(IabHelper.OnIabSetupFinishedListener listener) {
        // Reports success at once, on the caller's thread, without looking for a store as the
        // library does.
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            IabHelper.OnIabPurchaseFinishedListener listener, String payload) {
        mPurchaseRequestCode = requestCode;
        mPurchaseSku = sku;
        mPurchaseListener = listener;
        // An implicit intent: with no activity for this action, startActivityForResult throws
        // ActivityNotFoundException.
        activity.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("sku", sku).putExtra("payload", payload), requestCode);
    }

    /**
     * Ends the purchase flow that requestCode belongs to; says whether the result was its own.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPurchaseListener == null || requestCode != mPurchaseRequestCode) {
            return false;
        }
        IabHelper.OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        String message = resultCode == Activity.RESULT_CANCELED ? "User canceled." : "Not paid: " + mPurchaseSku;
        // Even RESULT_OK ends as response 1 with a null purchase, where the library would read the
        // purchase from data.
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, message), null);
        return true;
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, IabHelper.QueryInventoryFinishedListener listener) {
        Inventory inventory = new Inventory();
        if (querySkuDetails && moreSkus != null) {
            for (String sku : moreSkus) {
                // Details hold only the SKU, with no price or title.
                inventory.getSkuMap().put(sku, new SkuDetails(sku));
            }
        }
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    public void consumeAsync(Purchase purchase, IabHelper.OnConsumeFinishedListener listener) {
        // Always fails as not owned; nothing is consumed.
        listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku()));
    }

    public static class Options {
        public final int storeSearchStrategy;
        public final int verifyMode;
        public final Map<String, String> storeKeys;

        private Options(Builder builder) {
            storeSearchStrategy = builder.mStoreSearchStrategy;
            verifyMode = builder.mVerifyMode;
            storeKeys = builder.mStoreKeys;
        }

        public static class Builder {
            private int mStoreSearchStrategy;
            private int mVerifyMode;
            private final Map<String, String> mStoreKeys = new LinkedHashMap<String, String>();

            public Builder setStoreSearchStrategy(int strategy) {
                mStoreSearchStrategy = strategy;
                return this;
            }

            public Builder setVerifyMode(int verifyMode) {
                mVerifyMode = verifyMode;
                return this;
            }

            public Builder addStoreKeys(Map<String, String> storeKeys) {
                mStoreKeys.putAll(storeKeys);
                return this;
            }

            public Options build() {
                return new Options(this);
            }
        }
    }
}
