// Stand-in for OpenIAB's details of a SKU in the store.
package org.onepf.oms.appstore.googleUtils;

public class SkuDetails {

    private final String mSku;

    public SkuDetails(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
