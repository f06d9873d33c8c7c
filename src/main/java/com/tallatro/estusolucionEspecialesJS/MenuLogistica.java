/*
 * Shows the logistics menu as a grid of sections loaded from a SOAP service, and routes each
 * tapped section to its screen. onCreate installs a process-wide crash logger, starts the scanner
 * SDK and checks the location setting. It then reads the service URL and user id from preferences,
 * loads the menu on a worker thread and starts both survey downloads. The grid's click listener
 * either starts another activity and finishes this one, or sends kept guides in the background.
 */
package com.tallatro.estusolucionEspecialesJS;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallatro.estusolucionEspecialesJS.modelos.MenuPrincipal;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.cargueGuias.CargueActivity;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.enReparto.ListaGuiasActivity;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.enReparto.detail.firma.FirmaImagenViewModel;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.escaneoGuia.EscaneoCodigoActivity;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.historicoGuias.HistoricoGuia;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.recogidas.RecogidasActivity;
import com.tallatro.estusolucionEspecialesJS.utilidades.LogErrorDB;
import com.tallatro.estusolucionEspecialesJS.utilidades.NetworkUtil;
import com.obmeren.scannersdk.MainScannerSdk;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MenuLogistica extends AppCompatActivity {

    ArrayList<MenuPrincipal> items = new ArrayList<MenuPrincipal>();
    GridView mGridView;
    private SharedPreferences sharedPreferences;

    /**
     * Log tag built from Menuotros' class name, so log lines from cargarMenu carry that name
     * rather than this class's.
     */
    static String TAG = Menuotros.class.getName();

    private static final String METHOD_MENU = "GestionarMenu";
    private static final String NAMESPACE = "http://tempuri.org/";
    /**
     * Service URL read from the "urlColegio" preference in onCreate, or empty if it is not set;
     * used as the SOAP endpoint and also passed to LogErrorDB when a crash is logged.
     */
    String BASE_URL;

    Toolbar toolbar;

    private MainScannerSdk mainScannerSdk;

    private static boolean foreground = true;

    private Thread.UncaughtExceptionHandler manejadorAnterior;

    /**
     * Static fields, so each newly created MenuLogistica replaces the views they point at with its
     * own.
     */
    public static TextView lblConnMenu;
    public static RelativeLayout rlCnn;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default handler for every thread in the process: any crash after this
        // point is logged by excepcionCapturada, which then passes it on to the previous handler.
        manejadorAnterior = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> excepcionCapturada(e));

        setContentView(R.layout.activity_menuotros);

        toolbar = findViewById(R.id.toolbar);

        MainScannerSdk.initSdk(MenuLogistica.this.getApplication());
        mainScannerSdk = MainScannerSdk.getInstence();
        sharedPreferences = getSharedPreferences("scanerSdk", Context.MODE_PRIVATE);

        setSupportActionBar(toolbar);
        // Non-null here because the toolbar was set as the action bar on the previous line.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Toolbar arrow returns to MenuActivity and finishes this screen, since back is disabled.
        toolbar.setNavigationOnClickListener(v -> {
            Intent main = new Intent(this, MenuActivity.class);
            startActivity(main);
            finish();
        });

        TextView textoHeader = toolbar.findViewById(R.id.lblTextoToolbar);
        textoHeader.setText("Otros / " + "Logistica" + " - App SisColint " + getResources().getString(R.string.versionApp));

        mGridView = findViewById(R.id.gdvPrincipal);

        lblConnMenu = findViewById(R.id.lblConnMenu);
        rlCnn = findViewById(R.id.rlCnn);

        // App preference file that supplies both urlColegio and idUsuario; a missing idUsuario
        // reads as 0 and is sent as that value.
        sharedPreferences = getSharedPreferences(getString(R.string.SPREF), Context.MODE_PRIVATE);

        GPSActivo();

        BASE_URL = sharedPreferences.getString("urlColegio", "");
        // Menu code 1101 is sent as CodMenu together with the stored user id; the request runs off
        // the main thread, so the grid fills later.
        cargarMenu(sharedPreferences.getInt("idUsuario", 0), 1101);
        // Starts the ordinary survey download; the pesv variant on the next line differs only by
        // passing true.
        get_question_online();
        get_question_pesv_online();

        // Each id is tested by its own if, so an id with no branch does nothing, and every branch
        // that starts an activity also finishes this one. Ids 7 and 12 open their screens only
        // with internet access, otherwise a dialog is shown; id 10 sends kept guides when online
        // and otherwise only shows a toast.
        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            MenuPrincipal m = (MenuPrincipal) mGridView.getItemAtPosition(position);

            if(m.getId() == 10){
                if(NetworkUtil.hayInternet(MenuLogistica.this)){
                    get_guias_offline();
                }else{
                    Toast.makeText(MenuLogistica.this, "Conectese a internet para poder transmitir las guias completas", Toast.LENGTH_LONG).show();
                }
            }

            if(m.getId() == 1){//BRUJULA
                startActivity(new Intent(MenuLogistica.this, BrujulaActivity.class));
                finish();
            }
            if(m.getId() == 2){//Agenda
                startActivity(new Intent(MenuLogistica.this, ListadoAgendaActivity.class));
                finish();
            }
            if(m.getId() == 5){//Encuestas
                startActivity(new Intent(MenuLogistica.this, ListadoPreguntas.class));
                finish();
            }
            if(m.getId() == 6){//Encuestas Pesv
                startActivity(new Intent(MenuLogistica.this, ListadoPreguntasPesv.class));
                finish();
            }
            if(m.getId() == 7){//Consulta guia
                if(NetworkUtil.hayInternet(this)){
                    startActivity(new Intent(MenuLogistica.this, ListaFiltrosActivity.class));
                    finish();
                }else{
                    AlertDialog.Builder mensaje = new AlertDialog.Builder(this);
                    mensaje.setTitle("Informacion");
                    mensaje.setMessage("Por favor verificar tu conexion a internet e intentalo nuevamente.");
                    mensaje.setCancelable(false);
                    mensaje.setPositiveButton("Aceptar", null);

                    // The message view exists only once the dialog is shown, so it is looked up
                    // after show() to center its text.
                    AlertDialog alertDialog = mensaje.show();
                    TextView messageView = alertDialog.findViewById(android.R.id.message);
                    messageView.setGravity(Gravity.CENTER);
                }
            }
            if(m.getId() == 8){//Historico Guias
                startActivity(new Intent(MenuLogistica.this, HistoricoGuia.class));
                finish();
            }

            if(m.getId() == 9){//Devoluciones
                startActivity(new Intent(MenuLogistica.this, ListaCiudadesD.class));
                finish();
            }

            if(m.getId() == 11){//Cotizacion
                startActivity(new Intent(MenuLogistica.this, ListaCiudadesCotizacion.class));
                finish();
            }

            if(m.getId() == 13){//Entregas pendientes
                startActivity(new Intent(MenuLogistica.this, ListaGuiasActivity.class));
                finish();
            }
            if(m.getId() == 14){//Escaneo guia
                startActivity(new Intent(MenuLogistica.this, EscaneoCodigoActivity.class));
                finish();
            }
            if(m.getId() == 15){//cumplidos
                startActivity(new Intent(MenuLogistica.this, ListaCumplidosActivity.class));
                finish();
            }
            if(m.getId() == 16){//cargue guias
                startActivity(new Intent(MenuLogistica.this, CargueActivity.class));
                finish();
            }
            if(m.getId() == 17){//recogidas
                startActivity(new Intent(MenuLogistica.this, RecogidasActivity.class));
                finish();
            }

            if(m.getId() == 12){//Adicionar QR
                if(NetworkUtil.hayInternet(this)){
                    startActivity(new Intent(MenuLogistica.this, AdicionarQRActivity.class));
                    finish();
                }else{
                    AlertDialog.Builder mensaje = new AlertDialog.Builder(this);
                    mensaje.setTitle("Informacion");
                    mensaje.setMessage("Por favor verificar tu conexion a internet e intentalo nuevamente.");
                    mensaje.setCancelable(false);
                    mensaje.setPositiveButton("Aceptar", null);

                    AlertDialog alertDialog = mensaje.show();
                    TextView messageView = alertDialog.findViewById(android.R.id.message);
                    messageView.setGravity(Gravity.CENTER);
                }
            }
        });
    }

    /**
     * LOCATION_MODE 0 is the "off" mode, which raises the GPS dialog; if the setting cannot be
     * read, the stack trace is only printed and no dialog appears.
     */
    private void GPSActivo() {
        try {
            if (Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.LOCATION_MODE) == 0) {
                showGPSAlert();
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * OK opens the system location settings over this screen; Cancelar just closes the dialog.
     */
    private void showGPSAlert() {
        new AlertDialog.Builder(this)
                .setTitle("Señal GPS")
                .setMessage("No tiene activo el GPS")
                .setPositiveButton("OK", (dialogInterface, i) -> {
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(myIntent);
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }

    /**
     * Loads the menu entries; codUsu is the user code and codMenu the menu code sent as CodUsu and
     * CodMenu.
     */
    private void cargarMenu(int codUsu,  int codMenu){
        // A new single-thread executor is created on each call; the dialog and handler are
        // captured by the worker lambda.
        ProgressDialog progreso = new ProgressDialog(this);
        ExecutorService  executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            // Dialogs may only be shown from the main thread, so the worker posts this step back
            // to it before it starts the network call.
            runOnUiThread(() -> {
                progreso.setMessage("Cargando");
                progreso.show();
            });
            SoapObject request = new SoapObject(NAMESPACE, METHOD_MENU);
            request.addProperty("CodUsu", codUsu);
            request.addProperty("CodMenu", codMenu);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.implicitTypes = true;
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;

            // Timeout of 30000 ms, so a call that gets no reply gives up after 30 seconds and
            // reaches the bodyIn check below.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(BASE_URL ,30000);
            androidHttpTransport.debug = true;

            // A failed call is only logged; without a reply (or with a fault) the grid is left
            // empty and the progress dialog is closed.
            try {
                androidHttpTransport.call( NAMESPACE + METHOD_MENU, envelope);
            }
            catch(Exception e) {
                Log.d(TAG, String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            // bodyIn stays null when the call threw, and holds a SoapFault rather than a
            // SoapObject when the service returned a fault; both cases end here.
            if (!(envelope.bodyIn instanceof SoapObject)) {
                handler.post(progreso::cancel);
                return;
            }

            SoapObject bodyIn = (SoapObject)envelope.bodyIn;
            // Walks the reply as result, then its second property as the table, then the table's
            // first property as the list of rows; a table with no properties leaves items
            // unchanged.
            SoapObject dtMenu = (SoapObject)((SoapObject) bodyIn.getProperty(0)).getProperty(1);
            if(dtMenu.getPropertyCount()>0){
                SoapObject menu = (SoapObject) dtMenu.getProperty(0);
                for(int i=0;i<menu.getPropertyCount();i++){
                    SoapObject objMenu = (SoapObject) menu.getProperty(i);
                    // A CODSEC that is not an integer makes parseInt throw on this worker thread,
                    // which reaches the default handler installed in onCreate.
                    int id = Integer.parseInt(objMenu.getProperty("CODSEC").toString());
                    String nombre = objMenu.getProperty("SECCION").toString();
                    String logomenu = objMenu.getProperty("IMGMEN").toString();

                    // getIdentifier returns 0 when no drawable has the IMGMEN name, so such an
                    // entry is added with resource id 0.
                    int imageResource = getResources().getIdentifier(logomenu, "drawable", getPackageName());

                    // Rows are appended to items without clearing it first, so calling cargarMenu
                    // twice would list each section twice.
                    items.add(new MenuPrincipal(id , imageResource,nombre));
                }
            }
            // The adapter is built on the main thread after the loop has filled items, and the
            // progress dialog is closed.
            handler.post(() -> {
                MenuAdapter adapter = new MenuAdapter(MenuLogistica.this, items);
                mGridView.setAdapter(adapter);
                progreso.cancel();
            });
        });
    }

    /**
     * Converts the stack trace to text and logs it through LogErrorDB together with the stored
     * user id, this class's canonical name and BASE_URL.
     */
    private void excepcionCapturada(Throwable e){
        try {
            Writer writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));

            LogErrorDB.LogError(sharedPreferences.getInt("idUsuario", 0), writer.toString(), getClass().getCanonicalName(), BASE_URL, MenuLogistica.this);
        } finally {
            // The handler runs on the crashing thread.
            if (manejadorAnterior != null) manejadorAnterior.uncaughtException(Thread.currentThread(), e);
        }
    }

    /**
     * Sends guides on a new worker thread; sendKeptGuides returns the number sent, which is then
     * shown in a toast posted back to the main thread.
     */
    public void get_guias_offline(){
        Executors.newSingleThreadExecutor().execute(() -> {
            int enviadas = FirmaImagenViewModel.sendKeptGuides(this);
            runOnUiThread(() -> Toast.makeText(this, "Guias transmitidas: " + enviadas, Toast.LENGTH_LONG).show());
        });
    }

    /**
     * Passing false selects the ordinary survey download; get_question_pesv_online passes true for
     * the pesv surveys.
     */
    public void get_question_online(){ ListadoPreguntas.descargar(this, false); }

    public void get_question_pesv_online(){ ListadoPreguntas.descargar(this, true); }

}
