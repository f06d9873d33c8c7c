/*
 * Each time a broadcast arrives, shows a long toast with the connectivity text that NetworkUtil
 * builds for the context.
 */
package com.tallatro.estusolucionEspecialesJS.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tallatro.estusolucionEspecialesJS.utilidades.NetworkUtil;

public class Network extends BroadcastReceiver {
    @Override
    public void onReceive(Context context,Intent intent){
        Toast.makeText(context,NetworkUtil.getConnectivityStatusString(context),Toast.LENGTH_LONG).show();
    }
}
