// The device's OBB mounting, which Robolectric's StorageManager accepts but never does: mounts an
// existing, non-empty file, reports MOUNTED to the listener and answers for it; a file it can't mount
// gets an error state.
package com.js.helpers;

import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowStorageManager;

@Implements(StorageManager.class)
public class ShadowObbStorageManager extends ShadowStorageManager {

	private static final Map<String, String> mounted = new HashMap<String, String>();

	@Implementation
	protected boolean mountObb(String rawPath, String key, OnObbStateChangeListener listener) {
		File file = new File(rawPath);
		if (file.isFile() && file.length() > 0) {
			mounted.put(rawPath, "/mnt/obb/" + Integer.toHexString(rawPath.hashCode()));
			listener.onObbStateChange(rawPath, OnObbStateChangeListener.MOUNTED);
		} else {
			listener.onObbStateChange(rawPath, OnObbStateChangeListener.ERROR_COULD_NOT_MOUNT);
		}
		return true;
	}

	@Implementation
	protected boolean isObbMounted(String rawPath) {
		return mounted.containsKey(rawPath);
	}

	@Implementation
	protected String getMountedObbPath(String rawPath) {
		return mounted.get(rawPath);
	}

	@Resetter
	public static void reset() {
		mounted.clear();
	}
}
