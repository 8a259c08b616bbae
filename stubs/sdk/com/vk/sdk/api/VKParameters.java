// Stand-in for the VK SDK's request parameters.
package com.vk.sdk.api;

import java.util.LinkedHashMap;

public class VKParameters extends LinkedHashMap<String, Object> {

	/** Takes names and values in turn. */
	public static VKParameters from(Object... namesAndValues) {
		VKParameters params = new VKParameters();
		for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
			params.put(String.valueOf(namesAndValues[i]), namesAndValues[i + 1]);
		}
		return params;
	}
}
