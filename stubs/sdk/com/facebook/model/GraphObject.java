// Stand-in for the Facebook SDK's graph object: an entity's JSON as the Graph API gives it.
package com.facebook.model;

import org.json.JSONObject;

public class GraphObject {

	private final JSONObject mJson;

	public GraphObject(JSONObject json) {
		mJson = json;
	}

	public JSONObject getInnerJSONObject() {
		return mJson;
	}
}
