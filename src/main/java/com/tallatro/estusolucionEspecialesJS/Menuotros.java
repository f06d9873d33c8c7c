/*
 * Shows a grid of transport options loaded from a SOAP service at the URL stored under
 * "urlColegio", then sends each tapped entry, by its id, to another screen or action. onCreate
 * installs a process-wide crash handler, checks the location setting, starts MenuAsyncTask, sets
 * an adapter on the still-empty list and starts two question downloads. The task later fills items
 * and sets a fresh adapter. Entry 10 sends kept guides on a background thread and shows the count
 * in a toast. BASE_URL and sharedPreferences are set in onCreate and later read by the task and
 * the crash handler.
 */
package com.tallatro.estusolucionEspecialesJS;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallatro.estusolucionEspecialesJS.modelos.MenuPrincipal;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.enReparto.detail.firma.FirmaImagenViewModel;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.historicoGuias.HistoricoGuia;
import com.tallatro.estusolucionEspecialesJS.utilidades.LogErrorDB;
import com.tallatro.estusolucionEspecialesJS.utilidades.NetworkUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Menuotros extends AppCompatActivity {

    /**
     * Used as the SOAP method name and, prefixed with NAMESPACE, as the SOAP action of the call.
     */
    private static final String METHOD_MENU = "GestionarMenu";
    private static final String ACTION_TEMPERATURA = "TemperaturaConductor";
    private static final String ACTION_ADICIONAR_CHECK_LIST = "AdicionarCheckList";
    private static final String ACTION_ADICIONAR_CHECK_LIST_PESV = "AdicionarCheckListPESV";
    private static final String NAMESPACE = "http://tempuri.org/";
    /**
     * Endpoint read from preferences in onCreate; used both by MenuAsyncTask and by
     * excepcionCapturada when logging.
     */
    String BASE_URL;
    /**
     * Assigned in onCreate to this screen's views; being static, they hold whatever the most
     * recently created instance assigned.
     */
    public static TextView lblConnMenu;
    public static RelativeLayout rlCnn;
    /**
     * Backing list of the grid; it starts empty and is filled only in onPostExecute.
     */
    ArrayList<MenuPrincipal> items = new ArrayList<>();
    GridView mGridView;
    ProgressBar progress;
    Toolbar toolbar;
    ProgressDialog p;
    SharedPreferences sharedPreferences;
    static  String TAG= Menuotros.class.getCanonicalName();
    private static boolean foreground = true;
    /**
     * Saved before the default handler is replaced, so excepcionCapturada can pass each exception
     * on to it.
     */
    private Thread.UncaughtExceptionHandler manejadorAnterior;




    /**
     * The back key is swallowed, so the screen is left through the toolbar arrow or a menu entry
     * that starts another screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every uncaught exception in the process, on any thread, is sent to LogErrorDB with this
        // activity as context, then passed on to the handler that was there before. The handler
        // stays installed after the activity is gone.
        manejadorAnterior = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, excepcion) -> {excepcionCapturada(thread, excepcion);});

        setContentView(R.layout.activity_menuotros);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);


        // The up arrow opens MenuActivity explicitly and finishes this screen, so it does not
        // depend on what is on the back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentMenu = new Intent(Menuotros.this,MenuActivity.class);
                startActivity(intentMenu);
                finish();
            }
        });

        TextView lblTitulo = toolbar.findViewById(R.id.lblTextoToolbar);
        lblTitulo.setText("Otros / Transporte - App SisColint "+ this.getResources().getString(R.string.versionApp));

        mGridView = findViewById(R.id.gdvPrincipal);
        lblConnMenu = findViewById(R.id.lblConnMenu);
        rlCnn = findViewById(R.id.rlCnn);


        // excepcionCapturada reads this field, so a crash before this line reaches the handler
        // with it still null; the handler's finally block still passes the exception on.
        this.sharedPreferences = getSharedPreferences(getString(R.string.SPREF), Context.MODE_PRIVATE);

        GPSActivo();

        BASE_URL = this.sharedPreferences.getString("urlColegio", "");
        int idUsuario = this.sharedPreferences.getInt("idUsuario", 0);
        // Asks the service for menu code 1201 for the stored user id, 0 when none is stored; the
        // call is asynchronous, so the grid is still empty when onCreate returns.
        MenuAsyncTask menuAsyncTask = new MenuAsyncTask(idUsuario, 1201);
        menuAsyncTask.execute();



        // Adapter on the empty list so the grid is attached at once; onPostExecute replaces it
        // once rows arrive.
        MenuAdapter menuAdapter = new MenuAdapter(Menuotros.this, items);
        mGridView.setAdapter(menuAdapter);
        // Both question downloads start on every creation of this screen, one with the flag false
        // and one with true.
        get_question_online();
        get_question_pesv_online();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ids come from the CODSEC column of the service reply. Each id is tested
                // separately and an id with no branch does nothing. Entries 11, 12 and 13 keep
                // this screen open underneath; the other screen-opening entries finish it.
                MenuPrincipal menuPrincipal = (MenuPrincipal) mGridView.getItemAtPosition(position);


                // Entry 10 needs connectivity; without it only a toast is shown and nothing is
                // sent.
                if (menuPrincipal.getId() == 10) {
                    if(NetworkUtil.hayInternet(Menuotros.this) == true){
                        get_guias_offline();
                    }else{
                        Toast.makeText(Menuotros.this, "Conectese a internet para poder transmitir las guias completas", Toast.LENGTH_LONG).show();
                    }
                }
                if (menuPrincipal.getId() == 1) {
                    Intent intentLista = new Intent(Menuotros.this, BrujulaActivity.class);
                    startActivity(intentLista);
                    finish();
                }
                if (menuPrincipal.getId() == 2) {
                    Intent intentLista = new Intent(Menuotros.this, ListadoAgendaActivity.class);
                    startActivity(intentLista);
                    finish();
                }

                if (menuPrincipal.getId() == 5) {
                    Intent intentLista = new Intent(Menuotros.this, ListadoPreguntas.class);
                    startActivity(intentLista);
                    finish();
                }
                if (menuPrincipal.getId() == 7) {
                    // Entry 7 opens its screen only with connectivity; otherwise a toast explains
                    // why.
                    if(NetworkUtil.hayInternet(Menuotros.this) == true) {
                        Intent intentLista = new Intent(Menuotros.this, ListaRutaActivity.class);
                        startActivity(intentLista);
                        finish();
                    }else{
                        Toast.makeText(getApplicationContext(), "Necesita una conexión a internet para utilizar esta opción", Toast.LENGTH_LONG).show();
                    }
                }
                if (menuPrincipal.getId() == 6) {
                    Intent intentLista = new Intent(Menuotros.this, ListadoPreguntasPesv.class);
                    startActivity(intentLista);
                    finish();
                }
                if (menuPrincipal.getId() == 8) {
                    Intent intentLista = new Intent(Menuotros.this, HistoricoGuia.class);
                    startActivity(intentLista);
                    finish();
                }

                if (menuPrincipal.getId() == 9) {
                    Intent intentLista = new Intent(Menuotros.this, ListaCiudadesD.class);
                    startActivity(intentLista);
                    finish();
                }
                if (menuPrincipal.getId() == 11) {
                    Intent intentLista = new Intent(Menuotros.this, ListaCiudadesCotizacion.class);
                    startActivity(intentLista);
                }
                if (menuPrincipal.getId() == 12) {
                    Intent intentLista = new Intent(Menuotros.this, ServiciosActivity.class );
                    startActivity(intentLista);
                }
                if (menuPrincipal.getId() == 13) {
                    Intent intentLista = new Intent(Menuotros.this, ListaServiciosActivity.class );
                    startActivity(intentLista);
                }
            }
        });
    }

    private void GPSActivo(){
        try {

            // Location mode 0 is the "off" mode; if the setting cannot be read, the stack trace is
            // printed and no alert is shown.
            int gpsSignal = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
            if (gpsSignal == 0) {
                showGPSAlert();
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void showGPSAlert() {

        // OK opens the system location settings; Cancelar just closes the dialog. The check runs
        // only from onCreate, so it is not repeated when the user comes back.
        new AlertDialog.Builder(this)
                .setTitle("Señal GPS")
                .setMessage("No tiene activo el GPS")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(settingsIntent);

                    }
                })
                .setNegativeButton("Cancelar", null)
                .show();
    }



    /**
     * Turns the full stack trace into a string and logs it with the user id, this class name and
     * BASE_URL. The finally block makes the previous handler run even if logging throws, so the
     * usual crash handling still follows; with no previous handler the exception stops here.
     */
    private void excepcionCapturada(Thread thread, Throwable excepcion)
    {
        StringWriter stackTrace = new StringWriter();
        excepcion.printStackTrace(new PrintWriter(stackTrace));
        try {
            int idUsuario = sharedPreferences.getInt("idUsuario", 0);
            LogErrorDB.LogError(idUsuario, stackTrace.toString(), getClass().getCanonicalName(), BASE_URL, this);
        } finally {
            if (manejadorAnterior != null) manejadorAnterior.uncaughtException(thread, excepcion);
        }
    }



    /**
     * Inner, non-static class: it reads BASE_URL and writes items and mGridView of the enclosing
     * activity.
     */
    public class MenuAsyncTask extends AsyncTask<Integer, Integer, ArrayList<MenuPrincipal>> {
        int idUsuario;
        int intMenu;


        public MenuAsyncTask(int idUsuario, int intMenu) {
            super();
            this.idUsuario = idUsuario;
            this.intMenu = intMenu;
        }

        @Override
        protected ArrayList<MenuPrincipal> doInBackground(Integer... params) {


            SoapObject request = new SoapObject(NAMESPACE, METHOD_MENU);
            //Insert the parameter
            request.addProperty("CodUsu", idUsuario);
            request.addProperty("CodMenu", intMenu);
            // SOAP 1.2 envelope; dotNet true serialises parameters in the style .NET services
            // expect, and implicitTypes leaves out explicit xsi type attributes.
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            soapEnvelope.implicitTypes = true;

            soapEnvelope.setOutputSoapObject(request);
            soapEnvelope.dotNet = true;
            // Timeout of 30000 ms; debug keeps the request and response text on the transport.
            HttpTransportSE httpTransport = new HttpTransportSE(BASE_URL, 30000);
            httpTransport.debug = true;
            try {
                // Any failure is only logged, and execution falls through to the bodyIn check
                // below.
                httpTransport.call(NAMESPACE + METHOD_MENU, soapEnvelope);

            } catch (Exception exception) {
                Log.d(TAG, String.valueOf(exception.getMessage()));
                exception.printStackTrace();

            }
            ArrayList<MenuPrincipal> filas = new ArrayList<>();
            // No valid reply from the service: the menu stays empty.
            if (!(soapEnvelope.bodyIn instanceof SoapObject)) {
                return filas;
            }
            SoapObject bodyIn = (SoapObject) soapEnvelope.bodyIn;
            // The reply is walked by position: first property of the body is the result, its
            // second property the dataset, whose first child holds one SoapObject per menu row.
            SoapObject soapMenuSesion = (SoapObject) bodyIn.getProperty(0);
            SoapObject datasetMenu = (SoapObject) soapMenuSesion.getProperty(1);

            if (datasetMenu.getPropertyCount() > 0) {
                SoapObject data = (SoapObject) datasetMenu.getProperty(0);
                for (int i = 0; i < data.getPropertyCount(); i++) {
                    SoapObject dataItem = (SoapObject) data.getProperty(i);
                    // A non-numeric CODSEC throws here; nothing in this method catches it.
                    int idMenu = Integer.parseInt(dataItem.getProperty("CODSEC").toString());
                    String nombreMenu = dataItem.getProperty("SECCION").toString();
                    String nombreImagen = (dataItem.getProperty("IMGMEN").toString());
                    // getIdentifier returns 0 when no drawable has the name given in IMGMEN.
                    int idImagen = getResources().getIdentifier(nombreImagen, "drawable", getPackageName());
                    filas.add(new MenuPrincipal(idMenu, idImagen, nombreMenu));
                }

            }
            // The rows go into items on the UI thread, in onPostExecute, as the grid's adapter
            // reads that list there.
            return filas;
        }


        @Override
        protected void onPostExecute(ArrayList<MenuPrincipal> menuPrincipalArrayList) {
            super.onPostExecute(menuPrincipalArrayList);
            // Rows are appended without clearing, so a second run of the task would list each
            // entry twice.
            items.addAll(menuPrincipalArrayList);

            // A new adapter is set instead of notifying the old one, so the grid redraws from the
            // updated list.
            MenuAdapter menuAdapter = new MenuAdapter(Menuotros.this, items);
            mGridView.setAdapter(menuAdapter);

        }
    }

    public void get_question_online ()
    {
        // Same download as get_question_pesv_online, differing only in the flag passed, false
        // here.
        ListadoPreguntas.descargar(this, false);
    }

    public void get_question_pesv_online ()
    {
        ListadoPreguntas.descargar(this, true);
    }

    public void get_guias_offline(){
        // Sending runs off the UI thread; the count from sendKeptGuides is posted back with
        // runOnUiThread because the toast must be shown on the UI thread.
        Executors.newSingleThreadExecutor().execute(() -> {
            int enviadas = FirmaImagenViewModel.sendKeptGuides(this);
            runOnUiThread(() -> Toast.makeText(this, "Guias transmitidas: " + enviadas, Toast.LENGTH_LONG).show());
        });
    }

}
