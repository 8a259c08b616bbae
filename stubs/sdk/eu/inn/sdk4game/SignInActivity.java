// Stand-in for the sdk4game sign-in screen: signs the player in for the app id it was started with.
package eu.inn.sdk4game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Answers RESULT_OK with a sign-in code (JSON) and its signature, or RESULT_CANCELED with an error
 * when it was started without an app id.
 */
public class SignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String appId = request.getStringExtra(Sdk4GameHelper.EXTRA_APP_ID);
        Intent result = new Intent();
        if (appId == null || appId.isEmpty()) {
            setResult(RESULT_CANCELED, result.putExtra(Sdk4GameHelper.EXTRA_ERROR, "No app id"));
        } else {
            Map<String, String> code = new LinkedHashMap<String, String>();
            code.put("appId", appId);
            code.put("authType", request.getStringExtra(Sdk4GameHelper.EXTRA_AUTH_TYPE));
            code.put("code", UUID.randomUUID().toString());
            String json = new JSONObject(code).toString();
            setResult(RESULT_OK, result.putExtra(Sdk4GameHelper.EXTRA_SIGN_IN_CODE, json)
                    .putExtra(Sdk4GameHelper.EXTRA_SIGNATURE, Integer.toHexString((appId + json).hashCode())));
        }
        finish();
    }
}
