/*
 * Manages one shared proximity wake lock, created lazily from a Context through PowerManager and
 * kept in a static field. acquireLock creates the lock if needed and acquires it only when it is
 * not already held. releaseLock acts only on a held lock: it first calls, with RELEASE_FLAG, a
 * release(int) method found by reflection. It falls back to plain release() when that method is
 * absent or its call throws.
 */
package com.galvolia.api;

import android.content.Context;
import android.os.PowerManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ProximityLock {
    public static final String TAG = "galvolia:ProximityLock";

    private static PowerManager.WakeLock wakeLock = null;

    private ProximityLock(Context ctx) {
        wakeLock = createWakeLock(ctx);
    }

    /**
     * Any failure, such as a null PowerManager, yields null, which acquireLock reports by
     * returning false.
     */
    private static PowerManager.WakeLock createWakeLock(Context ctx) {
        try {
            PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock pl = pm.newWakeLock(PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
            if (null != pl) {
                return pl;
            }
        } catch (Throwable ex) {
        }
        return null;
    }

    private static boolean acquireLock(Context ctx) {
        if (null == wakeLock) {
            wakeLock = createWakeLock(ctx);
        }

        if (null == wakeLock)
            return false;

        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        return true;
    }

    private static void releaseLock() {
        boolean released = false;

        if (null != wakeLock && wakeLock.isHeld()) {
            if (null != releaseMethod) {
                try {
                    releaseMethod.invoke(wakeLock, new Object[]{RELEASE_FLAG});
                    released = true;
                } catch (IllegalAccessException ex) {
                } catch (InvocationTargetException exx) {
                }
            }
            if (!released) {
                wakeLock.release();
            }
        }
    }

    private static final int PROXIMITY_SCREEN_OFF_WAKE_LOCK = 0x00000020;
    private static final int RELEASE_FLAG = 0x00000001;

    /**
     * Resolved once when the class loads; null when WakeLock declares no release(int) method.
     */
    private static final Method releaseMethod = findReleaseMethod();

    private static Method findReleaseMethod() {
        try {
            return PowerManager.WakeLock.class.getDeclaredMethod("release", new Class[]{Integer.TYPE});
        } catch (NoSuchMethodException nsmExc) {
            return null;
        }
    }
}
