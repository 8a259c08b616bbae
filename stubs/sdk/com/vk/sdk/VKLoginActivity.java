// Stand-in for the VK SDK's sign-in screen: signs in a user of its own for the scope it was asked.
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.UUID;

public class VKLoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> scope = getIntent().getStringArrayListExtra(VKSdk.EXTRA_SCOPE);
		String userId = Integer.toString((getPackageName() + scope).hashCode() & 0x7fffffff);
		setResult(RESULT_OK, new Intent()
				.putExtra(VKSdk.EXTRA_ACCESS_TOKEN, UUID.randomUUID().toString())
				.putExtra(VKSdk.EXTRA_USER_ID, userId));
		finish();
	}
}
