package com.galvolia.api;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Keeps the client running in the background (Galvolia.runInBackground). The bound client hands
 * it its Galvolia instance, which getInstance() then prefers.
 */
public class GalvoliaService extends Service {
    /**
     * Static, so getApi works wherever the service instance isn't at hand; set by the bound client
     * through setApi.
     */
    private static Galvolia api = null;
    private static Intent restartIntent = null;
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        GalvoliaService getService() {
            return GalvoliaService.this;
        }
    }

    public static Galvolia getApi() {
        return api;
    }

    public void setApi(Galvolia galvolia) {
        api = galvolia;
    }

    static void setRestartIntent(Intent intent) {
        restartIntent = intent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * A null intent is the system restarting the service; the restart intent then brings the app
     * back.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startService can throw when the app may not start services from the background; the
        // restart is then skipped.
        if (null == intent && null != restartIntent) {
            try {
                startService(restartIntent);
            } catch (Exception e) {
            }
        }
        // Sticky: the system recreates the service after killing it and calls this with a null
        // intent.
        return START_STICKY;
    }
}
