// Stand-in for the Simple Facebook library's base of the request listeners.
package com.sromku.simple.fb.listeners;

public class OnActionListener<T> {

	public void onComplete(T response) {
	}

	public void onFail(String reason) {
	}

	public void onException(Throwable throwable) {
	}

	public void onThinking() {
	}
}
