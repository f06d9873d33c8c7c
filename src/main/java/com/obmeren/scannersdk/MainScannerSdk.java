/*
 * Provides a single entry point that connects an Android app to a barcode scanner over USB or
 * Bluetooth and turns configuration calls into command frames. A numeric mode picks the transport,
 * and the class starts or binds the matching service, discovers devices, or accepts Bluetooth
 * connections. Most output leaves as EventBus posts of SdkMessage with numeric codes, so the
 * services and other subscribers on the bus do the actual I/O. Code 102 carries command data or a
 * transport choice. initSdk must run before getInstence, because the constructor reads
 * SharedPreferences through the stored Application and may reconnect at once. The mode, the
 * connected flag and the bound usbService decide whether commands are sent.
 */
package com.obmeren.scannersdk;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.obmeren.scannersdk.callback.ConnectBuetoothCallback;
import com.obmeren.scannersdk.callback.DicoverBuetoothCallback;
import com.obmeren.scannersdk.callback.LifeListener;
import com.obmeren.scannersdk.callback.SdkMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds one shared instance; the mode field, the stored preferences and the EventBus codes link
 * the connection methods to the command methods.
 */
public class MainScannerSdk implements MainScannerInterface{
    /**
     * When this is "c", sendCommand rewrites the generic commands into c-series forms and refuses
     * "%%01". Any other value sends commands unchanged.
     */
    public String Scanner_type = "c";
    /**
     * Stays 0 until setModel stores a value from 1 to 5. getBlueToothList and OpenSdpService act
     * only in modes 3, 4 and 5.
     */
    private int model = 0;//1是USB_HID，2是USB_SPP,3是HID蓝牙,4是SPP蓝牙，5是BLE蓝牙
    /**
     * Created lazily by the first getInstence call and kept for the life of the process.
     */
    static MainScannerSdk mainScannerSdk;
    /**
     * isRedy treats true as a live connection. Nothing in this class sets it after initialisation.
     */
    public Boolean connected = false;
    public String name = "";
    private Thread acceptThread;
    /**
     * Set by initSdk. The constructor, the service starts, the receivers and every toast use it,
     * so a null value makes the constructor throw.
     */
    private static Application main_context;
    /**
     * Keys used here are reconnect, lastModel, lastName, address, durationtime and intervaltime.
     */
    SharedPreferences sharedPreferences ;
    /**
     * Rebuilt as an empty list at the start of each discovery and cleared when the watched
     * activity is destroyed.
     */
    private List<BluetoothDevice> bluetoothDeviceList;
    private BluetoothServerSocket bluetoothServerSocket;
    /**
     * Non-null only between the UsbService binding and its disconnection. A non-null value alone
     * makes isRedy return true.
     */
    private UsbService usbService;
    private ServiceConnection usbConnection;
    /**
     * Stays null until setCompilerModel finds one of its known names in a version string.
     */
    private static String MODEL_STYLE;


