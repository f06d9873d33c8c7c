/*
 * Owns one USB connection for the life of the service. onCreate registers for permission, attach
 * and detach broadcasts and for the EventBus, then findDevice picks a device and either opens it
 * or asks for permission, whose answer arrives through usbReceiver. open() claims a bulk interface
 * and starts a reader thread that passes each packet to the handler given to setHandler.
 * sendCommand writes to the out endpoint of the same connection. close() drops the connection,
 * which also ends the reader, and runs on detach, on an unusable device and in onDestroy.
 */
package com.obmeren.scannersdk;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.obmeren.scannersdk.callback.SdkMessage;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Service that opens the attached USB scanner's bulk endpoints, hands received bytes to the
 * handler (what 101), writes the type-102 commands from the EventBus and reports its state with
 * the com.felhr.usbservice.* broadcasts that MainScannerSdk listens for.
 */
public class UsbService extends Service {
    /**
     * True from onCreate to onDestroy, so other code can tell whether the service exists.
     */
    public static boolean SERVICE_CONNECTED = false;
    /**
     * Private action for the permission result; the PendingIntent built in findDevice targets only
     * this package.
     */
    private static final String ACTION_USB_PERMISSION = "com.obmeren.scannersdk.USB_PERMISSION";
    private final IBinder binder = new UsbBinder();
    private Handler mHandler;
    private UsbManager usbManager;
    private UsbDevice device;
    private UsbDeviceConnection connection;
    private UsbEndpoint outEndpoint;

    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case ACTION_USB_PERMISSION:
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        open();
                    } else {
                        broadcast("com.felhr.usbservice.USB_PERMISSION_NOT_GRANTED");
                    }
                    break;
                case UsbManager.ACTION_USB_DEVICE_ATTACHED:
                    // An attach while a connection is open is ignored.
                    if (connection == null) findDevice();
                    break;
                case UsbManager.ACTION_USB_DEVICE_DETACHED:
                    // Only the detach of the device this service opened closes it.
                    if (connection != null && device.equals(intent.getParcelableExtra(UsbManager.EXTRA_DEVICE))) {
                        close();
                        broadcast("com.felhr.usbservice.USB_DISCONNECTED");
                    }
                    break;
            }
        }
    };

    public class UsbBinder extends Binder {
        public UsbService getService() {
            return UsbService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SERVICE_CONNECTED = true;
        usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // The overload with a flag exists from API 33; RECEIVER_NOT_EXPORTED keeps other apps from
        // sending to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(usbReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(usbReceiver, filter);
        }
        // Registered before findDevice, so a connection opened at once can already take commands.
        EventBus.getDefault().register(this);
        findDevice();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SERVICE_CONNECTED = false;
        EventBus.getDefault().unregister(this);
        unregisterReceiver(usbReceiver);
        close();
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    private void findDevice() {
        // With no device, NO_USB is sent and nothing more happens until an attach broadcast.
        if (usbManager.getDeviceList().isEmpty()) {
            broadcast("com.felhr.usbservice.NO_USB");
            return;
        }
        // Takes whichever device the map yields first, with no filtering by vendor or class.
        device = usbManager.getDeviceList().values().iterator().next();
        if (usbManager.hasPermission(device)) {
            open();
        } else {
            Intent permission = new Intent(ACTION_USB_PERMISSION).setPackage(getPackageName());
            // From API 31 a PendingIntent must state its mutability, and it is mutable so the
            // system can add EXTRA_PERMISSION_GRANTED to it.
            usbManager.requestPermission(device, PendingIntent.getBroadcast(this, 0, permission,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
        }
    }

    /**
     * Claims the first interface with a bulk endpoint in each direction and starts reading it.
     */
    private void open() {
        // Sent before the open is tried, so it is followed by USB_NOT_SUPPORTED when no usable
        // interface turns up.
        broadcast("com.felhr.usbservice.USB_PERMISSION_GRANTED");
        connection = usbManager.openDevice(device);
        // A null connection skips the loop and falls through to close() and USB_NOT_SUPPORTED.
        for (int i = 0; connection != null && i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            UsbEndpoint in = null, out = null;
            for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(j);
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                // With several bulk endpoints in one direction, the last one found wins.
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) in = endpoint;
                else out = endpoint;
            }
            // Force-claiming detaches any kernel driver bound to the interface.
            if (in != null && out != null && connection.claimInterface(usbInterface, true)) {
                outEndpoint = out;
                read(connection, in);
                return;
            }
        }
        close();
        broadcast("com.felhr.usbservice.USB_NOT_SUPPORTED");
    }

    private void read(UsbDeviceConnection readConnection, UsbEndpoint in) {
        new Thread() {
            public void run() {
                UsbRequest request = new UsbRequest();
                request.initialize(readConnection, in);
                // One request of at most one packet at a time; after it completes, the buffer
                // position gives the number of bytes received.
                ByteBuffer buffer = ByteBuffer.allocate(in.getMaxPacketSize());
                // Ends when the connection is closed and the request can no longer be queued or reaped.
                while (request.queue(buffer) && readConnection.requestWait() == request) {
                    if (buffer.position() > 0 && mHandler != null) {
                        // The bytes are copied because the same buffer is cleared and queued again
                        // for the next packet.
                        mHandler.obtainMessage(101, Arrays.copyOf(buffer.array(), buffer.position())).sendToTarget();
                    }
                    buffer.clear();
                }
                request.close();
            }
        }.start();
    }

    private void close() {
        if (connection != null) {
            connection.close();
            // With the field null, sendCommand and the attach and detach cases see no connection.
            connection = null;
        }
    }

    private void broadcast(String action) {
        // setPackage keeps the broadcast inside this app.
        sendBroadcast(new Intent(action).setPackage(getPackageName()));
    }

    /**
     * Writes type-102 commands; transport notices carry neither bytes nor a command.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendCommand(SdkMessage sdkMessage) {
        if (sdkMessage.type == 102 && connection != null && (sdkMessage.s != null || sdkMessage.command != null)) {
            byte[] data = sdkMessage.s != null ? sdkMessage.s : sdkMessage.command.getBytes();
            // Waits at most 1000 ms on the main thread.
            connection.bulkTransfer(outEndpoint, data, data.length, 1000);
        }
    }
}
