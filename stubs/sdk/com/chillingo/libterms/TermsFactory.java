// Stand-in for the libterms SDK's factory of the terms.
package com.chillingo.libterms;

import android.app.Activity;

public class TermsFactory {

    public static Terms getInstance(Activity activity, TermsListener listener, boolean debug,
            Terms.TermsComplianceLevel complianceLevel, String configuration) {
        return new Terms(complianceLevel);
    }
}
