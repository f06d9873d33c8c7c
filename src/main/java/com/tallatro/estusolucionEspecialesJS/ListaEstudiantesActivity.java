/*
 * Shows the students of one route, fetched from a SOAP service, and sends a student's new state
 * together with the device's coordinates. onCreate reads the endpoint, user, route and hour from
 * shared preferences, and onResume starts ListarEstudiantesAsyncTask, which parses the reply into
 * rows and hands them to a new adapter with a total count. Tapping a row stores that student's
 * fields in preferences and opens EstadosDialogoActivity. update_estatus gathers coordinates into
 * latActiv/lngActiv, which the location listener also writes, and starts
 * ActualizarEstudianteAsyncTask only when both are known; after that call finishes, the list is
 * reloaded.
 */
package com.tallatro.estusolucionEspecialesJS;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tallatro.estusolucionEspecialesJS.adapter.ListaEstudiantesAdapter;
import com.tallatro.estusolucionEspecialesJS.modelos.ListaEstudiantes;
import com.tallatro.estusolucionEspecialesJS.utilidades.AppLocationService;
import com.tallatro.estusolucionEspecialesJS.utilidades.LogErrorDB;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ListaEstudiantesActivity extends AppCompatActivity implements LocationListener {
    /**
     * SOAP endpoint taken from the "urlColegio" preference, or an empty string when it is absent;
     * both background tasks read it when they run.
     */
    String BASE_URL;
    String PREFS_NAME;
    private static final String SOAP_ACTION_ACTUALIZAR = "http://tempuri.org/ActualizarEstadoEstudiante";
    private static final String METHOD_NAME_ACTUALIZAR = "ActualizarEstadoEstudiante";

    // PARAMETROS INICIALES

    private static final String SOAP_ACTION = "http://tempuri.org/ListaEstudiantes";
    private static final String METHOD_NAME = "ListaEstudiantes";
    /**
     * Namespace shared by the list request and the update request.
     */
    private static final String NAMESPACE = "http://tempuri.org/";

    SharedPreferences sharedPreferences;

    /**
     * Hour filter sent to the list service as "strHora"; it is null when the preference was never
     * stored.
     */
    String strHora;
    int idUsuario, idRuta;

    String lat;
    String lng;

    ArrayList<ListaEstudiantes> listaEstudiantes = new ArrayList();

    ListView mListView;

    static String  TAG = ListaEstudiantesActivity.class.getSimpleName();

    TextView lblTotalRegistros;

    LocationManager locationManager;

    /**
     * "0" means no coordinate is known yet. These are overwritten by onLocationChanged and by a
     * GPS fix in update_estatus.
     */
    String latActiv = "0";
    String lngActiv = "0";

    /**
     * Saved before replacing it so that a crash, once logged, still reaches the handler that was
     * installed before.
     */
    private Thread.UncaughtExceptionHandler manejadorAnterior;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This replaces the handler for every thread in the process, not just this screen, so any
        // uncaught crash anywhere is sent to LogErrorDB along with its stack trace, then passed on
        // to the handler that was there before.
        manejadorAnterior = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t,e) -> excepcionCapturada(t,e));
        setContentView(R.layout.activity_lista_estudiantes);
        mListView = findViewById(R.id.lstEstudiantes);
        lblTotalRegistros = findViewById(R.id.lblTotalRegistros);

        // Mode 0 is Context.MODE_PRIVATE; every setting on this screen comes from this one
        // preferences file.
        PREFS_NAME = getString(R.string.SPREF);
        sharedPreferences = getSharedPreferences(PREFS_NAME,0);

        BASE_URL = sharedPreferences.getString("urlColegio", "");
        // Missing ids read as 0 and are sent to the service as 0.
        idUsuario = sharedPreferences.getInt("idUsuario", 0);
        idRuta = sharedPreferences.getInt("idRuta", 0);
        strHora = sharedPreferences.getString("strHora", null);
        Toast.makeText(this,"ENTRO ACA", Toast.LENGTH_LONG).show();

        TextView txtregresar = findViewById(R.id.txtregresar);

        // Closes this screen and then opens the route list; FLAG_ACTIVITY_TASK_ON_HOME makes Back
        // from that task return to the home screen.
        txtregresar.setOnClickListener(view -> {
            finish();
            Intent intent = new Intent(this,ListaRutaActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            startActivity(intent);
        });

        mListView.setOnItemClickListener((parent, view, position, rowId) -> {


            // Reads the tapped row from the adapter and stores its fields with commit(), which
            // writes them synchronously, so they are in storage before the dialog starts. The name
            // is stored under both "nomEst" and "nombre", and the id is stored as a string but
            // passed to the dialog as an int extra.
            ListaEstudiantes item = (ListaEstudiantes) mListView.getItemAtPosition(position);
            int idEstCambio = item.getId();
            Log.d("ESTUDIANTES", "idEst: "+idEstCambio+", estado: "+item.getCodEst());

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("idEstCambio", idEstCambio+"");
            editor.putString("nomEst", item.getNombreEstudiante());
            editor.putString("celular", item.getcelular());
            editor.putString("nombre", item.getNombreEstudiante());
            editor.putString("origen", item.getDirOri());
            editor.putString("destino", item.getDirDest());
            editor.putString("hora_origen", item.getHora());
            editor.putString("hora_cita", item.gethoracita());
            editor.commit();


            Intent intent = new Intent(this,EstadosDialogoActivity.class);
            // flagEstado 0 goes to the dialog together with the student id and name.
            intent.putExtra("flagEstado", 0);
            intent.putExtra("idEstCambio", idEstCambio);
            intent.putExtra("nomEst", item.getNombreEstudiante());
            startActivity(intent);

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes to the foreground, including right after onCreate, so
        // the rows are fetched again from the service every time.
        listaEstudiantes.clear();
        new ListarEstudiantesAsyncTask(idRuta, idUsuario, strHora).execute();
    }
    /**
     * Turns the stack trace into text and logs it with the user id read fresh from preferences,
     * the class name and the endpoint. The finally block passes the crash on to the earlier
     * handler even if logging throws.
     */
    private void excepcionCapturada(Thread t, Throwable e) {
        try {
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            String errores = writer.toString();
            int idUsuario = sharedPreferences.getInt("idUsuario",0);
            LogErrorDB.LogError(idUsuario, errores, this.getClass().getCanonicalName(),BASE_URL, this);
        } finally {
            if (manejadorAnterior != null) manejadorAnterior.uncaughtException(t, e);
        }
    }

    /**
     * Registers for network updates, but those arrive later, so the check below sees only
     * coordinates from earlier fixes or the GPS read. For example, a first call with no earlier
     * fix and a null GPS location leaves both values at "0", shows the toast and sends nothing.
     */
    public void update_estatus(int idEstudiante, String estado){

        getLocation();
        // Re-read here so that the update task uses the current endpoint preference.
        BASE_URL = sharedPreferences.getString("urlColegio", "");

        // The permission dialog is asynchronous: this method does not wait for an answer and goes
        // on with the coordinates it already has. 101 is the request code.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
        }
        System.out.println("lat "+latActiv);
        System.out.println("lng "+lngActiv);

        Location location;
        AppLocationService appLocationService;
        appLocationService = new AppLocationService(ListaEstudiantesActivity.this);


        // A non-null GPS location from AppLocationService overrides whatever the network listener
        // has stored.
        location = appLocationService.getLocation(LocationManager.GPS_PROVIDER);
        if(location != null)
        {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            latActiv = String.valueOf(latitude);
            lngActiv = String.valueOf(longitude);
        }

        // The check compares strings, so only the initial "0" blocks the send. A real coordinate
        // of 0.0 becomes "0.0" and passes.
        if (latActiv.equals("0") || lngActiv.equals("0")){
            Toast.makeText(getApplicationContext(),"No se puede obtener su localización. Cierre esta ventana e intente de nuevo",Toast.LENGTH_LONG).show();
        }else {
            new ActualizarEstudianteAsyncTask(idEstudiante, estado, latActiv,lngActiv, idRuta).execute();
        }
    }

    /**
     * Without location permission, requestLocationUpdates throws SecurityException; it is printed
     * and no listener is registered.
     */
    void getLocation() {
        try {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Network updates arrive at most every 5000 ms or after 5 m of movement. Each one goes
            // to onLocationChanged, and the listener stays registered until onDestroy.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 5, this);
        }
        catch(SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationManager is set only once getLocation has run, so before that there is nothing to
        // unregister.
        if (locationManager != null) locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {

        // Called on the main thread, because the updates were requested from it. String.valueOf
        // gives the full double text, for example 4.6 becomes "4.6".
        latActiv = String.valueOf(location.getLatitude());
        lngActiv = String.valueOf(location.getLongitude());

        Log.d("ESTADOS", latActiv+","+ lngActiv);
    }
    /**
     * Required by LocationListener; changes in provider status are ignored.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Inner class, so it reads the activity's BASE_URL, mListView and label. The route, user and
     * hour come from the constructor, and the varargs passed to execute are not used.
     */
    public class ListarEstudiantesAsyncTask extends AsyncTask<Integer, Integer, ArrayList<ListaEstudiantes>> {

        int idRuta, intUsuario;
        String strHora;

        @Override
        protected void onPostExecute(ArrayList<ListaEstudiantes> listaEstudiantes) {
            super.onPostExecute(listaEstudiantes);

            // Runs on the UI thread. Each load gets a new adapter, and the total is the number of
            // rows parsed, for example 12 rows show "Total de estudiantes: 12".
            ListaEstudiantesAdapter adapter = new ListaEstudiantesAdapter(ListaEstudiantesActivity.this, listaEstudiantes);
            mListView.setAdapter(adapter);
            mListView.invalidateViews();
            lblTotalRegistros.setText("Total de estudiantes: "+String.valueOf(listaEstudiantes.size()));

        }

        public ListarEstudiantesAsyncTask(int idRuta, int idUsuario, String strHora){
            this.idRuta = idRuta;
            this.intUsuario = idUsuario;
            this.strHora = strHora;
        }

        @Override
        protected ArrayList<ListaEstudiantes> doInBackground(Integer... integers) {

            // A new list each run: the adapter on screen keeps its own list until onPostExecute
            // replaces it, so this thread never changes rows that are shown.
            ArrayList<ListaEstudiantes> listaEstudiantes = new ArrayList<>();

            SoapObject Peticion = new SoapObject(NAMESPACE, METHOD_NAME);
            //Agregar parámetros
            Peticion.addProperty("intUsuario", intUsuario);
            Peticion.addProperty("idRuta", idRuta);
            Peticion.addProperty("strHora", strHora);
            //Crear sobre
            SoapSerializationEnvelope Sobre = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            // A SOAP 1.2 envelope in .NET style; implicitTypes leaves out xsi:type attributes on
            // the parameters.
            Sobre.implicitTypes = true;
            Sobre.setOutputSoapObject(Peticion);
            Sobre.dotNet = true;
            //Creo el objeto transporte
            // A 30000 ms timeout means a slow server keeps the background task alive for up to 30
            // seconds before the call fails.
            HttpTransportSE enlace = new HttpTransportSE(BASE_URL, 30000);
            // debug keeps the raw request and response on the transport for inspection.
            enlace.debug = true;
            try{
                //Llamada
                enlace.call(SOAP_ACTION, Sobre);
            }catch (Exception e){
                // After a network error, bodyIn is not a SoapObject. A SOAP fault is stored as a
                // SoapFault, which fails the instanceof check below too.
                Log.d(TAG, String.valueOf(e.getMessage()));
                e.printStackTrace();
            }

            // No valid reply from the service: the list stays empty.
            if (!(Sobre.bodyIn instanceof SoapObject)) {
                return listaEstudiantes;
            }

            //Resultado
            SoapObject resultado_xml = (SoapObject)Sobre.bodyIn;

            Log.d(TAG, resultado_xml.toString());
            // These casts expect the reply nested as property 0 of the body, then property 1 of
            // that, then the rows under property 0 of the table.
            SoapObject diffgr = (SoapObject)resultado_xml.getProperty(0);
            SoapObject tabla = (SoapObject)diffgr.getProperty(1);

            Log.d(TAG, String.valueOf(tabla.getPropertyCount())+"xs");


            // A table with no properties leaves the list empty and shows a total of 0.
            if(tabla.getPropertyCount()>0){
                SoapObject listaFuncion = (SoapObject) tabla.getProperty(0);

                    for(int i=0; i< listaFuncion.getPropertyCount(); i++) {
                        // The service leaves out the columns that are null: those read as empty.
                        // A row whose ID or CODEST is not an integer cannot have its state
                        // changed and is dropped, missing from the list and the total count.
                        try {
                            SoapObject catalog = (SoapObject) listaFuncion.getProperty(i);
                            listaEstudiantes.add(new ListaEstudiantes(
                                    catalog.getPropertySafelyAsString("NOMBRE_ESTUDIANTE"),
                                    Integer.parseInt(catalog.getProperty("ID").toString()),
                                    Integer.parseInt(catalog.getProperty("CODEST").toString()),
                                    catalog.getPropertySafelyAsString("NOMEST"),
                                    catalog.getPropertySafelyAsString("DOCUMENTO"),
                                    catalog.getPropertySafelyAsString("Hora"),
                                    catalog.getPropertySafelyAsString("DirOri"),
                                    catalog.getPropertySafelyAsString("DirDest"),
                                    catalog.getPropertySafelyAsString("BARRIO"),
                                    catalog.getPropertySafelyAsString("CELULAR"),
                                    catalog.getPropertySafelyAsString("HORACITA")
                            ));

                        } catch (Exception e) {
                        }
                    }
                }else{
                    System.out.println("fx no");
                }
            return listaEstudiantes;
        }
    }
    /**
     * Sends one state change and, after it ends, reloads the whole list; intRuta is the route id
     * given by update_estatus.
     */
    class ActualizarEstudianteAsyncTask extends AsyncTask<Integer, Integer, Void> {

        int idEstudiante, intRuta;
        String estado, lat, lng;

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            listaEstudiantes.clear();
            // Runs whether or not the update succeeded, so the list always shows what the service
            // currently returns.
            new ListarEstudiantesAsyncTask(idRuta, idUsuario, strHora).execute();
        }

        public ActualizarEstudianteAsyncTask(int idEstudiante, String estado, String lat, String lng, int intRuta) {
            this.idEstudiante = idEstudiante;
            this.estado = estado;
            this.lat = lat;
            this.lng = lng;
            this.intRuta = intRuta;
        }

        @Override
        protected Void doInBackground(Integer... integers) {
            // The timestamp uses the device's local time with no zone offset and no milliseconds,
            // in the form yyyy-MM-dd'T'HH:mm:ss.
            final Calendar c = Calendar.getInstance();
            Date date = c.getTime();

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            String strDate = dateFormat.format(date);

            // Parameters are added after the envelope is created; they still go into the request
            // because the envelope holds this same object.
            SoapObject Peticion = new SoapObject(NAMESPACE, METHOD_NAME_ACTUALIZAR);

            //Crear sobre
            SoapSerializationEnvelope Sobre = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            Sobre.implicitTypes = true;
            Sobre.setOutputSoapObject(Peticion);
            Sobre.dotNet = true;

            //Agregar parámetros
            Peticion.addProperty("intTerceroEstudiante", idEstudiante);
            Peticion.addProperty("Estado", estado);
            Peticion.addProperty("intRuta", intRuta);
            Peticion.addProperty("Fecha", strDate);
            // Coordinates go as the strings captured in update_estatus, never "0", because that
            // case returns before this task starts.
            Peticion.addProperty("Latitud", lat);
            Peticion.addProperty("Longitud", lng);

            //Creo el objeto transporte
            HttpTransportSE enlace = new HttpTransportSE(BASE_URL, 30000);
            enlace.debug = true;
            try{
                //Llamada
                enlace.call(SOAP_ACTION_ACTUALIZAR, Sobre);
            }catch (Exception e){
                Log.d(TAG, String.valueOf(e.getMessage()));
                e.printStackTrace();
            }

            // No valid reply from the service: onPostExecute reloads the list, unchanged.
            if (!(Sobre.bodyIn instanceof SoapObject)) {
                return null;
            }

            //Resultado
            SoapObject resultado_xml = (SoapObject)Sobre.bodyIn;
            // The reply is only logged and its content is not checked, so onPostExecute reloads
            // the list either way.
            Log.d(TAG, resultado_xml.toString());

            return null;
        }
    }
}
