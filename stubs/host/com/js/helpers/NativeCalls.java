// The game's native side: what it receives through the helpers' native callbacks, in order.
package com.js.helpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One shared record of the native callbacks: each entry is the callback's name (Helper.callback
 * where two helpers share the name) followed by its arguments. The helpers' shadows add to it;
 * tests read it.
 */
public final class NativeCalls {

	private static final List<List<Object>> CALLS = Collections.synchronizedList(new ArrayList<List<Object>>());

	private NativeCalls() {
	}

	public static void add(String name, Object... args) {
		List<Object> call = new ArrayList<Object>();
		call.add(name);
		call.addAll(Arrays.asList(args));
		CALLS.add(call);
	}

	/** The arguments of each call of that name, in order. */
	public static List<List<Object>> of(String name) {
		List<List<Object>> found = new ArrayList<List<Object>>();
		synchronized (CALLS) {
			for (List<Object> call : CALLS) {
				if (call.get(0).equals(name)) {
					found.add(call.subList(1, call.size()));
				}
			}
		}
		return found;
	}

	public static List<List<Object>> all() {
		synchronized (CALLS) {
			return new ArrayList<List<Object>>(CALLS);
		}
	}

	public static void clear() {
		CALLS.clear();
	}
}
