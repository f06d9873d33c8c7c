/*
 * Reports whether a service with the given class name is among the running services that
 * ActivityManager lists, comparing class names exactly.
 */
package com.galvolia.api;

import android.app.ActivityManager;
import android.content.Context;

public final class ServiceUtils {
    private static boolean isServiceRunning(String serviceClassName, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
            if (service.service.getClassName().equals(serviceClassName))
                return true;
        return false;
    }
}
