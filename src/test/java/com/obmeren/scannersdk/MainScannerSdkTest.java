/*
 * Drives the scanner SDK under Robolectric through its Bluetooth classic (SPP), BLE and USB paths.
 * It checks the bytes that reach the scanner and the SdkMessage events that come back on the
 * default EventBus. The test subscribes itself to the bus and records every message, and await
 * polls that record by type while idling the main looper, because worker threads post their
 * results. Services the SDK starts by intent are built by hand from those intents. Private
 * sockets, threads and connections are read by reflection. The tests pair model 4 with SPP, model
 * 5 with BLE and model 2 with USB.
 */
package com.obmeren.scannersdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.Parcelable;

import com.obmeren.scannersdk.callback.SdkMessage;

import java.io.PipedInputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class MainScannerSdkTest {
    /**
     * A scan line ending in CR LF; its length also sets the USB IN endpoint's packet size in
     * usbConnectCarriesDataBothWays.
     */
    private static final byte[] SCAN = "ABC123\r\n".getBytes();
    /**
     * Subscribers run on the posting thread, which can be a worker thread, while await walks this
     * list on the test thread; a copy-on-write list lets both happen without a concurrent
     * modification error.
     */
    private final List<SdkMessage> messages = new CopyOnWriteArrayList<>();
    /**
     * EventBus catches exceptions thrown by subscribers and posts them as
     * SubscriberExceptionEvent; they are kept here so that noBusHandlerFailed can fail the test
     * with them.
     */
    private final List<Throwable> handlerFailures = new CopyOnWriteArrayList<>();
    private Application app;
    private BluetoothAdapter adapter;
    private MainScannerSdk sdk;
    /**
     * Set only by startSpp and connectSpp, so these three fields stay null in tests that do not
     * use SPP.
     */
    private ServiceController<SppBlueToothServce> sppService;
    private SppBlueToothServce spp;
    private BluetoothSocket socket;

    @Subscribe
    public void onMessage(SdkMessage message) {
        messages.add(message);
    }

    @Subscribe
    public void onHandlerFailure(SubscriberExceptionEvent event) {
        handlerFailures.add(event.throwable);
    }

    @Before
    public void setUp() throws Exception {
        // The default bus is static: each test starts with one that no earlier service is on.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static field null, the next getDefault call builds a new bus.
        bus.set(null, null);
        EventBus.getDefault().register(this);
        app = RuntimeEnvironment.getApplication();
        adapter = BluetoothAdapter.getDefaultAdapter();
        // aFailedSppConnectIsTriedAgainASecondLater turns the adapter back off to make socket
        // creation fail.
        shadowOf(adapter).setEnabled(true);
        // Clearing the singleton keeps initSdk and getInstence from returning the instance an
        // earlier test left behind.
        MainScannerSdk.mainScannerSdk = null;
        MainScannerSdk.initSdk(app);
        sdk = MainScannerSdk.getInstence();
    }

    @After
    public void noBusHandlerFailed() {
        // Only the first recorded failure is rethrown, as the cause of the AssertionError.
        if (!handlerFailures.isEmpty()) throw new AssertionError(handlerFailures.get(0));
    }

    @Test
    public void discoveryListsEachFoundDeviceOnceUntilTheActivityIsDestroyed() {
        sdk.setModel(4);
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        List<List<BluetoothDevice>> lists = new ArrayList<>();
        // Each callback copies the list it receives, so later additions by the SDK cannot change
        // what was recorded.
        sdk.getBlueToothList(devices -> lists.add(new ArrayList<>(devices)), activity.get());
        shadowOf(Looper.getMainLooper()).idle();
        // A second request on the same activity must not add a second delivery: the expected
        // result holds exactly two lists, one per distinct device.
        sdk.getBlueToothList(devices -> lists.add(new ArrayList<>(devices)), activity.get());
        BluetoothDevice a = device("00:11:22:33:44:01", "A", BluetoothDevice.DEVICE_TYPE_CLASSIC);
        BluetoothDevice b = device("00:11:22:33:44:02", "B", BluetoothDevice.DEVICE_TYPE_CLASSIC);
        // Device a is found twice, and the duplicate must produce no callback.
        for (BluetoothDevice found : List.of(a, a, b)) {
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(List.of(a), List.of(a, b)), lists);

        // Discovery is tied to the activity passed in, so destroying that activity must stop the
        // scan and remove the ACTION_FOUND receiver.
        activity.destroy();
        assertFalse(adapter.isDiscovering());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(BluetoothDevice.ACTION_FOUND)).isEmpty());
    }

    @Test
    public void sdpServerReportsTheDeviceThatConnects() throws Exception {
        sdk.setModel(4);
        List<BluetoothDevice> found = new CopyOnWriteArrayList<>();
        // The listening socket is created on a background thread, so it is polled for below
        // instead of being read right away.
        sdk.OpenSdpService(found::add);
        BluetoothServerSocket server = null;
        // Up to 500 tries 10 ms apart, about five seconds, before server stays null and the test
        // fails on it.
        for (int i = 0; i < 500 && server == null; i++, Thread.sleep(10)) server = field(sdk, "bluetoothServerSocket");
        BluetoothDevice device = device("00:11:22:33:44:03", "Scanner", BluetoothDevice.DEVICE_TYPE_CLASSIC);
        // The shadow hands this device to the accept call that is waiting on the server socket.
        shadowOf(server).deviceConnected(device);
        // The callback runs on the accept thread, so the test waits for it in the same way.
        for (int i = 0; i < 500 && found.isEmpty(); i++) Thread.sleep(10);
        assertEquals(List.of(device), found);
    }

    @Test
    public void sdpServerEndsWhenAcceptFails() throws Exception {
        sdk.setModel(4);
        sdk.OpenSdpService(device -> { });
        BluetoothServerSocket server = null;
        for (int i = 0; i < 500 && server == null; i++, Thread.sleep(10)) server = field(sdk, "bluetoothServerSocket");
        Thread accepting = field(sdk, "acceptThread");
        server.close();
        accepting.interrupt(); // a closed socket ends a waiting accept on a device; the shadow's needs this
        accepting.join(5000);
        // The thread must end once accept fails, and must not go back to waiting.
        assertFalse(accepting.isAlive());
    }

    @Test
    public void discoveryReconnectsTheSavedBleDeviceOnce() {
        BluetoothDevice saved = device("00:11:22:33:44:08", "Scanner", BluetoothDevice.DEVICE_TYPE_LE);
        BluetoothDevice a = device("00:11:22:33:44:09", "A", BluetoothDevice.DEVICE_TYPE_LE);
        BluetoothDevice b = device("00:11:22:33:44:0A", "B", BluetoothDevice.DEVICE_TYPE_LE);
        // Set before the singleton is dropped, so the flag has to outlast the instance for the
        // rebuilt SDK to reconnect.
        sdk.setReconnect(true);
        app.getSharedPreferences("scanerSdk", 0).edit().putString("lastModel", "ble").putString("lastName", "Scanner")
                .putString("address", saved.getAddress()).apply();
        MainScannerSdk.mainScannerSdk = null;
        // The rebuilt SDK reads the saved ble entry and waits for that address to show up in
        // discovery.
        MainScannerSdk reconnecting = MainScannerSdk.getInstence();
        // The saved device is found first in one round and last in the other, so the match cannot
        // depend on its position.
        for (List<BluetoothDevice> order : List.of(List.of(saved, a), List.of(a, b, saved))) {
            for (BluetoothDevice found : order) {
                app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly one service start per round, with the saved device as its extra, however
            // many other devices were found.
            assertEquals(saved, shadowOf(app).getNextStartedService().getParcelableExtra("bluetoothDevice"));
            assertNull(shadowOf(app).getNextStartedService());
            // A new listing request comes before the next round, and that round expects one more
            // start with the saved device.
            reconnecting.getBlueToothList(null, null);
        }
    }

    @Test
    public void aFailedSppConnectIsTriedAgainASecondLater() throws Exception {
        shadowOf(adapter).setEnabled(false); // so no socket can be made
        startSpp();
        // Type 107 is also what a refused device posts in aDeviceOfTheWrongTypeIsRefused.
        await(107);
        Thread attempt = field(spp, "connectThread");
        attempt.join(5000);
        // The finished attempt is still the thread in connectThread, so no new attempt has started
        // yet.
        assertSame(attempt, field(spp, "connectThread"));
        sdk.changeTimeInterval(1, "50"); // a command while there is no socket
        // await returns any matching message already recorded, so the first 107 is cleared and the
        // next await has to see a new one.
        messages.clear();
        // Moves the main looper's clock one second ahead, so work posted with a delay of up to a
        // second runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(107);
    }

    @Test
    public void sppStartedTwiceKeepsOneConnectThread() throws Exception {
        connectSpp();
        Thread reader = field(spp, "connectThread");
        // A second start command for the same service with start id 2.
        sppService.startCommand(0, 2);
        assertSame(reader, field(spp, "connectThread"));
    }

    @Test
    public void sppAsksForTheModuleAfterConnecting() throws Exception {
        connectSpp();
        // The module query is written only after the looper's clock moves a second ahead; written
        // then has to drain exactly its framed bytes and nothing else.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertArrayEquals(ScannerUtil.getCommandBtye("%MODULESN#"), written(shadowOf(socket).getOutputStreamSink()));
    }

    @Test
    public void destroyingTheSppServiceClosesTheLinkAndEndsTheReader() throws Exception {
        connectSpp();
        Thread reader = field(spp, "connectThread");
        // Runs onDestroy on the service, which must unregister from the bus and close the socket
        // before the checks below.
        sppService.destroy();
        assertFalse(EventBus.getDefault().isRegistered(spp));
        assertFalse(socket.isConnected());
        // The written bytes wake the blocked read, so the reader loop can see the closed link and
        // return before the join times out.
        shadowOf(socket).getInputStreamFeeder().write(SCAN); // the shadow's read does not end on close
        reader.join(5000);
        assertFalse(reader.isAlive());
    }

    @Test
    public void sppConnectReportsTheLinkAndTheScannedBytes() throws Exception {
        connectSpp();
        assertTrue(sdk.isRedy());
        // This saved mode is what aSavedDeviceIsReconnectedOnStart relies on to pick SPP again.
        assertEquals("spp", app.getSharedPreferences("scanerSdk", 0).getString("lastModel", ""));
        shadowOf(socket).getInputStreamFeeder().write(SCAN);
        // Type 101 carries the received bytes unchanged, CR LF included.
        assertArrayEquals(SCAN, await(101).s);
    }

    @Test
    public void settingsReachTheScannerFramedWithTheirChecksum() throws Exception {
        connectSpp();
        sdk.setLengthForCode(1002, 12, 40);
        sdk.SendCustomLEDBeep(3);
        // The two commands appear back to back in call order. connectSpp idles the looper without
        // moving its clock, so the module query seen in sppAsksForTheModuleAfterConnecting has not
        // been written yet, and the sink holds only these bytes.
        byte[] expected = {0x09, (byte) 0xc6, 0x04, 0x00, (byte) 0xff, 0x16, 0x12, 0x17, 0x40, (byte) 0xfd, (byte) 0xaf,
                '$', 'B', 'U', 'Z', 'Z', '#', 'B', '3'};
        assertArrayEquals(expected, written(shadowOf(socket).getOutputStreamSink()));
    }

    @Test
    public void aDeviceOfTheWrongTypeIsRefused() throws Exception {
        sdk.setModel(4);
        // An LE device in SPP mode is refused at once: false is returned, type 107 is posted and
        // no service is started.
        assertFalse(sdk.connectSppBlueTooth(device("00:11:22:33:44:04", "Ble", BluetoothDevice.DEVICE_TYPE_LE)));
        await(107);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void switchingModeClosesTheSppLink() throws Exception {
        connectSpp();
        sdk.setModel(5);
        assertFalse(sdk.isRedy());
        assertFalse(socket.isConnected());
        assertFalse(EventBus.getDefault().isRegistered(spp));
        assertTrue(shadowOf(spp).isStoppedBySelf());
        // An empty sink shows that no bytes reach the scanner while the link is torn down.
        assertEquals(0, shadowOf(socket).getOutputStreamSink().available());
    }

    @Test
    public void bleConnectCarriesDataBothWaysUntilTheModeChanges() throws Exception {
        sdk.setModel(5);
        BluetoothDevice device = device("00:11:22:33:44:05", "BleScanner", BluetoothDevice.DEVICE_TYPE_LE);
        // The same connect call serves BLE when the model is 5, and starts BleBlueToothServce
        // instead.
        assertTrue(sdk.connectSppBlueTooth(device));
        BleBlueToothServce ble = Robolectric.buildService(BleBlueToothServce.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
        // The GATT that the started service opened on the device.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // Random UUIDs for the service and characteristic, so the SDK has to find the data
        // characteristic without knowing these IDs; this one offers notify and write without
        // response.
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        // 0x2902 is the standard Client Characteristic Configuration descriptor, which is written
        // to turn notifications on.
        data.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(data);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(data);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        await(106);
        assertEquals("ble", app.getSharedPreferences("scanerSdk", 0).getString("lastModel", ""));

        // The shadow delivers no notifications: the callback is called as the stack calls it.
        data.setValue(new byte[]{'A', 'B', 0x12});
        // One change event yields two 101 messages, with the last byte delivered on its own after
        // 'A' and 'B'.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, data);
        assertEquals(List.of("[65, 66]", "[18]"), payloads(101));
        // The command text is not sent as given: the scanner receives the translated bytes checked
        // next, the same ones the USB test expects.
        sdk.sendCommand("%000606");
        assertArrayEquals("$BUZZ#1".getBytes(), shadowOf(gatt).getLatestWrittenBytes());

        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        await(112);
        // isRedy still reports true after the disconnect message; the GATT is closed only by the
        // mode change that follows.
        assertTrue(sdk.isRedy());
        sdk.setModel(4);
        assertTrue(shadowOf(gatt).isClosed());
        assertFalse(EventBus.getDefault().isRegistered(ble));
    }

    @Test
    public void usbConnectCarriesDataBothWays() throws Exception {
        // A CDC data interface with one bulk IN endpoint at 0x81 and one bulk OUT endpoint at
        // 0x02; the IN packet size equals SCAN.length, so one packet holds the whole line.
        UsbInterface serial = new UsbInterface(0, 0, "serial", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        serial.setEndpoints(new Parcelable[]{new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, SCAN.length, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "config", 0, 0);
        configuration.setInterfaces(new Parcelable[]{serial});
        // The builder needs a serial reader, and this one answers "1" for every package.
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x5678, 0, 0, 0, "maker", "scanner", "1.0",
                new UsbConfiguration[]{configuration}, "1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
        // Adds the device with permission already granted, so no permission request is needed.
        shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, true);
        ServiceController<UsbService> usb = Robolectric.buildService(UsbService.class).create();
        // Binding to UsbService returns the binder of the instance created above, so the SDK talks
        // to a service this test can reach.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UsbService.class), usb.get().onBind(null));
        sdk.setModel(2);
        await(105);
        assertTrue(sdk.isRedy());

        UsbDeviceConnection connection = field(usb.get(), "connection");
        // writeIncomingData throws IllegalStateException until the service's reader is waiting on
        // the connection, so it is retried every 10 ms and the exception is rethrown on the 501st
        // try.
        for (int i = 0; ; i++, Thread.sleep(10)) {
            try {
                shadowOf(connection).writeIncomingData(SCAN);
                break;
            } catch (IllegalStateException readerNotStarted) {
                if (i == 500) throw readerNotStarted;
            }
        }
        assertArrayEquals(SCAN, await(101).s);
        sdk.sendCommand("%000606");
        // Seven bytes, the length of "$BUZZ#1".
        byte[] written = new byte[7];
        shadowOf(connection).readOutgoingData(written);
        assertArrayEquals("$BUZZ#1".getBytes(), written);
        // Destroyed at the end so the service does not keep running after this test.
        usb.destroy();
    }

    @Test
    public void aSavedDeviceIsReconnectedOnStart() {
        BluetoothDevice saved = device("00:11:22:33:44:06", "Scanner", BluetoothDevice.DEVICE_TYPE_CLASSIC);
        // Set.of has no fixed order, so the SDK has to pick the saved device by its saved name or
        // address, not by its place in the bonded set.
        shadowOf(adapter).setBondedDevices(Set.of(device("00:11:22:33:44:07", "Other", BluetoothDevice.DEVICE_TYPE_CLASSIC), saved));
        sdk.setReconnect(true);
        app.getSharedPreferences("scanerSdk", 0).edit().putString("lastModel", "spp").putString("lastName", "Scanner")
                .putString("address", saved.getAddress()).apply();
        MainScannerSdk.mainScannerSdk = null;
        // The rebuilt instance takes model 4 from the saved "spp" entry and starts the SPP service
        // with the saved device.
        assertEquals(4, MainScannerSdk.getInstence().getModel());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SppBlueToothServce.class.getName(), started.getComponent().getClassName());
        assertEquals(saved, started.getParcelableExtra("bluetoothDevice"));
    }

    /**
     * Returns once type 106 is recorded; by then the service's connect thread has set its socket
     * field.
     */
    private void connectSpp() throws Exception {
        startSpp();
        await(106);
        socket = field(spp, "bluetoothSocket");
    }

    /**
     * Robolectric records the started intent but runs no service, so the test builds
     * SppBlueToothServce from that intent and calls its first start command.
     */
    private void startSpp() {
        sdk.setModel(4);
        assertTrue(sdk.connectSppBlueTooth(device("00:11:22:33:44:55", "Scanner", BluetoothDevice.DEVICE_TYPE_CLASSIC)));
        sppService = Robolectric.buildService(SppBlueToothServce.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        spp = sppService.get();
    }

    /**
     * The device type decides whether SPP or BLE mode accepts the device.
     */
    private BluetoothDevice device(String address, String name, int type) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        shadowOf(device).setType(type);
        return device;
    }

    /**
     * Polls up to 500 times, 10 ms apart, idling the main looper each time. It returns the first
     * recorded message of that type, including one from before the call, so callers clear messages
     * when they need a new one.
     */
    private SdkMessage await(int type) throws InterruptedException {
        for (int i = 0; i < 500; i++, Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (SdkMessage message : messages) if (message.type == type) return message;
        }
        throw new AssertionError("no message of type " + type);
    }

    private List<String> payloads(int type) {
        List<String> payloads = new ArrayList<>();
        // Arrays.toString turns each payload into text that List equality can compare.
        for (SdkMessage message : messages) if (message.type == type) payloads.add(Arrays.toString(message.s));
        return payloads;
    }

    /**
     * Reads only what is in the pipe at the moment of the call and does not wait for more.
     */
    private static byte[] written(PipedInputStream sink) throws Exception {
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        return bytes;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
