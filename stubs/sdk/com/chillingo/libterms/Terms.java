// Stand-in for the libterms SDK (the publisher's terms, licence and privacy screens), which no registry serves.
package com.chillingo.libterms;

import android.content.Intent;
import android.net.Uri;

/**
 * Each intent opens its document.
 */
public class Terms {

    public enum TermsComplianceLevel {
        TERMS_COMPLIANCE_LEVEL_FULLY_COMPLIANT_CHILD_SAFE_CONTENT
    }

    private final TermsComplianceLevel mComplianceLevel;

    Terms(TermsComplianceLevel complianceLevel) {
        mComplianceLevel = complianceLevel;
    }

    public Intent intentForTermsDialogActivity() {
        return document("dialog");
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
        return new Intent(Intent.ACTION_VIEW, Uri.parse("terms:" + name + "?level=" + mComplianceLevel.name()));
    }
}
