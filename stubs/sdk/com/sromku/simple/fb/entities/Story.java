// Stand-in for the Simple Facebook library's Open Graph story: an action on an object.
package com.sromku.simple.fb.entities;

import java.util.LinkedHashMap;
import java.util.Map;

public class Story {

	public final StoryObject object;
	public final StoryAction action;

	private Story(StoryObject object, StoryAction action) {
		this.object = object;
		this.action = action;
	}

	public static class StoryObject {
		public static class Builder {
			/**
			 * Builds an object with no fields, unlike the library's builder, which sets the
			 * object's URL, title and other properties.
			 */
			public StoryObject build() {
				return new StoryObject();
			}
		}
	}

	public static class StoryAction {
		public final String action;
		public final Map<String, String> properties;

		private StoryAction(String action, Map<String, String> properties) {
			this.action = action;
			this.properties = properties;
		}

		public static class Builder {
			private String mAction;
			private final Map<String, String> mProperties = new LinkedHashMap<String, String>();

			public Builder setAction(String action) {
				mAction = action;
				return this;
			}

			public Builder addProperty(String name, String value) {
				mProperties.put(name, value);
				return this;
			}

			public StoryAction build() {
				return new StoryAction(mAction, mProperties);
			}
		}
	}

	public static class Builder {
		private StoryObject mObject;
		private StoryAction mAction;

		public Builder setObject(StoryObject object) {
			mObject = object;
			return this;
		}

		public Builder setAction(StoryAction action) {
			mAction = action;
			return this;
		}

		public Story build() {
			return new Story(mObject, mAction);
		}
	}
}
