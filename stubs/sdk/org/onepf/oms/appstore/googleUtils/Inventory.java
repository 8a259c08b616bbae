// Stand-in for OpenIAB's inventory: the details of the SKUs asked for and the purchases owned.
package org.onepf.oms.appstore.googleUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class Inventory {

    private final Map<String, SkuDetails> mSkuMap = new LinkedHashMap<String, SkuDetails>();
    private final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

    public Map<String, SkuDetails> getSkuMap() {
        return mSkuMap;
    }

    public Map<String, Purchase> getPurchaseMap() {
        return mPurchaseMap;
    }
}