    /**
     * Runs only once, from getInstence. If "reconnect" was saved as true, it restores the mode
     * from "lastModel": "ble" gives mode 5 and starts a discovery without a callback, so a found
     * device matching the saved name and address is connected. "spp" gives mode 4.
     * automaticConnect then tries the bonded devices. Any other lastModel leaves the mode at 0, so
     * connectSppBlueTooth falls to its default case and starts nothing.
     */
    private MainScannerSdk(){
        sharedPreferences = main_context.getSharedPreferences("scanerSdk", Context.MODE_PRIVATE);
        if(sharedPreferences.getBoolean("reconnect",false)){
            if(sharedPreferences.getString("lastModel","").equals("ble")){
                setModel(5);
                getBlueToothList(null,null);
            }else if(sharedPreferences.getString("lastModel","").equals("spp")){
                setModel(4);
            }
            automaticConnect();
        }
    }
    /**
     * Must be called before getInstence. It stores the Application and registers the static USB
     * status receiver.
     */
    public static void initSdk(Application app) {
        main_context = app;
        setFilters();
    }
    public static MainScannerSdk getInstence(){
        if(mainScannerSdk == null){
            mainScannerSdk = new MainScannerSdk();
        }
        return mainScannerSdk;
    }
    /**
     * Mode 4 accepts classic or dual devices and starts SppBlueToothServce. Mode 5 accepts LE or
     * dual devices and starts BleBlueToothServce. In both cases the device is passed as the
     * "bluetoothDevice" extra. A type mismatch shows a toast and posts code 107. The result is
     * true only when a service start was requested, not when a link exists. name is recorded
     * before the mode check, so it changes even when nothing starts.
     */
    public Boolean connectSppBlueTooth(BluetoothDevice bluetoothDevice){
        name = bluetoothDevice.getName();
        Boolean started = false;

        switch (getModel()){
            case 4://SPP蓝牙
                if(bluetoothDevice.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC||bluetoothDevice.getType() == BluetoothDevice.DEVICE_TYPE_DUAL){
                    Intent bluetoothintentService = new Intent(main_context, SppBlueToothServce.class);
                    bluetoothintentService.putExtra("bluetoothDevice",bluetoothDevice);
                    main_context.startService(bluetoothintentService);
                    started= true;
                }else {
                    Toast.makeText(main_context, "This device is not a SPP Bluetooth", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(SdkMessage.getInstance(null,107,null));
                    started= false;
                }
                break;
            case 5://BLE蓝牙
                if(bluetoothDevice.getType() == BluetoothDevice.DEVICE_TYPE_LE||bluetoothDevice.getType() == BluetoothDevice.DEVICE_TYPE_DUAL){
                    Intent bluetoothintentService = new Intent(main_context, BleBlueToothServce.class);
                    bluetoothintentService.putExtra("bluetoothDevice",bluetoothDevice);
                    main_context.startService(bluetoothintentService);
                    started= true;
                }else {
                    Toast.makeText(main_context, "This device is not a BLE Bluetooth", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(SdkMessage.getInstance(null,107,null));
                    started= false;
                }
                break;
            default:
                started= false;
                break;
        }
        return started;
    }
    /**
     * Taken once when the instance is built. On hardware without Bluetooth this is null, and the
     * Bluetooth methods would then throw.
     */
    BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Keeps the receiver of the latest discovery so the next discovery, OpenSdpService or the
     * activity listener can unregister it.
     */
    BroadcastReceiver mReceiver;
    /**
     * Scans for nearby devices and reports the growing list to the callback. A null callback
     * switches to auto-reconnect, as used by the constructor. The earlier receiver is unregistered
     * only when a discovery is still running at the time of the call.
     */
    public void getBlueToothList(DicoverBuetoothCallback dicoverBuetoothCallback , Activity activity){//发现
        if(model ==4||model ==3||model ==5){
            if (mBtAdapter.isDiscovering()) {
                mBtAdapter.cancelDiscovery();
                if(mReceiver!=null){
                    main_context.unregisterReceiver(mReceiver);
                }
            }
            bluetoothDeviceList = new ArrayList<>();
            mReceiver= new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    Boolean isHaveDevice =true;
                    if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        for (int i = 0;i<bluetoothDeviceList.size();i++){
                            // An unnamed device skips the comparison, so isHaveDevice stays true.
                            // It cannot pass the empty-list test either, because that test needs a
                            // name, so unnamed devices are never listed. This also keeps the
                            // getName calls on listed entries non-null.
                            if(device.getName()!=null){
                                if(bluetoothDeviceList.get(i).getName().equals(device.getName())&&bluetoothDeviceList.get(i).getAddress().equals(device.getAddress())){
                                    return;
                                }else {
                                    isHaveDevice = false;
                                }
                            }

                        }
                        // The first named device goes into an empty list. After that, a device is
                        // added only if the loop reached a non-matching entry without returning.
                        // Every addition passes the whole list to the callback; without a callback,
                        // the added device is connected if it is the last connected one.
                        if(!isHaveDevice||(bluetoothDeviceList.size()==0&&device.getName()!=null)){
                            bluetoothDeviceList.add(device);
                            if (dicoverBuetoothCallback!=null){
                                dicoverBuetoothCallback.findCallback(bluetoothDeviceList);
                            }
                            //判断上一次连接的蓝牙是否存在
                            if (dicoverBuetoothCallback==null){
                                // Because setModel runs stopService first, an instance already in
                                // mode 5 posts the BLE transport choice and stop code 104 before
                                // the BLE service is started again.
                                if ((device.getName().equals(sharedPreferences.getString("lastName",""))
                                        &&device.getAddress().equals(sharedPreferences.getString("address","")))){
                                    setModel(5);
                                    connectSppBlueTooth(device);
                                }
                            }
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            main_context.registerReceiver(mReceiver, filter);
            // A headless fragment attaches mLifeListener, so when the activity is destroyed,
            // discovery is cancelled, the list is cleared and the receiver is unregistered.
            if (activity != null) addLifeListener(activity);
            mBtAdapter.startDiscovery();
        }else {
            Toast.makeText(main_context,"请选择正确的连接模式",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Acts as an RFCOMM server on a background thread instead of scanning. The callback learns the
     * remote device of the first connected client.
     */
    public void OpenSdpService(ConnectBuetoothCallback connectBuetoothCallback){//连接
        if (model ==4||model ==3||model ==5){
            if (mBtAdapter.isDiscovering()) {
                mBtAdapter.cancelDiscovery();
                if(mReceiver!=null){
                    main_context.unregisterReceiver(mReceiver);
                }
            }
            // A new thread and a new server socket are created on each call, and
            // bluetoothServerSocket holds only the latest socket.
            acceptThread = new Thread(){
                public void run() {
                    try{
                        // This is the standard Serial Port Profile UUID. If listening fails, the
                        // thread ends.
                        bluetoothServerSocket = mBtAdapter.listenUsingRfcommWithServiceRecord(
                                "SDPService", UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    BluetoothSocket socket = null;
                    // Accepts repeatedly until a connected socket arrives, or accept fails. That
                    // socket is closed at once and only its remote device is reported, which ends
                    // the thread.
                    while (true) {
                        try {
                            socket = bluetoothServerSocket.accept();
                        } catch (IOException e) {
                            e.printStackTrace();
                            break;
                        }
                        if (socket != null) {
                            BluetoothDevice bluetoothDevice =  socket.getRemoteDevice();
                            if (socket.isConnected()) {
                                try {
                                    socket.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // The callback runs on the accept thread, not the main thread, so
                                // any UI work inside it must be posted to the main looper.
                                if(connectBuetoothCallback!=null){
                                    connectBuetoothCallback.findCallback(bluetoothDevice);
                                }
                                break;
                            }
                        }
                    }
                }
            };
            acceptThread.start();
        }else{
            Toast.makeText(main_context,"请选择正确的连接模式",Toast.LENGTH_SHORT).show();
        }
    }
    // Sends the min/max length parameters for the given code type id
    public void setLengthForCode(int code, int minLen, int maxLen) {
        switch (code) {
            case 1002:
                Integer[] frame1002 = {0x09, 0xc6, 0x04, 0x00, 0xff, 0x16, Integer.parseInt(minLen + "", 16), 0x17, Integer.parseInt(maxLen + "", 16)};
                ArrayList<Integer> list1002 = new ArrayList<>();
                Collections.addAll(list1002, frame1002);
                // The list is converted by ScannerUtil.changeCodeFor4710 and posted with code 102,
                // like every configuration frame in this class.
                EventBus.getDefault().post(SdkMessage.getInstance(null,102,ScannerUtil.changeCodeFor4710(list1002)));
                break;
            case 1003:
                Integer[] frame1003 = {0x09, 0xc6, 0x04, 0x00, 0xff, 0xd1, Integer.parseInt(minLen + "", 16), 0xd2, Integer.parseInt(maxLen + "", 16)};
                ArrayList<Integer> list1003 = new ArrayList<>();
                Collections.addAll(list1003, frame1003);
                EventBus.getDefault().post(SdkMessage.getInstance(null,102,ScannerUtil.changeCodeFor4710(list1003)));
                break;
            case 1004:
                Integer[] frame1004 = {0x09, 0xc6, 0x04, 0x00, 0xff, 0x12, Integer.parseInt(minLen + "", 16), 0x13, Integer.parseInt(maxLen + "", 16)};
                ArrayList<Integer> list1004 = new ArrayList<>();
                Collections.addAll(list1004, frame1004);
                EventBus.getDefault().post(SdkMessage.getInstance(null,102,ScannerUtil.changeCodeFor4710(list1004)));
                break;
            case 1005:
                Integer[] frame1005 = {0x09, 0xc6, 0x04, 0x00, 0xff, 0x1a, Integer.parseInt(minLen + "", 16), 0x1b, Integer.parseInt(maxLen + "", 16)};
                ArrayList<Integer> list1005 = new ArrayList<>();
                Collections.addAll(list1005, frame1005);
                EventBus.getDefault().post(SdkMessage.getInstance(null,102,ScannerUtil.changeCodeFor4710(list1005)));
                break;
            case 1006:
                Integer[] frame1006 = {0x09, 0xc6, 0x04, 0x00, 0xff, 0x1c, Integer.parseInt(minLen + "", 16), 0x1d, Integer.parseInt(maxLen + "", 16)};
                ArrayList<Integer> list1006 = new ArrayList<>();
                Collections.addAll(list1006, frame1006);
                EventBus.getDefault().post(SdkMessage.getInstance(null,102,ScannerUtil.changeCodeFor4710(list1006)));
                break;
            case 1007:
                Integer[] frame1007 = {0x09, 0xc6, 0x04, 0x00, 0xff, 0x14, Integer.parseInt(minLen + "", 16), 0x15, Integer.parseInt(maxLen + "", 16)};
                ArrayList<Integer> list1007 = new ArrayList<>();
                Collections.addAll(list1007, frame1007);
                EventBus.getDefault().post(SdkMessage.getInstance(null,102,ScannerUtil.changeCodeFor4710(list1007)));
                break;
            case 1008:
                Integer[] frame1008 = {0x09, 0xc6, 0x04, 0x00, 0xff, 0x18, Integer.parseInt(minLen + "", 16), 0x19, Integer.parseInt(maxLen + "", 16)};
                ArrayList<Integer> list1008 = new ArrayList<>();
                Collections.addAll(list1008, frame1008);
                EventBus.getDefault().post(SdkMessage.getInstance(null,102,ScannerUtil.changeCodeFor4710(list1008)));
                break;
            case 1009:
                Integer[] frame1009 = {0x09, 0xc6, 0x04, 0x00, 0xff, 0x1e, Integer.parseInt(minLen + "", 16), 0x1f, Integer.parseInt(maxLen + "", 16)};
                ArrayList<Integer> list1009 = new ArrayList<>();
                Collections.addAll(list1009, frame1009);
                EventBus.getDefault().post(SdkMessage.getInstance(null,102,ScannerUtil.changeCodeFor4710(list1009)));
                break;
            case 1010:
                Integer[] frame1010 = {0x11, 0xc6, 0x04, 0x00, 0xff, 0xf1, 0x6b, Integer.parseInt(minLen + "", 16), 0xf1, 0x6c, Integer.parseInt(maxLen + "", 16)};
                ArrayList<Integer> list1010 = new ArrayList<>();
                Collections.addAll(list1010, frame1010);
                EventBus.getDefault().post(SdkMessage.getInstance(null,102,ScannerUtil.changeCodeFor4710(list1010)));
                break;
        }
    }
    public int getModel(){//获取模式
        return this.model;
    }

    /**
     * Only posts code 113 with empty strings; the subscribers that handle 113 carry out the
     * reconnection.
     */
    public void reConnect() {
        EventBus.getDefault().post(SdkMessage.getInstanceString("",113,""));
    }
    /**
     * Writes the flag that the constructor reads, so it matters only the next time the singleton
     * is built.
     */
    public void setReconnect(Boolean reconnect) {
        main_context.getSharedPreferences("scanerSdk",Context.MODE_PRIVATE).edit().putBoolean("reconnect",reconnect).apply();
    }
    /**
     * Every case first shuts down the old transport through stopService, then stores the new mode.
     * Only mode 2 starts something here: it binds UsbService and hands it mainsdk_handler, so USB
     * data arrives at that handler. The Bluetooth modes wait for connectSppBlueTooth. Values
     * outside 1–5 change nothing, not even the old transport.
     */
    public void setModel(int model) {
        switch (model){
            case 1://USB_HID
                stopService(model);
                this.model = model;
                break;
            case 2://USB_SPP
                stopService(model);
                this.model = model;
                // A fresh connection object is made on each switch to mode 2 and kept, so
                // stopService can unbind that same object later.
                usbConnection=new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                        // From here on the service delivers its messages to mainsdk_handler, which
                        // handles codes 101, 102 and 103.
                        usbService = ((UsbService.UsbBinder)iBinder).getService();
                        usbService.setHandler(mainsdk_handler);
                    }
                    @Override
                    public void onServiceDisconnected(ComponentName componentName) {
                        usbService = null;
                    }
                };
                startService(usbConnection, null);
                break;
            case 3://HID
                stopService(model);
                this.model = model;
                break;
            case 4://SPP
                stopService(model);
                this.model = model;
                break;
            case 5://BLE
                stopService(model);
                this.model = model;
                break;
        }
    }
    /**
     * Starts UsbService only while its SERVICE_CONNECTED flag is false, copying the extras as
     * strings. It then binds in every case, and BIND_AUTO_CREATE creates the service if it is not
     * running. Here it is always called with null extras.
     */
    private void startService(ServiceConnection serviceConnection, Bundle extras) {
        if (!UsbService.SERVICE_CONNECTED) {
            Intent startService = new Intent(main_context, UsbService.class);
            if (extras != null && !extras.isEmpty()) {
                Set<String> keys = extras.keySet();
                for (String key : keys) {
                    String extra = extras.getString(key);
                    startService.putExtra(key, extra);
                }
            }
            main_context.startService(startService);
        }
        Intent bindingIntent = new Intent(main_context, UsbService.class);
        main_context.bindService(bindingIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
    /**
     * Acts on the mode being left, not the new one. When leaving 2, 4 or 5, it posts a sticky 102
     * naming the new transport; a target of 4 has no case and posts none. Leaving 2 then stops and
     * unbinds UsbService, leaving 4 posts 103 and leaving 5 posts 104. Modes 0, 1 and 3 need no
     * shutdown. Example: switching from 5 to 4 posts only 104. Sticky posts also reach subscribers
     * that register later.
     */
    private void stopService(int newModel) {
        switch (this.model){
            case 2:
                switch (newModel){
                    case 1:
                        EventBus.getDefault().postSticky(SdkMessage.getInstance(SdkValue.TRANSPORT_USBHID,102,null));
                        break;
                    case 2:
                        EventBus.getDefault().postSticky(SdkMessage.getInstance(SdkValue.TRANSPORT_USBSPP,102,null));
                        break;
                    case 3:
                        EventBus.getDefault().postSticky(SdkMessage.getInstance(SdkValue.TRANSPORT_BTHID,102,null));
                        break;
                    case 5:
                        EventBus.getDefault().postSticky(SdkMessage.getInstance(SdkValue.TRANSPORT_BTBLE,102,null));
                        break;
                }
                Intent stopIntent = new Intent(main_context, UsbService.class);
                main_context.stopService(stopIntent);
                main_context.unbindService(usbConnection);
                break;
            case 4:
                switch (newModel){
                    case 1:
                        EventBus.getDefault().postSticky(SdkMessage.getInstance(SdkValue.TRANSPORT_USBHID,102,null));
                        break;
                    case 2:
                        EventBus.getDefault().postSticky(SdkMessage.getInstance(SdkValue.TRANSPORT_USBSPP,102,null));
                        break;
                    case 3:
                        EventBus.getDefault().postSticky(SdkMessage.getInstance(SdkValue.TRANSPORT_BTHID,102,null));
                        break;
                    case 5:
                        EventBus.getDefault().postSticky(SdkMessage.getInstance(SdkValue.TRANSPORT_BTBLE,102,null));
                        break;
                }
                //关闭SPP
                EventBus.getDefault().postSticky(SdkMessage.getInstance("",103,null));
                break;
            case 5:
                switch (newModel){
                    case 1:
                        EventBus.getDefault().postSticky(SdkMessage.getInstance(SdkValue.TRANSPORT_USBHID,102,null));
                        break;
                    case 2:
                        EventBus.getDefault().postSticky(SdkMessage.getInstance(SdkValue.TRANSPORT_USBSPP,102,null));
                        break;
                    case 3:
                        EventBus.getDefault().postSticky(SdkMessage.getInstance(SdkValue.TRANSPORT_BTHID,102,null));
                        break;
                    case 5:
                        EventBus.getDefault().postSticky(SdkMessage.getInstance(SdkValue.TRANSPORT_BTBLE,102,null));
                        break;
                }
                //关闭BLE
                EventBus.getDefault().postSticky(SdkMessage.getInstance("",104,null));
                break;
        }
    }
    /**
     * Bound to the looper of the thread that first calls getInstence, so that call must come from
     * a thread with a Looper, such as the main thread. Codes 101, 102 and 103 come from
     * UsbService. Codes 2 and 3 are the delayed follow-ups scheduled by sendCommand.
     */
    Handler mainsdk_handler= new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    Log.d("tag", Arrays.toString((byte[]) msg.obj));
                    // USB bytes are re-posted as code 101 so subscribers receive scanner data the
                    // same way for every transport.
                    EventBus.getDefault().post(SdkMessage.getInstance(null,101, (byte[]) msg.obj));
                    break;
                case 102:
                    Toast.makeText(main_context, "CTS_CHANGE",
                            Toast.LENGTH_LONG).show();
                    break;
                case 103:
                    Toast.makeText(main_context, "DSR_CHANGE",
                            Toast.LENGTH_LONG).show();
                    break;
                // Arrives 500 ms after the IntervalScanner setup and sends the second command of
                // that sequence as text.
                case 2:
                    EventBus.getDefault().post(SdkMessage.getInstanceString(null,102,"%SCMD#01#"));
                    break;
                case 3:
                    EventBus.getDefault().post(SdkMessage.getInstanceString(null,102,"%SCMD#02#"));
                    break;
            }
        }
    };
    /**
     * Registered once by setFilters. A granted permission posts a sticky 105; the other outcomes
     * only show a toast.
     */
    private final static BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.felhr.usbservice.USB_PERMISSION_GRANTED": // USB PERMISSION GRANTED
                    EventBus.getDefault().postSticky(SdkMessage.getInstanceInt("",105,null));
                    break;
                case "com.felhr.usbservice.USB_PERMISSION_NOT_GRANTED": // USB PERMISSION NOT GRANTED
                    Toast.makeText(context, "USB Permission not granted",
                            Toast.LENGTH_SHORT).show();
                    break;
                case "com.felhr.usbservice.NO_USB": // NO USB CONNECTED
                    Toast.makeText(context, "No USB connected", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case "com.felhr.usbservice.USB_DISCONNECTED": // USB DISCONNECTED
                    Toast.makeText(context, "USB disconnected", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case "com.felhr.usbservice.USB_NOT_SUPPORTED": // USB NOT SUPPORTED
                    Toast.makeText(context, "USB device not supported",
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Only onDestroy does work. It ends the discovery started by getBlueToothList and drops its
     * receiver and list.
     */
    private LifeListener mLifeListener=new LifeListener() {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            Log.d("ContentValues", "onCreate");
        }
        @Override
        public void onStart() {
            Log.d("ContentValues", "onStart");
        }
        @Override
        public void onResume() {
            Log.d("ContentValues", "onResume");
        }
        @Override
        public void onPause() {
            Log.d("ContentValues", "onPause");
        }
        @Override
        public void onStop() {
        }
        @Override
        public void onDestroy() {
            Log.d("ContentValues", "onDestroy");
            bluetoothDeviceList.clear();
            mBtAdapter.cancelDiscovery();
            main_context.unregisterReceiver(mReceiver);
        }
    };
    private LifeListenerFragment getLifeListenerFragment(Activity activity) {
        return getLifeListenerFragment(activity.getFragmentManager());
    }
    /**
     * Reuses the fragment tagged "s" so that repeated discoveries on the same activity attach to
     * one fragment. commitAllowingStateLoss lets the add go through even after the activity has
     * saved its state.
     */
    private LifeListenerFragment getLifeListenerFragment(FragmentManager fragmentManager) {
        LifeListenerFragment current = (LifeListenerFragment) fragmentManager.findFragmentByTag("s");
        if (current == null) {
            current = new LifeListenerFragment();
            fragmentManager.beginTransaction().add(current, "s").commitAllowingStateLoss();
        }
        return current;
    }
    private void addLifeListener(Activity activity) {
        getLifeListenerFragment(activity).addLifeListener(mLifeListener);
    }
    /**
     * The five actions match the cases in mUsbReceiver, and each is broadcast by the USB service.
     */
    private static void setFilters() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.felhr.usbservice.USB_PERMISSION_GRANTED");
        filter.addAction("com.felhr.usbservice.NO_USB");
        filter.addAction("com.felhr.usbservice.USB_DISCONNECTED");
        filter.addAction("com.felhr.usbservice.USB_NOT_SUPPORTED");
        filter.addAction("com.felhr.usbservice.USB_PERMISSION_NOT_GRANTED");
        main_context.registerReceiver(mUsbReceiver, filter);
    }
    /**
     * Checks the names in a fixed order and keeps the first match. For example, "xx SE4750 yy"
     * gives "SE4750". A string with no known name leaves the previous value in place.
     */
    public static void setCompilerModel(String text_compiler_version) {
        Log.d("tag",""+text_compiler_version);
        if (text_compiler_version.contains("SE4750")) {
            MODEL_STYLE = "SE4750";

            Log.d("tag",""+MODEL_STYLE);

        } else if (text_compiler_version.contains("NT-C06H")) {
            MODEL_STYLE = "NT-C06H";
        } else if (text_compiler_version.contains("EX25")) {
            MODEL_STYLE = "EX25";
        } else if (text_compiler_version.contains("NT280H")) {
            MODEL_STYLE = "NT280H";
            Log.d("tag","tag:"+MODEL_STYLE);

        }
    }
    public static String getCompilerModel(){
        return MODEL_STYLE;
    }
    /**
     * Reads two characters per byte, so an odd final character is ignored. Example: "ff" gives h =
     * 0xf0 and l = 0x0f, so total is 255; subtracting 256 gives -1, which is the signed byte
     * value.
     */
    public static byte[] hexToBytes(String hexString) {

        int len = hexString.length() / 2;

        char[] hexChars = hexString.toCharArray();

        byte[] bs = new byte[len];

        for (int i = 0; i < len; i++) {

            int pos = i * 2;
            int h = Character.digit(hexChars[pos], 16) << 4;
                int l = Character.digit(hexChars[pos + 1], 16);

                int total = h | l;
                if (total > 127) {
                    total -= 256;
                }
                bs[i] = (byte) total;
            }

            return bs;

    }
    /**
     * The test compares object identity, so only the exact SdkValue array objects get the special
     * path, and a copy with equal contents goes straight out. On that path "%SCMD#00#" is sent
     * first and the frame follows 300 ms later, when the timer finishes.
     */
    public void setCodeParameter(Integer[] frame) {

        if (frame == SdkValue.ARRAY_Level_Mode || frame == SdkValue.ARRAY_Presentation_Mode) {
            EventBus.getDefault().post(SdkMessage.getInstanceString(null,102,"%SCMD#00#"));
            CountDownTimer countDownTimer = new CountDownTimer(300,300) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    // The list is built from the array when the timer finishes, so the frame sent
                    // is whatever the array holds after the 300 ms.
                    ArrayList<Integer> arrayList = new ArrayList<>(Arrays.asList(frame));
                    EventBus.getDefault().post(SdkMessage.getInstance(null, 102, ScannerUtil.changeCodeFor4710(arrayList)));
                }
            };
            countDownTimer.start();

        } else {
            ArrayList<Integer> arrayList = new ArrayList<>(Arrays.asList(frame));
            EventBus.getDefault().post(SdkMessage.getInstance(null,102,ScannerUtil.changeCodeFor4710(arrayList)));
        }
    }
    /**
     * Appends the value as one last entry after the frame; SendIllumination uses this for the
     * brightness level. Unlike sendCommand, there is no readiness check.
     */
    public void setCodeParameter(Integer[] frame,Integer value) {
        ArrayList<Integer> arrayList = new ArrayList<>(Arrays.asList(frame));
        arrayList.add(value);
        EventBus.getDefault().post(SdkMessage.getInstance(null,102,ScannerUtil.changeCodeFor4710(arrayList)));
    }
    /**
     * Sends the frame unchanged, without the pre-command delay that setCodeParameter applies to
     * the trigger-mode arrays.
     */
    public void setCodeIdCharacter(Integer[] frame){
        ArrayList<Integer> arrayList = new ArrayList<>(Arrays.asList(frame));
        EventBus.getDefault().post(SdkMessage.getInstance(null,102,ScannerUtil.changeCodeFor4710(arrayList)));
    }
    /**
     * Values outside 1–5 do nothing. Modes 2 and 4 pass through sendCommand's special names, which
     * first set level mode and then send a follow-up command.
     */
    public void switchTriggerMode(int mode) {
        switch (mode){
            case 1://Level_Mode
                setCodeParameter(SdkValue.ARRAY_Level_Mode);
                break;
            case 2://Presentation_AO
                sendCommand("%SCMD#02#");
                break;
            case 3://Presentation_BO
                setCodeParameter(SdkValue.ARRAY_Presentation_Mode);
                break;
            case 4://Interval_Mode
                sendCommand("IntervalScanner");
                break;
            case 5://Continuous_Mode //花扫
                sendCommand("%SCMD#03#");
                break;
        }
    }
    @Override
    public void sendCommand(String cmd) {
        boolean isExecute = false;
        if(Scanner_type.equals("c")){
            // map the generic commands to the c series ones; "%%01" is not supported
            switch (cmd){
                case "%000606":cmd = "$BUZZ#1";isExecute = true;break;
                case "%000607":cmd = "$BUZZ#0";isExecute = true;break;
                case "%00060;":cmd = "$BUZZ#2";isExecute = true;break;
                case "%00060E":cmd = "$BUZZ#3";isExecute = true;break;
                case "%%01":break;
                case "%%02":cmd = "$RF#ST02";isExecute = true;break;
                case "%%03":cmd = "$RF#ST06";isExecute = true;break;
                case "%%04":cmd = "$RF#ST10";isExecute = true;break;
                case "%%05":cmd = "$RF#ST20";isExecute = true;break;
                case "%%06":cmd = "$RF#ST60";isExecute = true;break;
                case "%%07":cmd = "$RF#ST<0";isExecute = true;break;
                case "%%08":cmd = "$RF#STH0";isExecute = true;break;
                case "%%09":cmd = "$RF#ST00";isExecute = true;break;
                default:isExecute = true;break;
            }
        }else {
            isExecute = true;
        }
        if (isExecute) {
            if (isRedy()) {
                switch (cmd) {
                    case "IntervalScanner":
                        setCodeParameter(SdkValue.ARRAY_Level_Mode);
                        mainsdk_handler.sendEmptyMessageDelayed(2, 500);
                        break;
                    case "%SCMD#02#":
                        setCodeParameter(SdkValue.ARRAY_Level_Mode);
                        mainsdk_handler.sendEmptyMessageDelayed(3, 500);
                        break;
                    default:
                        EventBus.getDefault().post(SdkMessage.getInstance(null,102, ScannerUtil.getCommandBtye(cmd)));
                        break;
                }
            }else {
                Toast.makeText(main_context, "No Bluetooth or USB connection",
                        Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(main_context, "This function is not supported for the " + Scanner_type + " series code sweeping gun",
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Only paired devices are considered, not discovered ones. connectSppBlueTooth's type check
     * against the current mode still decides whether a service starts.
     */
    public void automaticConnect(){
        Set<BluetoothDevice> boundedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        for(BluetoothDevice device:boundedDevices){
            // The first bonded device whose address and name match the saved "address" and
            // "lastName" is connected, using the current model. If none matches, nothing happens.
            if(device.getAddress().equals(sharedPreferences.getString("address",""))
                    && sharedPreferences.getString("lastName","").equals(device.getName())){
                connectSppBlueTooth(device);
                break;
            }
        }
    }

    /**
     * Posts without checking isRedy, unlike SendCustomLEDBeep.
     */
    public void SendIllumination(Integer level){
        setCodeParameter(SdkValue.ARRAY_Illumination_Brightness,level);
    }
    /**
     * Adding 48 turns 0–9 into the ASCII codes of the digits '0' to '9'; for example, 3 becomes
     * 51, which is '3'.
     */
    public void SendCustomLEDBeep(Integer value){
        if(isRedy()){
            EventBus.getDefault().post(SdkMessage.getInstance(null,102,ScannerUtil.getCommandBtye("$BUZZ#B",(value+48))));
        }else {
            Toast.makeText(main_context, "No Bluetooth or USB connection",
                    Toast.LENGTH_LONG).show();
        }
    }
    /**
     * 改变时间间距  第一个参数 是  1 改变扫码间距  其他 改变间歇间距 ，第2个是间距的时间
     */
    public void changeTimeInterval(int type, String timeInterval) {
        // Pads to four digits by numeric value but appends the original text. For example, "250"
        // gives "%SCMD#0250D", "5" gives "%SCMD#0005D" and "0.0" gives "%SCMD#0000D". The text is
        // saved before parsing, so a non-number is stored and then parseDouble throws
        // NumberFormatException. Neither branch checks isRedy.
        if (type==1){//扫码间距
            sharedPreferences.edit().putString("durationtime",timeInterval).apply();
            String command;
            if (Double.parseDouble(timeInterval)==0){
                command = "%SCMD#0000D";
            }else if (Double.parseDouble(timeInterval)<10){
                command = "%SCMD#000"+timeInterval+"D";
            }else if (Double.parseDouble(timeInterval)<100){
                command = "%SCMD#00"+timeInterval+"D";
            }else if (Double.parseDouble(timeInterval)<1000){
                command = "%SCMD#0"+timeInterval+"D";
            }else {
                command = "%SCMD#"+timeInterval+"D";
            }
            Log.d("tag", command);
            EventBus.getDefault().post(SdkMessage.getInstanceString(null,102,command));
        }else {
            // Same padding as the type 1 branch, with suffix "I" and key "intervaltime"; for
            // example, "2000" gives "%SCMD#2000I".
            sharedPreferences.edit().putString("intervaltime",timeInterval).apply();
            String command;
            if (Double.parseDouble(timeInterval)==0){
                command = "%SCMD#0000I";
            }else if (Double.parseDouble(timeInterval)<10){
                command = "%SCMD#000"+timeInterval+"I";
            }else if (Double.parseDouble(timeInterval)<100){
                command = "%SCMD#00"+timeInterval+"I";
            }else if (Double.parseDouble(timeInterval)<1000){
                command = "%SCMD#0"+timeInterval+"I";
            }else {
                command = "%SCMD#"+timeInterval+"I";
            }
            EventBus.getDefault().post(SdkMessage.getInstanceString(null,102,command));
        }
    }
    /**
     * Returns the last saved text, or 3000 or 2000 if none was saved. Types other than 1 and 2
     * return an empty string.
     */
    public String getIntervalTime(int type){
        String time ="";
        switch (type){
            case 1://扫码间距
                time = sharedPreferences.getString("durationtime","3000");
                break;
            case 2://间歇间距
                time = sharedPreferences.getString("intervaltime","2000");
                break;
        }
        return time;
    }

    /**
     * Either a connected flag or a bound USB service counts as ready. The Bluetooth services are
     * not checked here.
     */
    public boolean isRedy(){
        if(connected||usbService!=null){
            return true;
        }else {
            return false;
        }
    }
}
