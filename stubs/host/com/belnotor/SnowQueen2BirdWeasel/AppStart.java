// Starts the app in its host: Robolectric runs the launcher activity through its whole lifecycle.
// Run with `mvn -B test -Dtest=AppStart`; the default test run leaves it out.
package com.belnotor.SnowQueen2BirdWeasel;

import com.js.helpers.NativeCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class);
		app.create().start().resume();
		ShadowLooper.idleMainLooper();
		app.pause().stop().destroy();
		System.out.println("Native callbacks: " + NativeCalls.all());
	}
}
