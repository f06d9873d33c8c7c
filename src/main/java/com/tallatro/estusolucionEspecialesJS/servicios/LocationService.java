/*
 * A Service that does no work; onBind returns null, so it cannot be bound.
 */
package com.tallatro.estusolucionEspecialesJS.servicios;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LocationService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
