/*
 * Reads the active network from the system connectivity service and reports whether it is
 * connected, either as a boolean or as a Spanish status text that tells Wi-Fi apart from other
 * connected networks.
 */
package com.tallatro.estusolucionEspecialesJS.utilidades;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static boolean hayInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network, so both methods
        // report no connection instead of throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getConnectivityStatusString(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "No hay conectividad a la red";
        }
        // Any connected type other than Wi-Fi is reported as mobile data, whatever its real kind.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "Conectado a Wifi" : "Conectado a datos moviles";
    }
}
