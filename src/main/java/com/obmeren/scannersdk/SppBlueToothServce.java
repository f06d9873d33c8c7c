/*
 * Started Android service that holds an RFCOMM Bluetooth link to the device passed in the start
 * intent and bridges it to the EventBus. onStartCommand registers with the bus and launches
 * connectBlueDevice. Its thread connects, stores the device details in shared preferences, then
 * reads bytes and posts them as type 101 SdkMessages; failed attempts post 107, dropped links post
 * 112, and both retry. sendCommand takes bus messages on the main thread: it writes type 102
 * payloads to the socket, and type 103, like onDestroy, sets stop_read and closes the socket. The
 * connect thread and the main thread share bluetoothSocket, outputStream, stop_read and
 * mainScannerSdk.connected as plain fields.
 */
package com.obmeren.scannersdk;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.obmeren.scannersdk.callback.SdkMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SppBlueToothServce extends Service {
    private BluetoothDevice bluetoothDevice;
    private BluetoothServerSocket bluetoothServerSocket;
    private BluetoothSocket bluetoothSocket;
    /**
     * Service record UUID passed to createInsecureRfcommSocketToServiceRecord on every connect
     * attempt.
     */
    private UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private Thread connectThread;
    /**
     * Set by onDestroy and type 103 to end the read loop and stop further reconnects.
     */
    private boolean stop_read;
    /**
     * Replaced after each successful connect; sendCommand and the one-time module serial request
     * write to it.
     */
    private OutputStream outputStream;
    MainScannerSdk mainScannerSdk;
    SharedPreferences sharedPreferences;
    /**
     * True until the first successful connect of this service instance has queued the %MODULESN#
     * request.
     */
    private Boolean first = true;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mainScannerSdk = MainScannerSdk.getInstence();
        sharedPreferences = getSharedPreferences("scanerSdk", MODE_PRIVATE);
        // If the extra is missing, bluetoothDevice is null, so socket creation throws inside the
        // thread's catch, type 107 is posted and the one-second retry follows.
        bluetoothDevice = intent.getParcelableExtra("bluetoothDevice");
        // The guard keeps repeated starts from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // One connect thread per service: a later start only changes the device its next attempt
        // uses.
        if (connectThread == null) connectBlueDevice();
        // With START_NOT_STICKY the system does not recreate a killed service, so the caller has
        // to start it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stop_read = true;
        EventBus.getDefault().unregister(this);
        try {
            // Closing the socket makes a blocked read() throw; the read loop then exits without
            // reconnecting, because stop_read is already true.
            if (bluetoothSocket != null) bluetoothSocket.close();
        } catch (IOException e) {
        }
    }

    private void connectBlueDevice() {
        connectThread = new Thread() {
            public void run() {
                try {
                    Looper.prepare();
                    // Each attempt builds a fresh socket from the current bluetoothDevice and
                    // overwrites the field that onDestroy and sendCommand use.
                    bluetoothSocket = bluetoothDevice
                            .createInsecureRfcommSocketToServiceRecord(uuid);
                    bluetoothSocket.connect();
                    outputStream = bluetoothSocket.getOutputStream();
                } catch (Exception e) {
                    // Type 107 reports the failed attempt; execution falls through to the
                    // reconnect check below instead of returning.
                    EventBus.getDefault().post(SdkMessage.getInstance(null, 107, null));
                    mainScannerSdk.connected = false;
                    Log.d("tag", e.toString());
                    // interrupt() only sets this thread's interrupt flag; the code below still
                    // runs.
                    this.interrupt();
                }
                // Reached after a failed connect as well: a new thread tries again a second later,
                // until 103 or onDestroy closes the link.
                if (bluetoothSocket == null || !bluetoothSocket.isConnected()) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> { if (!stop_read) connectBlueDevice(); }, 1000);
                    return;
                }
                mainScannerSdk.connected = true;
                // Saves the connected device's name, the "spp" model and its address in the
                // "scanerSdk" preferences; each apply is a separate write.
                sharedPreferences.edit().putString("lastName", bluetoothDevice.getName()).apply();
                sharedPreferences.edit().putString("lastModel", "spp").apply();
                sharedPreferences.edit().putString("address", bluetoothDevice.getAddress()).apply();
                // Runs once for this service instance, after its first connect.
                if (first) {
                    // Sends "%MODULESN#" once, 500 ms after the timer starts; write errors are
                    // ignored. The timer runs on the main looper, as this thread never loops.
                    new Handler(Looper.getMainLooper()).post(() -> new CountDownTimer(500, 500) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            try {
                                outputStream.write(ScannerUtil.getCommandBtye("%MODULESN#"));
                                outputStream.flush();
                            } catch (IOException e) {
                            }
                        }
                    }.start());
                    first = false;
                }
                // Type 106 announces the link only after the preferences are written and the
                // serial request is queued.
                EventBus.getDefault().post(SdkMessage.getInstance(null, 106, null));
                stop_read = false;
                // Each read fills at most 1024 bytes, so a longer burst arrives over several reads
                // and goes out as several 101 messages.
                byte[] buffer = new byte[1024];
                InputStream inputStream = null;
                try {
                    inputStream = bluetoothSocket.getInputStream();
                } catch (IOException e) {
                    Log.d("tag", "?");
                    e.printStackTrace();
                }
                // Blocks on read() until data arrives; a read error marks the link down, closes
                // the socket, posts type 112 and, unless 103 or onDestroy closed the link, starts a
                // new connect thread before leaving this loop.
                while (!stop_read) {
                    int len = 0;
                    try {
                        // read() returns -1 at end of stream; the len > 0 check skips that case
                        // without leaving the loop.
                        len = inputStream.read(buffer);
                    } catch (IOException e) {
                        mainScannerSdk.connected = false;
                        try {
                            bluetoothSocket.close();
                        } catch (IOException e1) {
                        }
                        EventBus.getDefault().post(SdkMessage.getInstanceString("", 112, ""));
                        if (!stop_read) connectBlueDevice();
                        break;
                    }
                    // Holds the non-marker bytes of this read; it is as large as buffer, so a
                    // single read can't overflow it.
                    byte[] plain = new byte[1024];
                    if (len > 0) {
                        int plainLength = 0;
                        // 0x11 and 0x12 are posted as separate single-byte messages
                        for (int index = 0; index < len; index++) {
                            // Unlike 0x12, 0x11 doesn't flush pending bytes first: the bytes 0x41
                            // 0x11 0x42 post [0x11], then [0x41, 0x42].
                            if (buffer[index] == 0x11) {
                                byte[] marker = new byte[1];
                                marker[0] = 0x11;
                                Log.d("netumsdk","接收到数据"+ Arrays.toString(marker));
                                EventBus.getDefault().post(SdkMessage.getInstance(null, 101, marker));
                            } else if (buffer[index] == 0x12) {
                                // Pending bytes are flushed before the marker, so the order is
                                // kept: 0x41 0x12 0x42 posts [0x41], [0x12], then [0x42].
                                if (plain != null && plainLength != 0) {
                                    byte[] payload = Arrays.copyOf(plain, plainLength);
                                    Log.d("netumsdk","接收到数据"+ Arrays.toString(payload));
                                    EventBus.getDefault().post(SdkMessage.getInstance(null, 101, payload));
                                    plainLength = 0;
                                    plain = new byte[1024];
                                }
                                byte[] marker = new byte[1];
                                marker[0] = 0x12;
                                Log.d("netumsdk","接收到数据"+ Arrays.toString(marker));
                                EventBus.getDefault().post(SdkMessage.getInstance(null, 101, marker));
                            } else {
                                plain[plainLength++] = buffer[index];
                            }
                        }
                        // Bytes after the last marker are posted when the read ends, so one
                        // payload can be split across two reads.
                        if (plain != null && plainLength != 0) {
                            byte[] payload = Arrays.copyOf(plain, plainLength);
                            Log.d("netumsdk","接收到数据"+ Arrays.toString(payload));
                            EventBus.getDefault().post(SdkMessage.getInstance(null, 101, payload));
                        }
                    }
                }
            }
        };
        connectThread.start();
    }

    /**
     * Handles types 102 and 103, on the main thread. For 102, a non-null byte array s is sent as-is,
     * otherwise command is sent using the platform charset; transport notices carry neither and
     * are skipped. 103 closes the socket, leaves the bus and stops the service.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendCommand(SdkMessage sdkMessage) {
        // stop_read is set before the socket is closed, so the read thread's error path sees it
        // and does not reconnect.
        if (sdkMessage.type == 103) {
            stop_read = true;
            mainScannerSdk.connected = false;
            EventBus.getDefault().unregister(this);
            // stopSelf leads to onDestroy, which closes the socket again and sets stop_read again.
            stopSelf();
            try {
                if (bluetoothSocket != null) bluetoothSocket.close();
            } catch (IOException e) {
            }
        }
        if (sdkMessage.type == 102 && (sdkMessage.s != null || sdkMessage.command != null)) {
            // Writes go to the outputStream of the latest connect, and only while that socket
            // reports connected.
            if (bluetoothSocket != null && bluetoothSocket.isConnected()) {
                try {
                    if (sdkMessage.s != null) {
                        outputStream.write(sdkMessage.s);
                    } else {
                        outputStream.write(sdkMessage.command.getBytes());
                    }
                    outputStream.flush();
                } catch (IOException e) {
                    // A failed write only shows a toast; the read thread is what notices a dropped
                    // link and reconnects.
                    Toast.makeText(this, "Theee command failed to send and the Bluetooth connection has been disconnected", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "tThe command failed to send and the Bluetooth connection has been disconnected", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
