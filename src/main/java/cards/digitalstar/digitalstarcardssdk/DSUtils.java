package cards.digitalstar.digitalstarcardssdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

class DSUtils
{
    private static final String PREFS = "dssdk";
    private static final String PREF_DEVICE_ID = "deviceId";

    /**
     * Made once per install and kept in the SDK's preferences, so it stays the same across starts.
     */
    public static synchronized String generateDeviceID(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String deviceID = prefs.getString(PREF_DEVICE_ID, null);
        if (deviceID == null)
        {
            deviceID = UUID.randomUUID().toString();
            prefs.edit().putString(PREF_DEVICE_ID, deviceID).apply();
        }
        return deviceID;
    }
}
