// Stand-in for the Simple Facebook library's listener of an invite (an app request) to friends.
package com.sromku.simple.fb.listeners;

import java.util.List;

public interface OnInviteListener {
	void onFail(String reason);

	void onException(Throwable throwable);

	void onCancel();

	void onComplete(List<String> friends, String request);
}
