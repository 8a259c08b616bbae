// Stand-in for the libterms SDK's factory of the terms.
package com.chillingo.libterms;

import android.app.Activity;

/**
 * Reports the age check to the listener: the terms dialog is pending display until it has been
 * accepted on this device, and the criteria are met after.
 */
public class TermsFactory {

    public static Terms getInstance(Activity activity, TermsListener listener, boolean debug,
            Terms.TermsComplianceLevel complianceLevel, String configuration) {
        if (TermsActivity.isAccepted(activity)) {
            listener.ageVerificationCriteriaMet();
        } else {
            listener.ageVerificationPendingDialogDisplay();
        }
        return new Terms(activity, complianceLevel);
    }
}
