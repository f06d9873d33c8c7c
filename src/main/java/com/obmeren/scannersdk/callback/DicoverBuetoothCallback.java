/*
 * Callback interface whose single findCallback method receives a list of BluetoothDevices.
 */
package com.obmeren.scannersdk.callback;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public interface DicoverBuetoothCallback {
    public void findCallback(List<BluetoothDevice> devices);
}
