/*
 * Lists the vehicles linked to the signed-in user and lets the user pick one before opening the
 * menu screen. onCreate reads the service URL and user id from preferences and installs a crash
 * handler that logs the stack trace before passing the crash to the previous handler. It then
 * starts two background SOAP calls that share BASE_URL: one fills the ListView with plates, the
 * other fetches a Base64 bulletin image and shows it in a dialog. Tapping a row stores the chosen
 * vehicle in preferences, while the toolbar navigation button clears session values and returns to
 * login.
 */
package com.tallatro.estusolucionEspecialesJS;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallatro.estusolucionEspecialesJS.adapter.ListaPlacasAdapter;
import com.tallatro.estusolucionEspecialesJS.modelos.ListaPlacas;
import com.tallatro.estusolucionEspecialesJS.servicios.LocationService;
import com.tallatro.estusolucionEspecialesJS.servicios.MonitoreoService;
import com.tallatro.estusolucionEspecialesJS.ui.sesion.LoginActivity;
import com.tallatro.estusolucionEspecialesJS.utilidades.LogErrorDB;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ListaPlacasActivity extends AppCompatActivity {

    private static final String METHOD_NAME = "ListaPlacasConductor";
    private static final String METHOD_BOLETIN = "ObtenerBoletin";
    private static final String NAMESPACE = "http://tempuri.org/";

    static String TAG = "ListaPlacasConductor";

    Toolbar toolbar;
    ListView mListView;
    ListaPlacasAdapter mAdapter;
    String BASE_URL, PREFS_NAME;
    SharedPreferences sharedPreferences;
    int idUsuario;
    private Thread.UncaughtExceptionHandler manejadorAnterior;

    /**
     * Filled and returned by ListaPlacasAsyncTask.doInBackground. Because it is a field, every run
     * of the task appends to the same list; onCreate starts only one run.
     */
    ArrayList<ListaPlacas> listaPlacas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The previous handler is saved so that excepcionCapturada can forward each crash after
        // logging it. The new handler applies to every thread in the process, not only this
        // screen.
        manejadorAnterior = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this::excepcionCapturada);

        setContentView(R.layout.activity_lista_placas);

        PREFS_NAME = getString(R.string.SPREF);
        sharedPreferences = getSharedPreferences(PREFS_NAME, 0);
        // Missing keys give an empty URL and user id 0, so both SOAP calls would run against an
        // empty address.
        BASE_URL = sharedPreferences.getString("urlColegio", "");
        idUsuario = sharedPreferences.getInt("idUsuario", 0);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow acts as a logout button, guarded by a confirmation dialog.
        toolbar.setNavigationOnClickListener(v -> {
            new AlertDialog.Builder(this)
                    .setTitle("Cerrar Sesión")
                    .setMessage("¿Seguro que desea cerrar la sesión?")
                    .setPositiveButton("OK", (dialog, which) -> {

                        // Failures to stop either service are ignored so the logout still
                        // completes.
                        try{
                            stopService(new Intent(this, MonitoreoService.class));
                            stopService(new Intent(this, LocationService.class));
                        } catch (Exception e) {
                        }

                        sharedPreferences = getSharedPreferences(getString(R.string.title_cookies), 0);

                        SharedPreferences.Editor editor = sharedPreferences.edit();

                        int recordar = sharedPreferences.getInt("recordar", 0);

                        // With recordar 0, the saved email and password are wiped. Otherwise they
                        // are kept and only the user id, cookies and token flag are cleared.
                        // commit writes synchronously, so the values are stored before
                        // LoginActivity starts.
                        if (recordar == 0) {
                            editor.putString("email","");
                            editor.putString("password","");
                            editor.putString("cookies","");
                            editor.putInt("idUsuario", 0);
                            editor.putInt("recordar", 0);
                            editor.putInt("fbTokenRegistrado", 0);
                            editor.commit();
                        } else {
                            editor.putInt("idUsuario", 0);
                            editor.putInt("recordar", 1);
                            editor.putString("cookies","");
                            editor.putInt("fbTokenRegistrado", 0);
                            editor.commit();
                        }

                        sharedPreferences = getSharedPreferences(getString(R.string.SPREF), 0);

                        SharedPreferences.Editor editor2 = sharedPreferences.edit();
                        editor2.putInt("idUsuario", 0);
                        editor2.commit();

                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    })
                    .setNegativeButton("Cancelar", null)
                    .show();
        });

        TextView titulo = toolbar.findViewById(R.id.lblTextoToolbar);
        titulo.setText("Lista de Vehiculos - App SisColint " + getResources().getString(R.string.versionApp));


        //Se carga el listado de placas en el ListView.
        mListView = findViewById(R.id.lstPlacas);
        new ListaPlacasAsyncTask(idUsuario).execute();

        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // This local shadows the field of the same name and holds only the tapped row.
            ListaPlacas listaPlacas = (ListaPlacas) mListView.getItemAtPosition(position);

            int idPlaca = listaPlacas.getIdVehiculo();
            int idTercero = listaPlacas.getIdTercero();
            String strPlacaTitle = listaPlacas.getStrPlaca();

            // The check uses the vehicle id. The placeholder row built for an empty server result
            // has 0 here, so it leads to the "no plate" dialog instead of the menu.
            if(idPlaca > 0) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("idPlaca", idPlaca);
                editor.putInt("idTercero", idTercero);
                editor.putString("strPlacaTitle", strPlacaTitle);
                editor.commit();

                // Finishing before starting MenuActivity removes this screen from the back stack.
                finish();
                Intent intent = new Intent(this, MenuActivity.class);
                startActivity(intent);
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("Informacion")
                        .setMessage("No puedes continuar con el proceso por que no contines una placa asociada, por favor comunicarse con el administrador.")
                        .setNegativeButton("Aceptar", null)
                        .show();
            }
        });

        // With execute(), AsyncTask runs tasks one at a time, so this bulletin request starts only
        // after the plate request finishes.
        new BoletinAsyncTask().execute();
    }

    /**
     * Runs on the crashing thread. The finally block makes sure the previous handler still
     * receives the crash even if LogErrorDB throws, so the default crash behaviour is kept.
     */
    private void excepcionCapturada(Thread hilo, Throwable throwable) {
        StringWriter sWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sWriter));

        String stackTrace = sWriter.toString();
        try {
            LogErrorDB.LogError(sharedPreferences.getInt("idUsuario", 0), stackTrace, getClass().getCanonicalName(), BASE_URL, this);
        } finally {
            if (manejadorAnterior != null) manejadorAnterior.uncaughtException(hilo, throwable);
        }
    }

    /**
     * Creación clase AsyncTask, esta clase ejecuta la web service en un hilo secundario
     */
    public class ListaPlacasAsyncTask extends AsyncTask<Integer, Integer, ArrayList<ListaPlacas>> {

        /**
         * Copied in the constructor. It shadows the activity's field of the same name, so
         * doInBackground sends the id that was passed in.
         */
        int idUsuario;

        public ListaPlacasAsyncTask(int idUsuario){
            this.idUsuario = idUsuario;
        }

        @Override
        protected void onPostExecute(ArrayList<ListaPlacas> listado) {
            super.onPostExecute(listado);
            // The adapter is set even for an empty list, which leaves the ListView blank after a
            // failed call.
            mAdapter = new ListaPlacasAdapter(ListaPlacasActivity.this, listado);
            mListView.setAdapter(mAdapter);
            if (listado.isEmpty()) {
                return;
            }

            // Only the first row is checked. A row with vehicle id 0, either the server's own or
            // the placeholder for an empty result, shows a non-cancelable dialog whose only button
            // opens the menu without saving idPlaca.
            ListaPlacas listaPlacas = (ListaPlacas) mListView.getItemAtPosition(0);
            int idVehiculo = listaPlacas.getIdVehiculo();

            if (idVehiculo == 0) {
                new AlertDialog.Builder(ListaPlacasActivity.this)
                        .setTitle("Informacion")
                        .setMessage("Auxiliar detectado.")
                        .setCancelable(false)
                        .setNegativeButton("Continuar", (dialog, which) -> {
                            Intent intent = new Intent(ListaPlacasActivity.this, MenuActivity.class);
                            startActivity(intent);
                            ListaPlacasActivity.this.finish();
                        })
                        .show();
            }

        }


        //ESTA TAREA SE EJECUTA EN SEGUNDO PLANO
        //ACA SE CONSUME EL WEB SERVICE
        @Override
        protected ArrayList<ListaPlacas> doInBackground(Integer... integers) {

            //SE CREA LA TRANSMICIÓN SOAP PARA REALIZAR EL CONSUMO DEL WEB SERVICE
            SoapObject soap = new SoapObject(NAMESPACE, METHOD_NAME);

            //SE ENVIAN LOS PARAMETROS
            soap.addProperty("intCodusu", this.idUsuario);

            //CREA EL ENVOLVENTE O SOBRE PARA LLAMAR AL WEB SERVICE
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            // implicitTypes leaves xsi:type attributes out of the request, and dotNet switches
            // ksoap2 to the .NET style of parameter namespaces.
            envelope.implicitTypes = true;
            envelope.setOutputSoapObject(soap);
            envelope.dotNet = true;

            //SE LLAMA AL SERVICIO
            HttpTransportSE transporte = new HttpTransportSE(BASE_URL, 30000);

            // debug keeps the raw request and response text on the transport object.
            transporte.debug = true;
            try {
                //SOAP ACTION: NAMESPACE + METODO
                transporte.call(NAMESPACE + METHOD_NAME, envelope);
            } catch (Exception e) {
                // The error is only logged. The bodyIn check below then decides the result,
                // because a failed call leaves no SoapObject body.
                Log.d(TAG, String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
            // No valid reply from the service: the empty list is returned.
            if (!(envelope.bodyIn instanceof SoapObject)) {
                // On the first run this returns the still-empty field, so onPostExecute sets an
                // empty adapter and returns early.
                return listaPlacas;
            }
            //SE TOMA EL CUERPO DE LA RESPUESTA SOAP (BODY IN)

            SoapObject soapObject = (SoapObject) envelope.bodyIn; // Obtenemos el objeto Soap con el que esta construido el envelope

            // The reply is walked by position: the body's first property, then that property's
            // second child (index 1). Index 0 is skipped.
            SoapObject listadoRootPlacas = (SoapObject) soapObject.getProperty(0);
            listadoRootPlacas = (SoapObject) listadoRootPlacas.getProperty(1);

            //SE VERIFICA SI HAY ALGÚN RESULTADO SI ES MAYOR A CERO HAY RESULTADOS CASO CONTRARIO ESTA VACÍO
            if (listadoRootPlacas.getPropertyCount() > 0) {
                // One more level down: the first child contains the rows, one SoapObject per
                // vehicle.
                listadoRootPlacas = (SoapObject) listadoRootPlacas.getProperty(0);
                //ITERES PARA RECORRER EL LISTADO DE ROOT OSEA
                for (int i = 0; i < listadoRootPlacas.getPropertyCount(); i++) {

                    SoapObject ListaPlacasResult = (SoapObject) listadoRootPlacas.getProperty(i);

                    //FINALMENTE TOCA ENTRAR A CADA OBJETO Y ASIGNARLE CADA UNO DE LOS RESULTADOS QUE VIENEN
                    int idPlaca = Integer.parseInt(ListaPlacasResult.getProperty("ID").toString());
                    int idTercero = Integer.parseInt(ListaPlacasResult.getProperty("ID_TERCERO").toString());
                    int idVehiculo = Integer.parseInt(ListaPlacasResult.getProperty("ID_VEHICULO").toString());
                    String strPlaca = ListaPlacasResult.getProperty("PLACA").toString();

                    //SE AGREGA EL OBJETO AL LISTADO
                    listaPlacas.add(new ListaPlacas(idPlaca, idTercero, idVehiculo, strPlaca));
                }
            } else {
                // A placeholder row with all ids at 0 stands in for "no vehicles", which triggers
                // the auxiliary dialog in onPostExecute and the "no plate" dialog on tap.
                int idPlaca = 0;
                int idTercero = 0;
                int idVehiculo = 0;
                String strPlaca = "Contacte Operacion Asocial Placa";

                //SE AGREGA EL OBJETO AL LISTADO
                listaPlacas.add(new ListaPlacas(idPlaca, idTercero, idVehiculo, strPlaca));
            }

            //SE RETORNA LISTADO ES DECIR PASAN DATOS ENTRE LOS DOS HILOS, EN ESTE EL POSTEXECUTE
            return listaPlacas;
        }

    }

    public class BoletinAsyncTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // o is never null, because doInBackground always returns a String that starts as "".
            String imgBoletin = o.toString();

            // An empty result or the literal text "False" means there is no bulletin to show.
            if (!imgBoletin.isEmpty() && !imgBoletin.equalsIgnoreCase("False")){
                try{
                    // Malformed Base64 throws and is reported in a Toast. If the bytes are not an
                    // image, decodeByteArray returns null and the dialog shows an empty ImageView.
                    byte[] decodedString = Base64.decode(imgBoletin, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                    AlertDialog.Builder builder = new AlertDialog.Builder(ListaPlacasActivity.this);

                    ImageView imgView = new ImageView(ListaPlacasActivity.this);
                    imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imgView.setImageBitmap(decodedByte);

                    builder.setView(imgView);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }catch (Exception e){
                    Toast.makeText(ListaPlacasActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected String doInBackground(Object[] objects) {
            // Stays empty unless a row with IMGBOLETIN is read, and an empty result means no
            // dialog is shown.
            String strRes = "";
            //SE CREA LA TRANSMICIÓN SOAP PARA REALIZAR EL CONSUMO DEL WEB SERVICE
            SoapObject soap = new SoapObject(NAMESPACE, METHOD_BOLETIN);


            //CREA EL ENVOLVENTE O SOBRE PARA LLAMAR AL WEB SERVICE
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.implicitTypes = true;
            envelope.setOutputSoapObject(soap);
            envelope.dotNet = true;

            //SE LLAMA AL SERVICIO
            HttpTransportSE transporte = new HttpTransportSE(BASE_URL, 30000);

            transporte.debug = true;
            try {
                //SOAP ACTION: NAMESPACE + METODO
                transporte.call(NAMESPACE + METHOD_BOLETIN, envelope);

                //SE TOMA EL CUERPO DE LA RESPUESTA SOAP (BODY IN)

                SoapObject soapObject = (SoapObject) envelope.bodyIn; // Obtenemos el objeto Soap con el que esta construido el envelope

                // Follows the same positional path as the plate list: property 0, then child 1,
                // then child 0 holding the rows.
                SoapObject listadoRootPlacas = (SoapObject) soapObject.getProperty(0);
                listadoRootPlacas = (SoapObject) listadoRootPlacas.getProperty(1);

                //SE VERIFICA SI HAY ALGÚN RESULTADO SI ES MAYOR A CERO HAY RESULTADOS CASO CONTRARIO ESTA VACÍO
                if (listadoRootPlacas.getPropertyCount() > 0) {
                    listadoRootPlacas = (SoapObject) listadoRootPlacas.getProperty(0);
                    //ITERES PARA RECORRER EL LISTADO DE ROOT OSEA
                    for (int i = 0; i < listadoRootPlacas.getPropertyCount(); i++){

                        //GUARDO EL ULTIMO
                        SoapObject ListaPlacasResult = (SoapObject) listadoRootPlacas.getProperty(i);
                        // Each pass overwrites strRes, so the last row wins. For example, with
                        // three rows, the third row's image is returned.
                        strRes = ListaPlacasResult.getProperty("IMGBOLETIN").toString();
                    }

                }

            }catch (Exception e) {
                // Any failure, including a cast or a missing property, keeps the last value
                // assigned to strRes, which is "" if no row was read.
                Log.d(TAG, String.valueOf(e.getMessage()));
                e.printStackTrace();
            }

            // The whole image string is written to the log on each run.
            Log.i(TAG + " XS: " , strRes);

            //SE RETORNA EL RESULTADO AL ONPOSTEXECUTE
            return strRes;
        }
    }
}
