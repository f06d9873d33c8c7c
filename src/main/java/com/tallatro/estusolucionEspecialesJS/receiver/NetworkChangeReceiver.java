/*
 * Reacts to broadcasts by checking whether the active network is connected, then updates
 * connectivity labels held in static fields of MainActivity and MenuActivity. When online, it
 * clears the main label's text and hides the menu banner. When offline, it shows both with a
 * no-connectivity message. Each activity's update sits in its own try block, so if one activity's
 * views are null the other is still updated.
 */
package com.tallatro.estusolucionEspecialesJS.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.tallatro.estusolucionEspecialesJS.MainActivity;
import com.tallatro.estusolucionEspecialesJS.MenuActivity;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            if (isOnline(context)) {
                try {
                    // The label stays visible even when online; emptying its text is what removes
                    // the message.
                    MainActivity.lblConectividad.setVisibility(View.VISIBLE);
                    MainActivity.lblConectividad.setText("");
                } catch (Exception e) {
                }
                try {
                    MenuActivity.rlCnn.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            } else {
                try {
                    MainActivity.lblConectividad.setVisibility(View.VISIBLE);
                    MainActivity.lblConectividad.setText("No hay conectividad a la red");
                } catch (Exception e) {
                }
                try {
                    MenuActivity.rlCnn.setVisibility(View.VISIBLE);
                    MenuActivity.lblConnMenu.setVisibility(View.VISIBLE);
                    MenuActivity.lblConnMenu.setText("No hay conectividad a la red");
                } catch (Exception e) {
                }
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns false when there is no active network, when that network is not yet connected, or
     * when a null reference is hit.
     */
    private boolean isOnline(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return (activeNetwork != null && activeNetwork.isConnected());
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }
}
