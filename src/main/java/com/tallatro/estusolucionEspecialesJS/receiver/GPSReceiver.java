/*
 * When a broadcast arrives and the location mode setting reads 0, which means location is off,
 * this receiver opens the system location settings screen. Any failure is silently ignored.
 */
package com.tallatro.estusolucionEspecialesJS.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class GPSReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if(Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE)==0) {
                // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's Context is not an
                // Activity.
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
        catch (Exception e) {

        }
    }
}
