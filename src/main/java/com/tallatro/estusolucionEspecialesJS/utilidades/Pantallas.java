package com.tallatro.estusolucionEspecialesJS.utilidades;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obmeren.scannersdk.MainScannerSdk;
import com.tallatro.estusolucionEspecialesJS.R;
import com.tallatro.estusolucionEspecialesJS.adapter.EstadosSpinnerAdapter;
import com.tallatro.estusolucionEspecialesJS.databinding.ToolBarBinding;
import com.tallatro.estusolucionEspecialesJS.db.Db;
import com.tallatro.estusolucionEspecialesJS.modelos.CiudadesD;
import com.tallatro.estusolucionEspecialesJS.modelos.Estado;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.escaneoGuia.listBluetooth.BluetoothLlistActivity;

import java.util.ArrayList;
import java.util.List;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/** What several screens share: their toolbar, the scanner, the states of the Db and the regions. */
public class Pantallas {

    /** Title "<titulo> - App <versionApp>"; the up arrow opens arriba and closes the screen. */
    public static void barra(AppCompatActivity activity, ToolBarBinding toolbar, String titulo, Class<?> arriba) {
        // Must come before the next line, since getSupportActionBar is this toolbar only once it
        // is set.
        activity.setSupportActionBar(toolbar.getRoot());
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.lblTextoToolbar.setText(titulo + " - App " + activity.getString(R.string.versionApp));
        toolbar.getRoot().setNavigationOnClickListener(v -> {
            // With arriba null, the arrow only closes the screen.
            if (arriba != null) activity.startActivity(new Intent(activity, arriba));
            activity.finish();
        });
    }

    /**
     * Puts the scanner SDK in Bluetooth SPP mode and opens the device list, unless a scanner is
     * connected; the Bluetooth permissions that discovery needs are asked for first.
     */
    public static void escaner(Activity activity) {
        MainScannerSdk escaner = MainScannerSdk.getInstence();
        if (escaner.connected) {
            Toast.makeText(activity, "El escaner ya esta conectado", Toast.LENGTH_SHORT).show();
            return;
        }
        // From Android 12 (S), discovery and connecting also need BLUETOOTH_SCAN and
        // BLUETOOTH_CONNECT; before it, fine location alone.
        String[] permisos = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        for (String permiso : permisos) {
            if (ContextCompat.checkSelfPermission(activity, permiso) != PackageManager.PERMISSION_GRANTED) {
                // Asks for the whole set with request code 3 and stops. The scanner is set up only
                // by a later call that finds every permission granted.
                ActivityCompat.requestPermissions(activity, permisos, 3);
                return;
            }
        }
        escaner.setModel(4);
        activity.startActivity(new Intent(activity, BluetoothLlistActivity.class));
    }

    public static Db db(Activity activity) {
        // A new helper on every call. The version resource must parse as an int, or this throws
        // NumberFormatException.
        return new Db(activity, activity.getString(R.string.name_bd), null, Integer.parseInt(activity.getString(R.string.version_database)));
    }

    /** The states of the Db table estados in the spinner; when it is empty they are fetched first. */
    public static void estados(Activity activity, Spinner spinner) {
        String url = ServicioSoap.url(activity);
        // The database work and the service call run on ServicioSoap's single background thread.
        // The spinner is filled on the main thread, and only on success.
        ServicioSoap.ejecutar(activity, () -> {
            SQLiteDatabase base = db(activity).getWritableDatabase();
            // The service is asked only while the table is empty, so rows already stored are never
            // refreshed from it.
            if (DatabaseUtils.queryNumEntries(base, "estados") == 0) {
                JSONObject datos = new XmlToJson.Builder(ServicioSoap.texto(url, "Estados")).build().toJson().getJSONObject("NewDataSet");
                JSONArray lista = datos.getJSONArray("ENV_ESTADO");
                for (int i = 0; i < lista.length(); i++)
                    base.execSQL("insert or ignore into estados values (?,?)", new Object[]{lista.getJSONObject(i).getString("CODEST"), lista.getJSONObject(i).getString("NOMEST")});
            }
            ArrayList<Estado> estados = new ArrayList<>();
            // Columns are read by position: 0 is the code and 1 the name, the same order they were
            // inserted in.
            try (Cursor cursor = base.rawQuery("select * from estados", null)) {
                while (cursor.moveToNext()) estados.add(new Estado(cursor.getString(0), cursor.getString(1)));
            } finally {
                // Closes the database whether or not reading the rows fails.
                base.close();
            }
            return estados;
        }, estados -> spinner.setAdapter(new EstadosSpinnerAdapter(activity, estados)));
    }

    /** The regions of the service (ListaRegional). */
    public static List<CiudadesD> regiones(String url) throws Exception {
        List<CiudadesD> regiones = new ArrayList<>();
        // An empty DataSet gives an empty list.
        for (SoapObject fila : ServicioSoap.filas(url, "ListaRegional"))
            regiones.add(new CiudadesD(fila.getProperty("CODREG").toString(), fila.getProperty("NOMREG").toString(), fila.getProperty("PUERTA_EMBARQUE").toString()));
        return regiones;
    }

    public static <T> ArrayAdapter<T> lista(Activity activity, List<T> datos) {
        return new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, datos);
    }
}
