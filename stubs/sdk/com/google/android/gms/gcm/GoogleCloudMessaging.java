// Stand-in for Google Cloud Messaging's client (a device service, which no registry serves). A
// sender is a Google project number; registering gives this app a registration id for it.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {

    /** How many registrations were made, for tests to read. */
    public static int registrations;

    private final Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        for (String sender : senderIds) {
            if (!sender.matches("[0-9]+")) {
                throw new IOException("INVALID_SENDER");
            }
        }
        registrations++;
        return "APA91-" + Integer.toHexString((mContext.getPackageName() + String.join(",", senderIds)).hashCode());
    }
}
