// The game's native side of IAPHelper: records its native callbacks.
package com.js.helpers;

import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Purchase;
import org.onepf.oms.appstore.googleUtils.SkuDetails;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(IAPHelper.class)
public class ShadowIAPHelper {

	@Implementation
	protected void native_InitFinishedCallback(IabResult result) {
		NativeCalls.add("native_InitFinishedCallback", result);
	}

	@Implementation
	protected void native_PurchaseFinishedCallback(IabResult result, Purchase info) {
		NativeCalls.add("native_PurchaseFinishedCallback", result, info);
	}

	@Implementation
	protected void native_QueryInventoryFinishedCallback(IabResult result, SkuDetails[] details, Purchase[] purchase) {
		NativeCalls.add("native_QueryInventoryFinishedCallback", result, details, purchase);
	}

	@Implementation
	protected void native_ConsumeFinishedCallback(IabResult result, Purchase purchase) {
		NativeCalls.add("native_ConsumeFinishedCallback", result, purchase);
	}
}
