/*
 * Callback that receives a tapped device row's position and its device.
 */
package com.tallatro.estusolucionEspecialesJS.ui.logistica.escaneoGuia.adapter;

import android.bluetooth.BluetoothDevice;

public interface MyOnItemOnclickLisner {
    void onClick(int position, BluetoothDevice bluetoothDevice);
}
