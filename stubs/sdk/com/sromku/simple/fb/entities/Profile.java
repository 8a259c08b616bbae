// Stand-in for the Simple Facebook library's profile entity, holding the fields that were asked for.
package com.sromku.simple.fb.entities;

import com.facebook.model.GraphObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Profile {

	private final GraphObject mGraphObject;

	public Profile(GraphObject graphObject) {
		mGraphObject = graphObject;
	}

	public String getId() {
		return mGraphObject.getInnerJSONObject().optString("id", null);
	}

	public GraphObject getGraphObject() {
		return mGraphObject;
	}

	public static class Properties {
		public final List<String> fields;

		private Properties(List<String> fields) {
			this.fields = fields;
		}

		public static class Builder {
			private final List<String> mFields = new ArrayList<String>();

			public Builder add(String field) {
				mFields.add(field);
				return this;
			}

			public Properties build() {
				return new Properties(mFields);
			}
		}
	}

	/**
	 * The user's asked fields: the id, whether the user has the app, and for any other field its
	 * name and the user's id.
	 */
	public static Profile of(String id, boolean installed, Properties properties) {
		JSONObject json = new JSONObject();
		try {
			for (String field : properties.fields) {
				json.put(field, field.equals("id") ? id : field.equals("installed") ? (Object) installed : field + " " + id);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return new Profile(new GraphObject(json));
	}
}
