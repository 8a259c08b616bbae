// Stand-in for the Simple Facebook library's listener of signing out.
package com.sromku.simple.fb.listeners;

public interface OnLogoutListener {
	void onFail(String reason);

	void onException(Throwable throwable);

	void onThinking();

	void onLogout();
}
