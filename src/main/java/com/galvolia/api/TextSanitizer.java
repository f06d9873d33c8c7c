package com.galvolia.api;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

final class TextSanitizer {

    /**
     * Keeps printable ASCII only, trimmed; never null.
     */
    static String sanitize(String s) {
        // Removes control characters and all non-ASCII before trimming, e.g. "  Café\n" gives
        // "Caf".
        return (null == s) ? "" : s.replaceAll("[^\\x20-\\x7E]", "").trim();
    }

    static boolean isDeviceLocked(Context c) {
        KeyguardManager km = (null == c) ? null : (KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE);
        // False for a null context or when there is no keyguard service.
        return null != km && km.isKeyguardLocked();
    }

    /**
     * What set_device is told about the device. init() fills the screen; the rest comes from here.
     */
    static class DeviceMetrics {
        int heightPixels, widthPixels, densityDpi;
        float xdpi, ydpi;
        String packageName;
        /**
         * Taken from the system resources when the instance is created.
         */
        String density = Float.toString(Resources.getSystem().getDisplayMetrics().density);
        String[] model = {Build.MODEL, Build.DEVICE, Build.PRODUCT};
        String[] manufacturer = {Build.MANUFACTURER, Build.BRAND};
    }
}
