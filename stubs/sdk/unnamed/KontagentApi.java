// Stand-in for the Kontagent analytics API (an analytics service, which no registry serves). Keeps
// what it is sent.
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class KontagentApi {

    /**
     * Calls are only appended here as name plus arguments, not sent to the analytics service;
     * configure drops its context.
     */
    public static final List<List<Object>> sent = new ArrayList<List<Object>>();

    public static void prepare() {
        sent.add(Arrays.<Object>asList("prepare"));
    }

    public static void configure(String apiKey, Context context, String mode, boolean debug) {
        sent.add(Arrays.<Object>asList("configure", apiKey, mode, debug));
    }

    public static void applyParameters(Map parameters) {
        sent.add(Arrays.<Object>asList("applyParameters", parameters));
    }

    public static void startSession() {
        sent.add(Arrays.<Object>asList("startSession"));
    }

    public static void trackEvent(String name, Map parameters) {
        sent.add(Arrays.<Object>asList("event", name, parameters));
    }

    public static void trackRevenue(Integer value, Map parameters) {
        sent.add(Arrays.<Object>asList("revenue", value, parameters));
    }

    public static void stopSession() {
        sent.add(Arrays.<Object>asList("stopSession"));
    }
}
