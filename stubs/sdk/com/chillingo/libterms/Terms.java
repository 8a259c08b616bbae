// Stand-in for the libterms SDK (the publisher's terms, licence and privacy screens), which no registry serves.
package com.chillingo.libterms;

import android.content.Context;
import android.content.Intent;

/**
 * Each intent opens the library's screen on its document.
 */
public class Terms {

    public enum TermsComplianceLevel {
        TERMS_COMPLIANCE_LEVEL_FULLY_COMPLIANT_CHILD_SAFE_CONTENT
    }

    private final Context mContext;
    private final TermsComplianceLevel mComplianceLevel;

    Terms(Context context, TermsComplianceLevel complianceLevel) {
        mContext = context;
        mComplianceLevel = complianceLevel;
    }

    public Intent intentForTermsDialogActivity() {
        return document(TermsActivity.DIALOG);
    }

    public Intent intentForTermsOfService() {
        return document("terms-of-service");
    }

    public Intent intentForEndUserLicenseAgreement() {
        return document("end-user-license-agreement");
    }

    public Intent intentForPrivacyPolicy() {
        return document("privacy-policy");
    }

    private Intent document(String name) {
        return new Intent(mContext, TermsActivity.class)
                .putExtra(TermsActivity.EXTRA_DOCUMENT, name)
                .putExtra(TermsActivity.EXTRA_LEVEL, mComplianceLevel.name());
    }
}
