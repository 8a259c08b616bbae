// Stand-in for OpenIAB's purchase of a SKU.
package org.onepf.oms.appstore.googleUtils;

public class Purchase {

    private final String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
