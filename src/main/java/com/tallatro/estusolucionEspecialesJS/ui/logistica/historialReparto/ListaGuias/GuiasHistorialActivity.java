/*
 * Shows a stored list of delivery guides for one date and opens the status screen for the guide
 * the user taps. onCreate reads the service URL, user id, date and the list (as JSON) from shared
 * preferences. It then opens the local database and binds the list to a ListaGuiasDes adapter. A
 * tap copies the chosen guide's fields into the same shared preferences and starts
 * EstadoGuiaActivity. A "No hay guias" placeholder row instead shows a dialog. Uncaught exceptions
 * go through excepcionCapturada before reaching the previous handler.
 */
package com.tallatro.estusolucionEspecialesJS.ui.logistica.historialReparto.ListaGuias;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tallatro.estusolucionEspecialesJS.R;
import com.tallatro.estusolucionEspecialesJS.adapter.ListaGuiasDes;
import com.tallatro.estusolucionEspecialesJS.databinding.ActivityListaGuiasHistorialBinding;
import com.tallatro.estusolucionEspecialesJS.db.Db;
import com.tallatro.estusolucionEspecialesJS.modelos.GuiasD;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.enReparto.detail.EstadoGuiaActivity;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.historialReparto.HistorialGuiaReparto;
import com.tallatro.estusolucionEspecialesJS.utilidades.LogErrorDB;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GuiasHistorialActivity extends AppCompatActivity {

    static String TAG = "GuiasHistorialReparto";
    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String METHOD_NAME_ESTADOS = "Estados";
    /**
     * Replaced in onCreate by the list deserialized from preferences, so this initial empty list
     * is only the pre-onCreate value.
     */
    ArrayList<GuiasD> listaGuias = new ArrayList<>();
    private ActivityListaGuiasHistorialBinding binding;

    Toolbar toolbar;
    String fecha;
    ListaGuiasDes mListaHistoricoAdapter;
    Db dbHelper;
    SQLiteDatabase db;
    String PREFS_NAME;
    private SharedPreferences sharedPreferences;
    String BASE_URL;
    /**
     * Falls back to 0 when no user id has been stored.
     */
    int idUsuario = 0;
    /**
     * Handler that was the process default before onCreate; it may be null, which is why
     * excepcionCapturada checks it before forwarding.
     */
    private Thread.UncaughtExceptionHandler manejadorAnterior;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed for every thread in the process, so an uncaught crash anywhere is reported
        // through LogErrorDB with the full stack trace, user id and service URL, then passed on to
        // the handler it replaces.
        manejadorAnterior = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this::excepcionCapturada);
        binding = ActivityListaGuiasHistorialBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());
        PREFS_NAME = getString(R.string.SPREF);
        sharedPreferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Read once here; used as the SOAP endpoint in ListaEstados and passed to LogErrorDB when
        // logging crashes.
        BASE_URL = sharedPreferences.getString("urlColegio", "");

        // Database name and schema version come from string resources; the version string must
        // parse as an integer or Integer.parseInt throws NumberFormatException during onCreate.
        dbHelper = new Db(this, this.getResources().getString(R.string.name_bd), null, Integer.parseInt(this.getResources().getString(R.string.version_database)));
        db = dbHelper.getWritableDatabase();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow; its click handler below replaces the default up navigation.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> {
            Intent intent = new Intent(GuiasHistorialActivity.this, HistorialGuiaReparto.class);
            startActivity(intent);
            finish();
        });
        idUsuario = sharedPreferences.getInt("idUsuario", 0);
        fecha = sharedPreferences.getString("fecha", "");
        // Null is the default when the key is absent.
        String lista = sharedPreferences.getString("lista", null);
        binding.toolbar.lblTextoToolbar.setText(fecha);
        // The anonymous TypeToken subclass keeps the generic element type, which erasure would
        // otherwise lose, so Gson builds GuiasD objects rather than maps.
        listaGuias = new Gson().fromJson(lista, new TypeToken<ArrayList<GuiasD>>(){}.getType());

        mListaHistoricoAdapter = new ListaGuiasDes(this, listaGuias);
        binding.lstGuiasHistorico.setAdapter(mListaHistoricoAdapter);

        binding.lstGuiasHistorico.setOnItemClickListener((parent, view, position, id) -> {
            GuiasD objeto = (GuiasD) binding.lstGuiasHistorico.getItemAtPosition(position);
            String guia = objeto.getStrGuia();
            // Putting the constant first keeps the comparison from throwing if the guide number is
            // null; the literal marks a placeholder row rather than a real guide.
            if(!"No hay guias".equals(guia)){
                // Each field of the tapped guide is written under its own key so the next screen
                // can read it from preferences; renaming a key here breaks that hand-off.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("strGuia", guia);
                editor.putInt("pantalla", 2);
                editor.putString("PEDIDO1", objeto.getpedido1());
                editor.putString("DESCON", objeto.getStrDescripcionP());
                editor.putString("DESTINATARIO", objeto.getStrDestinatario());
                editor.putString("VALPAG", objeto.getStrValor());
                editor.putString("PESPAQ", objeto.getStrPeso());
                editor.putString("DIRDES", objeto.getStrDireccionDe());
                editor.putString("REMITENTE", objeto.getremitente());
                editor.putString("TELDES", objeto.getteldes());
                editor.putString("TELCLI",objeto.getStrCelular());
                editor.putString("NOMPRD", objeto.getnomprd());
                editor.putString("DIRCLI", objeto.getdircli());
                editor.putString("NOMFORPAG", objeto.getStrNomForPag());
                editor.putString("ESTADO", objeto.getStrEstado());
                editor.putString("IMGWEB",objeto.getStrPrueba());
                editor.putInt("CODEST", objeto.getIntCodEstado());
                // apply() writes to disk asynchronously but updates the in-memory preferences at
                // once, so the activity started next already sees these values.
                editor.apply();
                startActivity(new Intent(GuiasHistorialActivity.this, EstadoGuiaActivity.class));
                // Finishing removes this screen from the back stack; returning to the list goes
                // through whatever screen EstadoGuiaActivity opens.
                finish();
            }else{
                // A null listener on the negative button just dismisses the dialog.
                new AlertDialog.Builder(GuiasHistorialActivity.this)
                        .setTitle("Informacion")
                        .setMessage("No puedes continuar con el proceso ya que no cuenta con guias")
                        .setNegativeButton("Aceptar", null)
                        .show();
            }


        });




    }
    /**
     * Runs on a single background thread: it calls the SOAP "Estados" operation and converts the
     * XML reply to JSON. It then inserts each CODEST/NOMEST pair from NewDataSet.ENV_ESTADO as a
     * row of the estados table.
     */
    private void ListaEstados(){
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            //background thread
            handler.post(() -> {
            });

            SoapObject request = new SoapObject(this.NAMESPACE, this.METHOD_NAME_ESTADOS);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            soapEnvelope.implicitTypes = true;
            soapEnvelope.setOutputSoapObject(request);
            // dotNet and implicitTypes shape the envelope for a .NET-style service.
            soapEnvelope.dotNet = true;
            // 30000 ms connection/read timeout for the SOAP call.
            HttpTransportSE transporte = new HttpTransportSE(this.BASE_URL, 30000);
            transporte.debug = true;
            try{
                transporte.call(this.NAMESPACE+this.METHOD_NAME_ESTADOS, soapEnvelope);
            }catch (Exception e){
                Log.d(this.TAG, e.getMessage());
                e.printStackTrace();
            }

            try {
                Object respuestaSoap = soapEnvelope.getResponse();
                Log.i(TAG, String.valueOf(soapEnvelope.getResponse()));
                String datos = String.valueOf(respuestaSoap);
                XmlToJson xmlToJson = new XmlToJson.Builder(datos).build();
                JSONObject resultadoJSON = xmlToJson.toJson();
                JSONObject respuestaJSON = null;
                try {
                    respuestaJSON = resultadoJSON.getJSONObject("NewDataSet");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // ENV_ESTADO is read as a string and re-parsed, so it must hold a JSON array text
                // for the loop below.
                String estadosJSON = respuestaJSON.getString("ENV_ESTADO");

                JSONArray estadoJSONArray = new JSONArray(estadosJSON);
                Log.d(this.TAG, String.valueOf(estadoJSONArray.length()));
                for(int i=0; i<estadoJSONArray.length();i++){
                    JSONObject itemEstadoJson = estadoJSONArray.getJSONObject(i);
                    try {
                        db = dbHelper.getWritableDatabase();
                        if (db != null) {
                            try {
                                // Positional insert with no column list: the estados table must
                                // have exactly two columns in the order code, name.
                                db.execSQL("Insert into estados  values (?,?)", new Object[]{itemEstadoJson.getString("CODEST"), itemEstadoJson.getString("NOMEST")});
                            }catch (SQLException e){
                                System.out.println("HAY UNA EXCEPTION "+ e.getMessage());
                            }
                        }
                    }catch (SQLException e){
                        Log.d(this.TAG, e.getMessage());
                    }

                }

            } catch (final SoapFault fault) {
                Log.e("SOAPLOG", fault.getMessage());
                fault.printStackTrace();
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        });

    }
    /**
     * Renders the throwable's full stack trace to a string and records it with the stored user id,
     * this class's name and the service URL. The finally block hands the crash to the previous
     * handler even if logging itself throws, so the process still terminates normally.
     */
    private void excepcionCapturada(Thread t, Throwable e){
        try {
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            String error = writer.toString();
            LogErrorDB.LogError(this.sharedPreferences.getInt("idUsuario", 0), error, this.getClass().getCanonicalName(), this.BASE_URL, this);
        } finally {
            if (manejadorAnterior != null) {
                manejadorAnterior.uncaughtException(t, e);
            }
        }

    }

    /**
     * Left empty so the system back button does nothing; the toolbar's up arrow is the only way
     * back to HistorialGuiaReparto.
     */
    @Override
    public void onBackPressed() {

    }
}
