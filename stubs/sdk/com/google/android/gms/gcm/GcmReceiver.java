// Stand-in for the GCM library's receiver of push messages (play-services-gcm, which no registry
// serves). GCM delivers a push to it as an ordered broadcast; it starts this app's service that
// handles the same action, handing it the push's extras.
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public class GcmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent.getAction()).setPackage(context.getPackageName());
        ResolveInfo handler = context.getPackageManager().resolveService(service, 0);
        if (handler == null) {
            return;
        }
        service.setClassName(context, handler.serviceInfo.name);
        if (intent.getExtras() != null) {
            service.putExtras(intent.getExtras());
        }
        context.startService(service);
    }
}
