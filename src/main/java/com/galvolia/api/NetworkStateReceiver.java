/*
 * Maps the active network to a connectivity class and pushes it to one static listener.
 * setListener stores the application context and listener, registers a receiver for connectivity
 * broadcasts and reports the current state at once. Each later broadcast runs the same recheck(),
 * which reads the active NetworkInfo and reports either disconnected or the class from
 * connectivity() with the type name, type and subtype.
 */
package com.galvolia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Registered at run time by setListener (connectivity broadcasts no longer reach manifest
 * receivers); each change, and each recheck, reports the connectivity class with the network's
 * type and subtype.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    private static Context context = null;
    private static NetworkListener listener = null;

    public interface NetworkListener {
        void onNetworkChanged(int status, String data, int type, int subtype);
    }

    public interface NetworkChangeListener extends NetworkListener {
    }

    static void setListener(Context c, NetworkListener l) {
        // The application context outlives the caller, so the static field holds no activity.
        context = c.getApplicationContext();
        listener = l;
        context.registerReceiver(new NetworkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Reports the state right away instead of waiting for the next change.
        recheck();
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        recheck();
    }

    static void recheck() {
        // Does nothing until setListener has run.
        if (null == context || null == listener) return;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (null == ni || !ni.isConnected()) {
            // No active network, or one that isn't connected, is reported with null data and -1
            // for type and subtype.
            listener.onNetworkChanged(Galvolia.CONNECTIVITY_DISCONNECTED, null, -1, -1);
            return;
        }
        listener.onNetworkChanged(connectivity(ni.getType(), ni.getSubtype()), ni.getTypeName(), ni.getType(), ni.getSubtype());
    }

    /**
     * Wi-Fi and Ethernet both count as WIFI, and any other non-mobile type is UNKNOWN; mobile
     * subtypes map by radio generation, e.g. TYPE_MOBILE with NETWORK_TYPE_HSPA gives 3G and with
     * NETWORK_TYPE_LTE gives 4G.
     */
    private static int connectivity(int type, int subtype) {
        if (ConnectivityManager.TYPE_WIFI == type || ConnectivityManager.TYPE_ETHERNET == type)
            return Galvolia.CONNECTIVITY_WIFI;
        if (ConnectivityManager.TYPE_MOBILE != type)
            return Galvolia.CONNECTIVITY_UNKNOWN;
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return Galvolia.CONNECTIVITY_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return Galvolia.CONNECTIVITY_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return Galvolia.CONNECTIVITY_4G;
        }
        // Mobile subtypes not listed above, NETWORK_TYPE_UNKNOWN included, end up here.
        return Galvolia.CONNECTIVITY_UNKNOWN;
    }
}
