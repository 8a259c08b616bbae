package com.js.helpers;

import android.os.AsyncTask;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Test helpers: waiting for background work, and a helper's private static state. */
public final class Host {

	private Host() {
	}

	/** Runs the main looper until the condition holds; background work gets ten seconds. */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the AsyncTasks queued so far have run, then runs what they posted to the main looper. */
	public static void awaitAsyncTasks() {
		AtomicBoolean drained = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> drained.set(true));
		await(drained::get);
		ShadowLooper.idleMainLooper();
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(null);
	}

	public static void setField(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
