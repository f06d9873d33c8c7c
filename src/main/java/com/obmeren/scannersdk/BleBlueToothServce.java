/*
 * Runs one GATT connection per start: onStartCommand connects to the device from the intent, and
 * the callback discovers services, picks a notify and a write characteristic from one service and
 * turns notifications on. Incoming notifications are split and posted to the default EventBus.
 * Commands come back over the same bus into sendCommand, which writes through the chosen
 * characteristic. The MainScannerSdk.connected flag is shared with the rest of the SDK and is set
 * and cleared here, and close() shuts the GATT, the bus registration and the service together.
 */
package com.obmeren.scannersdk;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.obmeren.scannersdk.callback.SdkMessage;

import java.util.Arrays;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Service that connects to the BLE scanner passed in the start intent, enables notifications on
 * its characteristic and relays data and state over the default EventBus as SppBlueToothServce
 * does: 106 connected, 107 failed, 112 lost, 101 data; it writes type 102 and closes on 104.
 */
public class BleBlueToothServce extends Service {
    /**
     * The standard Client Characteristic Configuration descriptor, which must be written before
     * the scanner sends notifications.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * A characteristic counts as writable with either write property.
     */
    private static final int WRITE = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;
    private BluetoothGatt bluetoothGatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    MainScannerSdk mainScannerSdk;
    SharedPreferences sharedPreferences;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mainScannerSdk = MainScannerSdk.getInstence();
        sharedPreferences = getSharedPreferences("scanerSdk", MODE_PRIVATE);
        BluetoothDevice bluetoothDevice = intent.getParcelableExtra("bluetoothDevice");
        // onStartCommand can run again for a later start, and EventBus throws on a second register
        // of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // autoConnect false makes a direct attempt, which ends in a failure callback if the
        // scanner doesn't answer.
        bluetoothGatt = bluetoothDevice.connectGatt(this, false, gattCallback);
        // The service isn't recreated after being killed, so it never restarts with a null intent.
        return START_NOT_STICKY;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (mainScannerSdk.connected) {
                // A lost link is reported, and the stack reconnects when the scanner is back.
                mainScannerSdk.connected = false;
                EventBus.getDefault().post(SdkMessage.getInstanceString("", 112, ""));
                gatt.connect();
            } else if (bluetoothGatt != null) {
                EventBus.getDefault().post(SdkMessage.getInstance(null, 107, null));
                close();
            }
        }

        /**
         * Uses the first service that has both a notifying and a writable characteristic.
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattCharacteristic notify = null;
            for (BluetoothGattService service : gatt.getServices()) {
                // Both are reset for each service, so they must come from the same one; within a
                // service the first match of each kind is kept.
                notify = writeCharacteristic = null;
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    int properties = characteristic.getProperties();
                    if (notify == null && (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) notify = characteristic;
                    if (writeCharacteristic == null && (properties & WRITE) != 0) writeCharacteristic = characteristic;
                }
                if (notify != null && writeCharacteristic != null) break;
            }
            if (notify == null || writeCharacteristic == null) {
                EventBus.getDefault().post(SdkMessage.getInstance(null, 107, null));
                close();
                return;
            }
            // setCharacteristicNotification only enables delivery on this side; the descriptor
            // write tells the scanner to send.
            gatt.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CONFIG);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
            // Set before 106 is posted, so subscribers that check the flag already see true.
            mainScannerSdk.connected = true;
            sharedPreferences.edit().putString("lastName", gatt.getDevice().getName()).putString("lastModel", "ble")
                    .putString("address", gatt.getDevice().getAddress()).apply();
            EventBus.getDefault().post(SdkMessage.getInstance(null, 106, null));
        }

        /**
         * Posts the bytes as type 101; 0x11 and 0x12 go out as single-byte messages, as in
         * SppBlueToothServce.
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            int from = 0;
            // Runs one step past the end so the bytes after the last separator are posted. E.g.
            // {0x41, 0x11, 0x42, 0x43} posts {0x41}, {0x11}, {0x42, 0x43}; for {0x11, 0x12} the i
            // > from check skips empty chunks and posts only {0x11} and {0x12}.
            for (int i = 0; i <= value.length; i++) {
                if (i == value.length || value[i] == 0x11 || value[i] == 0x12) {
                    if (i > from) EventBus.getDefault().post(SdkMessage.getInstance(null, 101, Arrays.copyOfRange(value, from, i)));
                    if (i < value.length) EventBus.getDefault().post(SdkMessage.getInstance(null, 101, new byte[]{value[i]}));
                    from = i + 1;
                }
            }
        }
    };

    private void close() {
        // The fields are cleared before the GATT is shut, so sendCommand and the state callback
        // treat the link as gone.
        BluetoothGatt gatt = bluetoothGatt;
        bluetoothGatt = null;
        writeCharacteristic = null;
        gatt.disconnect();
        gatt.close();
        EventBus.getDefault().unregister(this);
        stopSelf();
    }

    /**
     * Writes type-102 commands (transport notices carry neither bytes nor a command) and closes
     * the link on 104.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendCommand(SdkMessage sdkMessage) {
        // connected is cleared before close(), so the disconnect that follows lands in neither the
        // lost-link branch nor a reconnect.
        if (sdkMessage.type == 104) {
            mainScannerSdk.connected = false;
            close();
        } else if (sdkMessage.type == 102 && writeCharacteristic != null && (sdkMessage.s != null || sdkMessage.command != null)) {
            // Raw bytes in s take precedence over the command string, which is encoded with the
            // platform default charset.
            writeCharacteristic.setValue(sdkMessage.s != null ? sdkMessage.s : sdkMessage.command.getBytes());
            bluetoothGatt.writeCharacteristic(writeCharacteristic);
        }
    }
}
