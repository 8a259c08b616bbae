// Stand-in for the GS Group GameKit SDK (a TV platform's sign-in service), which no registry serves.
package com.gsgroup.sdk;

/**
 * Signs in a user of its own: the account is made from the app id that init was given. Every call
 * before a successful init throws.
 */
public class GameKit {

	public String mAppId;
	public Account mUser;
	public boolean mAirMouse;

	public Boolean init(String cacheDir, String appId, String appKey) {
		boolean initialized = cacheDir != null && appKey != null && !appKey.isEmpty();
		mAppId = initialized ? appId : null;
		return initialized;
	}

	public void login() throws GsPlatformException, GsGameKitException {
		checkInit();
		Account account = new Account();
		account.id = mAppId.hashCode() & 0x7fffffff;
		account.login = "user" + account.id;
		account.name = "User " + account.id;
		account.gender = "unknown";
		mUser = account;
	}

	public Account getCurrentUser() throws GsPlatformException, GsGameKitException {
		checkInit();
		if (mUser == null) {
			throw new GsPlatformException("No user is signed in");
		}
		return mUser;
	}

	public void enableAirMouseMode() throws GsPlatformException, GsGameKitException {
		checkInit();
		mAirMouse = true;
	}

	public void shutdown() {
		mAppId = null;
		mUser = null;
		mAirMouse = false;
	}

	private void checkInit() throws GsGameKitException {
		if (mAppId == null) {
			throw new GsGameKitException("GameKit is not initialized");
		}
	}
}
