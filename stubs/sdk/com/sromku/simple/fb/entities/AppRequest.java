// Stand-in for the Simple Facebook library's app request entity.
package com.sromku.simple.fb.entities;

import com.facebook.model.GraphObject;

import org.json.JSONObject;

public class AppRequest {

	private final GraphObject mGraphObject;

	public AppRequest(JSONObject json) {
		mGraphObject = new GraphObject(json);
	}

	public GraphObject getGraphObject() {
		return mGraphObject;
	}
}
