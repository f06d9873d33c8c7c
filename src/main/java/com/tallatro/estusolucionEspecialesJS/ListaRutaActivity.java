/*
 * Shows the routes available to the logged-in user and starts location monitoring. onCreate reads
 * the service URL and user id from shared preferences. A background task then calls a SOAP method
 * with that id, parses the reply into ListaRutaMonitor items and hands them to a RutaAdapter on
 * the list view. Tapping a route stores its id and time in the same preferences and opens the
 * student list. The activity also asks for location permission and, once it is granted, starts
 * MonitoreoService if it is not already running, while a process-wide crash handler logs uncaught
 * exceptions before passing them on.
 */
package com.tallatro.estusolucionEspecialesJS;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tallatro.estusolucionEspecialesJS.adapter.RutaAdapter;
import com.tallatro.estusolucionEspecialesJS.modelos.ListaRutaMonitor;
import com.tallatro.estusolucionEspecialesJS.servicios.MonitoreoService;
import com.tallatro.estusolucionEspecialesJS.utilidades.LogErrorDB;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ListaRutaActivity extends AppCompatActivity {

    static String TAG = ListaRutaActivity.class.getSimpleName();

    private static final String NAMESPACE = "http://tempuri.org/";

    private static final String METHOD_NAME = "ListaRutaDisponiblesMonitor";
    /**
     * The SOAP action is the request namespace followed by the method name.
     */
    private static final String SOAP_ACTION = "http://tempuri.org/" + METHOD_NAME;
    Toolbar toolbar;
    SharedPreferences sharedPreferences;
    String PREFS_NAME;

    /**
     * Every ListarRutaAsyncTask run appends parsed routes to this list, and this same list object
     * is what the adapter receives.
     */
    ArrayList<ListaRutaMonitor> listaRuta = new ArrayList<>();
    ListView mListView;
    RutaAdapter mAdapter;
    String BASE_URL;
    int idUsuario;
    /**
     * Holds the default handler found when onCreate ran; excepcionCapturada forwards to it so the
     * platform's normal crash handling still happens.
     */
    private Thread.UncaughtExceptionHandler manejadorAnterior;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the handler for every thread in the process, so any uncaught crash after this
        // point is sent to LogErrorDB with this activity's class name, then passed on to the
        // handler that was there before.
        manejadorAnterior = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this::excepcionCapturada);
        setContentView(R.layout.activity_lista_ruta);
        // PREFS_NAME is assigned inline from the string resource and used as the preferences file
        // name; all later reads and writes in the class use this one file.
        sharedPreferences = getSharedPreferences(PREFS_NAME = getString(R.string.SPREF), Context.MODE_PRIVATE);

        BASE_URL = sharedPreferences.getString("urlColegio", "");
        idUsuario = sharedPreferences.getInt("idUsuario", 0);

        Log.d("RUTA", idUsuario+"");

        toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Up navigation opens Menuotros explicitly and finishes this activity instead of relying
        // on the back stack.
        toolbar.setNavigationOnClickListener(view -> {
            startActivity(new Intent(this, Menuotros.class));
            this.finish();
        });

        TextView lblTextoToolbar = toolbar.findViewById(R.id.lblTextoToolbar);
        lblTextoToolbar.setText("Lista de Rutas - App SisColint " + this.getResources().getString(R.string.versionApp));
        mListView = findViewById(R.id.lstRuta);
        // Runs the route download off the UI thread; the list view stays empty until onPostExecute
        // sets an adapter.
        new ListarRutaAsyncTask(idUsuario).execute();
        iniciarLocalizacion();

        mListView.setOnItemClickListener((parent, view, position, id) -> {
            String strHora;
            int idRuta;

            // getItemAtPosition returns items from the adapter, which are the ListaRutaMonitor
            // objects built in doInBackground.
            ListaRutaMonitor infoRuta = (ListaRutaMonitor) mListView.getItemAtPosition(position);
            idRuta = infoRuta.getId();
            strHora = infoRuta.getHora();
            //Persistencia
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("idRuta", idRuta);
            editor.putString("strHora", strHora);
            // commit writes synchronously, so idRuta and strHora are stored before the next
            // activity starts.
            editor.commit();
            startActivity(new Intent(this, ListaEstudiantesActivity.class));
        });
    }

    /**
     * Takes the user id through its constructor rather than through execute arguments; the Integer
     * varargs are not read.
     */
    public class ListarRutaAsyncTask extends AsyncTask<Integer, Integer, ArrayList<ListaRutaMonitor>> {
        int idUsuario;
        public ListarRutaAsyncTask(int idUsuario){
            this.idUsuario = idUsuario;
        }

        /**
         * Runs on the UI thread after doInBackground; result is the activity's listaRuta, so each
         * run builds a fresh adapter over that same list.
         */
        protected void onPostExecute(ArrayList<ListaRutaMonitor> result) {
            super.onPostExecute(result);

            mAdapter = new RutaAdapter(ListaRutaActivity.this, result);
            mListView.setAdapter(mAdapter);
        }

        @Override
        protected ArrayList<ListaRutaMonitor> doInBackground(Integer... integers) {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            request.addProperty("IdUsuario", idUsuario);

            // Builds a SOAP 1.2 envelope. dotNet makes ksoap2 write parameters in the request
            // namespace as .NET services expect, and implicitTypes leaves out xsi:type attributes.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.implicitTypes = true;
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;

            // 30000 is the timeout in milliseconds; debug keeps the raw request and response text
            // on the transport.
            HttpTransportSE httpTransportSE = new HttpTransportSE(BASE_URL, 30000);
            httpTransportSE.debug = true;

            // Failures are only logged. After an exception, bodyIn is either unset or a SoapFault,
            // and the check below treats both as no data.
            try {
                httpTransportSE.call(SOAP_ACTION, envelope);
            } catch (Exception exception) {
                Log.d(TAG, String.valueOf(exception.getMessage()));
                exception.printStackTrace();
            }

            // Sin respuesta válida del servicio: se devuelve la lista tal como está
            if (!(envelope.bodyIn instanceof SoapObject)) {
                return listaRuta;
            }

            // The reply is read in this layout: the body's first property holds the result, and
            // its second property holds either nothing (no routes) or a first child listing one
            // SoapObject per route.
            SoapObject rootObj = (SoapObject) envelope.bodyIn;
            SoapObject mainObj = (SoapObject) rootObj.getProperty(0);
            SoapObject oSubObj = (SoapObject) mainObj.getProperty(1);
            if (oSubObj.getPropertyCount() == 0) {
                return listaRuta;
            }
            SoapObject arrRutasObj = (SoapObject) oSubObj.getProperty(0);

            for (int i = 0; i < arrRutasObj.getPropertyCount(); i++) {
                // Each route must carry ID, CODIGO_RUTA, DESCRIPCION and HORA; an ID that is not
                // an integer makes parseInt throw NumberFormatException out of doInBackground.
                SoapObject rutaObj = (SoapObject) arrRutasObj.getProperty(i);
                /*Obtiene el Id*/
                int id =  Integer.parseInt(rutaObj.getProperty("ID").toString());
                /*Obtiene el código de la ruta*/
                String codigoRuta = rutaObj.getProperty("CODIGO_RUTA").toString();
                /*Obtiene la descripcion*/
                String descripcion = rutaObj.getProperty("DESCRIPCION").toString();
                /*Obtiene la Hora*/
                String hora =  rutaObj.getProperty("HORA").toString();
                /*Agrega a la lista*/
                listaRuta.add(new ListaRutaMonitor(id, codigoRuta, descripcion, hora));
            }
            return listaRuta;
        }
    }

    private void iniciarLocalizacion() {
        // The service runs in the foreground with the location type, which needs a location
        // permission: it is asked for first, and the service starts once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permission is requested only when both are denied, since either one is enough to
            // continue. 101 is the request code that onRequestPermissionsResult matches, and
            // returning here leaves the service start to that callback.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
            return;
        }
        // Skips the start when the service is already listed as running, so repeated calls do not
        // start it again.
        if (!svcEjecutando(MonitoreoService.class)){
            // From Android O onward, this branch launches the service with startForegroundService.
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
                startForegroundService(new Intent(this, MonitoreoService.class));
            }else{
                startService(new Intent(this, MonitoreoService.class));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single granted permission, fine or coarse, is enough to retry; if every one is denied,
        // nothing else happens.
        if (requestCode == 101) {
            for (int resultado : grantResults) {
                if (resultado == PackageManager.PERMISSION_GRANTED) {
                    iniciarLocalizacion();
                    return;
                }
            }
        }
    }

    private boolean svcEjecutando(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by fully qualified class name. getRunningServices is deprecated, and on newer
        // Android it reports only the calling app's own services, which covers MonitoreoService.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void excepcionCapturada (Thread t, Throwable e) {
        String mensaje = "Excepcion";
        int idUsuario = 0;
        // Renders the full stack trace into a string so it can be sent as the error message.
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        mensaje = writer.toString();
        try {
            // Re-reads idUsuario from preferences because this handler can run on any thread,
            // possibly before the field is set (and before sharedPreferences is, when this throws).
            idUsuario = sharedPreferences.getInt("idUsuario", 0);
            LogErrorDB.LogError(idUsuario, mensaje, this.getClass().getCanonicalName(), BASE_URL, this);
        } finally {
            // The finally block hands the exception to the previous handler even when logging
            // throws, so the process still gets the crash handling that was in place before.
            if (manejadorAnterior != null) manejadorAnterior.uncaughtException(t, e);
        }
    }
}
