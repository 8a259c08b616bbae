/*
 * Shows terms, license and privacy screens from the libterms library on request. init creates the
 * shared Terms instance on the UI thread and registers a listener whose age-verification callbacks
 * set autostartTerms. onDestroy clears that instance. ShowTerms and show start the activity chosen
 * by an id, and do nothing while the instance is null.
 */
package com.js.helpers;

import android.app.Activity;
import android.content.Intent;

import com.chillingo.libterms.Terms;
import com.chillingo.libterms.TermsFactory;
import com.chillingo.libterms.TermsListener;

import org.json.JSONObject;

public class TermsSDKHelper extends BasicHelper {

    private static String TAG = "TermsSDKHelper";
    /**
     * Set to true when the listener reports that the age criteria are not met or that a dialog is
     * pending; while true, id 0 opens the dialog even when showDialog is false.
     */
    private static boolean autostartTerms = false;
    private static Terms terms = null;

    private static void log(String str) {
    }

    private static TermsListener termsListener = new TermsListener() {

        @Override
        public void ageVerificationCriteriaMet() {
            log("ageVerificationCriteriaMet");
            autostartTerms = false;
        }

        @Override
        public void countryIsRealNameSensitive() {
            return;
        }

        @Override
        public void ageVerificationCriteriaNotMet() {
            log("ageVerificationCriteriaNotMet");
            autostartTerms = true;
        }

        @Override
        public void ageVerificationPendingDialogDisplay() {
            log("ageVerificationPendingDialogDisplay");
            autostartTerms = true;
        }

    };

    @Override
    public void init(final Activity activity, JSONObject params) {

        activity.runOnUiThread(new Runnable() {
            public void run() {

                log("onCreate Terms");

                // If this activity is not the task root and was started by a launcher main intent,
                // it finishes itself; the Terms instance is still created afterwards.
                if (!activity.isTaskRoot()) {
                    Intent intent = activity.getIntent();
                    String intentAction = intent.getAction();
                    if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                        activity.finish();
                    }
                }

                Terms.TermsComplianceLevel complianceLevel = Terms.TermsComplianceLevel.TERMS_COMPLIANCE_LEVEL_FULLY_COMPLIANT_CHILD_SAFE_CONTENT;
                terms = TermsFactory.getInstance(activity, termsListener, false, complianceLevel, null);
            }
        });
    }

    @Override
    public void onDestroy(final Activity activity) {

        activity.runOnUiThread(new Runnable() {
            public void run() {
                log("onDestroy Terms");
                // Once this runs, ShowTerms and show return without starting any activity.
                terms = null;
            }
        });
    }

    @Override
    public void onStart(final Activity activity) {

        activity.runOnUiThread(new Runnable() {
            public void run() {
                log("onStart Terms");
            }
        });
    }

    public static void ShowTerms(final Activity activity, final int id) {

        // terms is checked before posting and again inside show on the UI thread, since onDestroy
        // may clear it in between. showDialog is passed as true, so id 0 always opens the dialog
        // from here.
        if (terms == null) {
            log("ShowTerms -> terms == null");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            public void run() {
                show(activity, id, true);
            }
        });
    }

    public static void show(Activity activity, int id, boolean showDialog) {

        if (terms == null)
            return;

        Intent intent = null;
        // Id 0 opens the dialog, 1 terms of service, 2 license agreement and 3 privacy policy; any
        // other id leaves intent null, so nothing starts.
        switch (id) {
            case 0:
                if (autostartTerms || showDialog) {
                    intent = terms.intentForTermsDialogActivity();
                }
                break;
            case 1:
                intent = terms.intentForTermsOfService();
                break;
            case 2:
                intent = terms.intentForEndUserLicenseAgreement();
                break;
            case 3:
                intent = terms.intentForPrivacyPolicy();
                break;
        }

        if (intent != null) {
            activity.startActivity(intent);
        }
    }

}
