/*
 * Lets the user pick a Bluetooth scanner to connect to, or goes straight to the code-scanning
 * screen when the SDK already reports a connection. onCreate builds the empty device list and its
 * adapter before initBluetooth, because the SDK's device callback fills that same list. If
 * Bluetooth is off, the system enable request starts, and its result runs initBluetooth again.
 * Picking a device shows a progress dialog and asks the SDK to connect. The outcome arrives later
 * as an EventBus SdkMessage, which closes this screen on a connect event.
 */
package com.tallatro.estusolucionEspecialesJS.ui.logistica.escaneoGuia.listBluetooth;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tallatro.estusolucionEspecialesJS.databinding.ActivityBluetoothlistBinding;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.escaneoGuia.EscaneoCodigoActivity;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.escaneoGuia.adapter.BlueListAdapter;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.obmeren.scannersdk.MainScannerSdk;
import com.obmeren.scannersdk.callback.SdkMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BluetoothLlistActivity extends AppCompatActivity implements View.OnClickListener {
    private ActivityBluetoothlistBinding binding;
    /**
     * onActivityResult matches this request code to tell the enable-Bluetooth result apart from
     * other results.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    BluetoothAdapter bluetoothAdapter;
    List<BluetoothDevice> bluetoothDeviceList;
    BlueListAdapter blueListAdapter;
    MainScannerSdk mainScannerSdk;
    /**
     * A new dialog is made for each connect attempt. It stays null until a device is chosen, which
     * eventBus checks.
     */
    SVProgressHUD svProgressHUD ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBluetoothlistBinding.inflate(getLayoutInflater());
        setContentView( binding.getRoot() );
        initView();
        // Registration happens before any connect can start, so the connection message is not
        // missed. The check avoids the exception EventBus throws on a second registration.
        if( !EventBus.getDefault().isRegistered(this) ) EventBus.getDefault().register(this);

        bluetoothDeviceList = new ArrayList<>();
        blueListAdapter =new BlueListAdapter(bluetoothDeviceList, getApplicationContext());
        binding.bluelistRecycler.setLayoutManager(new LinearLayoutManager(this));
        binding.bluelistRecycler.setAdapter(blueListAdapter);
        mainScannerSdk = MainScannerSdk.getInstence();

        initBluetooth();

        // finish() only schedules the close, so the rest of onCreate, including the listener
        // setup, still runs after the scanning screen is started.
        if(mainScannerSdk.connected){
            startActivity(new Intent(this, EscaneoCodigoActivity.class));
            finish();
        }

        // Once a device is tapped, the dialog stays up until the connect event reaches eventBus.
        blueListAdapter.setOnItemOnclickLisner((position, bluetoothDevice) -> {

            svProgressHUD  = new SVProgressHUD(this);
            svProgressHUD.showWithStatus("conectando...");
            mainScannerSdk.connectSppBlueTooth(bluetoothDevice);
        });

    }


    private void initBluetooth() {
        // getDefaultAdapter returns null on hardware without Bluetooth. Then only a toast is shown
        // and the list stays empty.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this,"Bluetooth NO SOPORTADO",Toast.LENGTH_LONG).show();
        } else {
            if (!bluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Without BLUETOOTH_CONNECT granted, the method returns without the enable
                // request, and the list stays empty.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }
                // The result arrives in onActivityResult, which calls this method again once the
                // user has turned Bluetooth on.
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            } else {
                // A device arriving through the SDP service is connected the same way as a tapped
                // row, on the main thread because it shows a dialog. It is opened first, because it
                // cancels any discovery in progress.
                mainScannerSdk.OpenSdpService(bluetoothDevice -> {
                    runOnUiThread(() -> {
                        svProgressHUD  = new SVProgressHUD(this);
                        svProgressHUD.showWithStatus("conectando...");
                        mainScannerSdk.connectSppBlueTooth(bluetoothDevice);
                    });
                });
                // The list contents are replaced in place, not the list object, because the
                // adapter holds this same reference.
                mainScannerSdk.getBlueToothList(bluetoothDevices -> {
                    bluetoothDeviceList.clear();
                    bluetoothDeviceList.addAll(bluetoothDevices);
                    blueListAdapter.notifyDataSetChanged();
                },this);
            }
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refusal only shows a toast, and the screen stays open with an empty list.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                initBluetooth();
            } else {
                Toast.makeText(this,"BlueTooth no disponible.",Toast.LENGTH_SHORT).show();
            }
        }
    }


    /* ----------------------------------------------
     Method for receiving events, from different
     other views ---------------------------------------------- */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(SdkMessage message){
        // 106: scanner connected
        if( message.type == 106){
            // The overridden onBackPressed does nothing, so finish() is what actually closes this
            // screen. The dialog exists only once a device was picked here.
            if (svProgressHUD != null) svProgressHUD.dismissImmediately();
            onBackPressed();
            finish();
        }
    }

    /* ----------------------------------------------
       METHODS FOR THE SESSION OF VIEWS
     ---------------------------------------------- */

    private void initView() {
        setSupportActionBar(binding.toolbar.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding.toolbar.getRoot().setNavigationOnClickListener(v -> { onBackPressed(); finish(); });
        binding.toolbar.lblTextoToolbar.setText("Seleccione un dispositivo");
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate, so the destroyed activity no longer receives
        // SDK messages.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
