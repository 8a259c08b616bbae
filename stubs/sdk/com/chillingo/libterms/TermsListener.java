// Stand-in for the libterms SDK's listener of the age check.
package com.chillingo.libterms;

public interface TermsListener {
    void ageVerificationCriteriaMet();

    void countryIsRealNameSensitive();

    void ageVerificationCriteriaNotMet();

    void ageVerificationPendingDialogDisplay();
}
