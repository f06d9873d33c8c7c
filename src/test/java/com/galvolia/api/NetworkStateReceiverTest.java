/*
 * Checks under Robolectric that a mobile LTE link reads as 4G as soon as the listener is
 * registered. It then checks that, after a connectivity broadcast with no active network, the
 * reported state becomes disconnected.
 */
package com.galvolia.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateReceiverTest {

    @Test
    public void reportsTheConnectivityOfEachChange() {
        Context c = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // The 4G value is asserted before any broadcast is sent, so it must already be set once
        // this call returns.
        NetworkStateReceiver.setListener(c, Galvolia.getInstance());
        assertEquals(Galvolia.CONNECTIVITY_4G, Galvolia.getNetworkConnectivity());

        cm.setActiveNetworkInfo(null);
        c.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, so that looper is idled before the
        // connectivity is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Galvolia.CONNECTIVITY_DISCONNECTED, Galvolia.getNetworkConnectivity());
    }
}
