// Stand-in for the sdk4game SDK's sign-in result.
package eu.inn.sdk4game;

public class SignInResult {

    private final String mSignInCodeJson;
    private final String mSignature;

    SignInResult(String signInCodeJson, String signature) {
        mSignInCodeJson = signInCodeJson;
        mSignature = signature;
    }

    public String getSignInCodeJson() {
        return mSignInCodeJson;
    }

    public String getSignature() {
        return mSignature;
    }
}
