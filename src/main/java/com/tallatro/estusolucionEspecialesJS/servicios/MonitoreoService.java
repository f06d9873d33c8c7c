/*
 * On creation the service creates its notification channel where the platform needs one, turns
 * itself into a foreground service and subscribes itself to GPS and network location updates. Each
 * fix, including the last known one read at start, overwrites the same two preference keys, so
 * readers see only the newest position and not which provider gave it. START_STICKY lets the
 * system recreate the service after killing it, which runs onCreate again. onDestroy drops the
 * subscription.
 */
package com.tallatro.estusolucionEspecialesJS.servicios;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.tallatro.estusolucionEspecialesJS.R;

/** Foreground service that keeps the device's location in SPREF latEst/lngEst while a route runs. */
public class MonitoreoService extends Service implements LocationListener {
    private static final String CANAL = "monitoreo";
    private LocationManager locationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist from API 26; older versions post the notification without
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CANAL, "Monitoreo de ruta", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder notificacion = new NotificationCompat.Builder(this, CANAL)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Monitoreo de ruta activo");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API 29 the three-argument form is used, which declares this foreground work as
            // location work.
            startForeground(1, notificacion.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(1, notificacion.build());
        }
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        for (String proveedor : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                // At most one update per 5000 ms, and only after 5 m of movement, delivered on the
                // thread that called onCreate.
                locationManager.requestLocationUpdates(proveedor, 5000, 5, this);
                Location ultima = locationManager.getLastKnownLocation(proveedor);
                // Seeds the preferences before the first live fix; the network provider runs
                // second, so its cached fix overwrites the one from GPS.
                if (ultima != null) {
                    onLocationChanged(ultima);
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // A missing permission or a provider the device lacks skips only that provider;
                // the loop goes on to the next one.
                e.printStackTrace();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        // apply writes asynchronously; coordinates are stored as text, so a latitude of -12.5
        // becomes "-12.5".
        getSharedPreferences(getString(R.string.SPREF), Context.MODE_PRIVATE).edit()
                .putString("latEst", String.valueOf(location.getLatitude()))
                .putString("lngEst", String.valueOf(location.getLongitude()))
                .apply();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
