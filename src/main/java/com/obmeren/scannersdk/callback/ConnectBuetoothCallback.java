/*
 * Callback interface whose single findCallback method receives one BluetoothDevice.
 */
package com.obmeren.scannersdk.callback;

import android.bluetooth.BluetoothDevice;

public interface ConnectBuetoothCallback {
    public void findCallback(BluetoothDevice bluetoothDevice);
}
