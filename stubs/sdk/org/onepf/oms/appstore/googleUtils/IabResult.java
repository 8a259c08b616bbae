// Stand-in for OpenIAB's result of a billing call: a response code (0 is success) and a message.
package org.onepf.oms.appstore.googleUtils;

public class IabResult {

    public final int response;
    private final String mMessage;

    public IabResult(int response, String message) {
        this.response = response;
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response: " + response + ")";
    }
}
