package com.galvolia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * At run time (init) it follows the screen and the unlock, so the connection comes back in the
 * foreground mode. As a manifest component, enabled by runInBackground, it restarts the
 * background service after a boot or an update.
 */
public class GenericReceiver extends BroadcastReceiver {

    static void init(Context c) {
        IntentFilter f = new IntentFilter(Intent.ACTION_USER_PRESENT);
        f.addAction(Intent.ACTION_SCREEN_ON);
        // The application context outlives the caller; SCREEN_ON reaches only receivers registered
        // at run time.
        c.getApplicationContext().registerReceiver(new GenericReceiver(), f);
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        String a = intent.getAction();
        if (Intent.ACTION_USER_PRESENT.equals(a)) {
            Galvolia.resumeIfInForeground();
        } else if (Intent.ACTION_SCREEN_ON.equals(a)) {
            Galvolia.reconnectIfInForeground();
        } else {
            // Any other action, such as a boot or an update, arrives only through the manifest
            // entry. startService can throw while in the background; the failure is dropped.
            try {
                c.startService(new Intent(c, GalvoliaService.class));
            } catch (Exception e) {
            }
        }
    }
}
