// Stand-in for Google Analytics for Android's hit builders.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {
        private final Map<String, String> mHit = new LinkedHashMap<String, String>();

        public EventBuilder() {
            mHit.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            mHit.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            mHit.put("&ea", action);
            return this;
        }

        public Map<String, String> build() {
            return new LinkedHashMap<String, String>(mHit);
        }
    }
}
