// Stand-in for the AdX install and event tracker (a tracking service, which no registry serves).
// Keeps what it is sent.
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdXTracker {

    public static final List<List<Object>> sent = new ArrayList<List<Object>>();

    public static void start(Context context, boolean debug, int interval) {
        sent.add(Arrays.<Object>asList("start", debug, interval));
    }

    public static void sendEvent(Context context, String event, String label, String value) {
        sent.add(Arrays.<Object>asList("event", event, label, value));
    }
}
