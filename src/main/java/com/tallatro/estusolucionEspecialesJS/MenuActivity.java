/*
 * Fetches the menu sections for the current user and menu code 1001 from GestionarMenu on a worker
 * thread and shows them in a grid. A tap opens Menuotros for section 1 or MenuLogistica for
 * section 2 and closes this screen. The activity also installs a process-wide uncaught exception
 * handler that logs the stack trace through LogErrorDB before passing the crash on. A connectivity
 * receiver is registered only while the screen is resumed, and public static fields expose two of
 * its views outside the class.
 */
package com.tallatro.estusolucionEspecialesJS;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tallatro.estusolucionEspecialesJS.databinding.ToolBarBinding;
import com.tallatro.estusolucionEspecialesJS.modelos.MenuPrincipal;
import com.tallatro.estusolucionEspecialesJS.receiver.NetworkChangeReceiver;
import com.tallatro.estusolucionEspecialesJS.utilidades.LogErrorDB;
import com.tallatro.estusolucionEspecialesJS.utilidades.Pantallas;
import com.tallatro.estusolucionEspecialesJS.utilidades.ServicioSoap;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.ksoap2.serialization.SoapObject;

/** Main menu: the GestionarMenu entries of its own CodMenu, leading to Transporte and Logistica. */
public class MenuActivity extends AppCompatActivity {

    private static final String METHOD_MENU = "GestionarMenu";
    private static final int COD_MENU = 1001;
    static String TAG = MenuActivity.class.getSimpleName();

    public static TextView lblConnMenu;
    public static RelativeLayout rlCnn;

    ArrayList<MenuPrincipal> items = new ArrayList<>();
    GridView mGridView;
    String BASE_URL;
    /**
     * A single receiver instance is registered in onResume and unregistered in onPause, so each
     * registration has a matching removal.
     */
    private final NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();
    private Thread.UncaughtExceptionHandler manejadorAnterior;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The previous default handler is saved before being replaced, so crashes still reach it
        // after they are logged.
        manejadorAnterior = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> excepcionCapturada(e));
        setContentView(R.layout.activity_menuotros);

        // The title appends the saved strPlacaTitle value, or nothing when that preference is
        // absent.
        Pantallas.barra(this, ToolBarBinding.bind(findViewById(R.id.toolbar)), "Menu Principal "
                + getSharedPreferences(getString(R.string.SPREF), Context.MODE_PRIVATE).getString("strPlacaTitle", ""), ListaPlacasActivity.class);

        mGridView = findViewById(R.id.gdvPrincipal);
        lblConnMenu = findViewById(R.id.lblConnMenu);
        rlCnn = findViewById(R.id.rlCnn);

        // BASE_URL must be set before cargarMenu starts, because both the worker thread and the
        // crash handler read it.
        BASE_URL = ServicioSoap.url(this);
        cargarMenu(ServicioSoap.idUsuario(this));

        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            MenuPrincipal m = (MenuPrincipal) mGridView.getItemAtPosition(position);
            // Ids come from each row's CODSEC. Any id other than 1 or 2 does nothing on tap.
            if (m.getId() == 1) {
                startActivity(new Intent(this, Menuotros.class));
                finish();
            }
            if (m.getId() == 2) {
                startActivity(new Intent(this, MenuLogistica.class));
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(networkChangeReceiver);
        super.onPause();
    }

    private void cargarMenu(int idUsuario) {
        // The handler is bound to the main looper, so the grid's adapter is set on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // A new single-thread executor is created on each call and runs the SOAP request off the
        // main thread.
        Executors.newSingleThreadExecutor().execute(() -> {
            ArrayList<MenuPrincipal> lista = new ArrayList<>();
            try {
                for (SoapObject fila : ServicioSoap.filas(BASE_URL, METHOD_MENU, "CodUsu", idUsuario, "CodMenu", COD_MENU)) {
                    // getIdentifier returns 0 when IMGMEN names no drawable in this package;
                    // MenuAdapter then leaves the image unset.
                    int imagen = getResources().getIdentifier(fila.getProperty("IMGMEN").toString(), "drawable", getPackageName());
                    lista.add(new MenuPrincipal(Integer.parseInt(fila.getProperty("CODSEC").toString()), imagen,
                            fila.getProperty("SECCION").toString()));
                }
            } catch (Exception e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
            }
            handler.post(() -> {
                items = lista;
                mGridView.setAdapter(new MenuAdapter(this, items));
            });
        });
    }

    /**
     * Writes the stack trace to a string and stores it with the user id, the canonical class name
     * and the service URL.
     */
    private void excepcionCapturada(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        LogErrorDB.LogError(ServicioSoap.idUsuario(this), writer.toString(), getClass().getCanonicalName(), BASE_URL, this);
        // The handler runs on the crashing thread; the crash goes on to the handler found before.
        if (manejadorAnterior != null) manejadorAnterior.uncaughtException(Thread.currentThread(), e);
    }
}
