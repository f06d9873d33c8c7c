/*
 * Loads pickup guides for the user saved in shared preferences through one SOAP call, and loads
 * states through another, storing each state as a row in the local SQLite table estados. The
 * constructor reads the user id and endpoint from preferences, starts the guide load, then opens
 * the database that the states load needs later. Each load runs on its own single-thread executor.
 * It shows a progress dialog on the Activity's UI thread, parses the response, and posts the
 * result list to a LiveData from the main thread. Callers get the LiveData at once, and it is
 * filled when the call ends.
 */
package com.tallatro.estusolucionEspecialesJS.ui.logistica.recogidas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tallatro.estusolucionEspecialesJS.R;
import com.tallatro.estusolucionEspecialesJS.db.Db;
import com.tallatro.estusolucionEspecialesJS.modelos.Estado;
import com.tallatro.estusolucionEspecialesJS.modelos.GuiasD;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.util.ArrayList;
import java.util.Objects;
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

public class RecogidasViewModel extends ViewModel {
    /**
     * Must be an Activity, because both loaders cast it to run the progress dialog on the UI
     * thread.
     */
    private final Context context;
    private final int idUsuario;
    /**
     * SOAP endpoint taken from the "urlColegio" preference, with an empty string when it is
     * absent.
     */
    private final String BASE_URL;
    private final static String NAMESPACE = "http://tempuri.org/";
    static String TAG = "ListaGuiasLogistic";
    private final static String METHOD_NAME = "ListaGuiasRecogida";
    private final static String METHOD_NAME_ESTADOS = "Estados";
    private MutableLiveData<ArrayList<GuiasD>> lstGuias;
    private MutableLiveData<ArrayList<Estado>> lstStates;
    SQLiteDatabase db;
    Db dbHelper;

    public RecogidasViewModel(Context context) {
        this.context = context;
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE);
        // Defaults to 0 when no user has been stored; it is sent as the idUsuario parameter of the
        // guide request.
        idUsuario = sharedPreferences.getInt("idUsuario", 0);
        BASE_URL = sharedPreferences.getString("urlColegio", "");

        // Starts the guide load before the database is opened below, which is fine because that
        // load only reads idUsuario and BASE_URL, both set above.
        lstGuias = updateLstGuias();

        dbHelper = new Db(context, context.getString(R.string.name_bd), null,
                Integer.parseInt(context.getString(R.string.version_database)));
        // Opens the database once here; updateLstStates still asks dbHelper for it again before
        // each insert.
        db = dbHelper.getWritableDatabase();
    }

    public String getBASE_URL() {
        return BASE_URL;
    }

    public int getIdUsuario() {
        return idUsuario;
    }

    public MutableLiveData<ArrayList<GuiasD>> getLstGuias() {
        if(lstGuias == null) lstGuias = updateLstGuias();
        return lstGuias;
    }

    /**
     * Returns nothing and starts the states load at most once per ViewModel, because lstStates
     * stays non-null afterwards.
     */
    public void getLstStates() {
        if(lstStates == null) {
            lstStates = updateLstStates();
        }
    }

    /**
     * Returns an empty LiveData immediately and fills it later from the main thread. Each call
     * creates its own single-thread executor, shut down once its task is handed over.
     */
    private MutableLiveData<ArrayList<GuiasD>> updateLstGuias() {
        // Filled on the executor thread and handed over to the main thread by the handler post at
        // the end of the same task, so the list is complete before it is posted.
        ArrayList<GuiasD> items = new ArrayList<>();
        final MutableLiveData<ArrayList<GuiasD>> data = new MutableLiveData<ArrayList<GuiasD>>();

        ProgressDialog progress = new ProgressDialog(context);

        // 1. Create a instance of the ExecutorService
        ExecutorService executor = Executors.newSingleThreadExecutor();

        // 2. Create a instance of the Handler
        Handler handler = new Handler(Looper.getMainLooper());

        // 3. Execute the background task
        executor.execute(() -> {
            ((Activity) context).runOnUiThread(() -> {
                progress.setMessage("Cargando");
                progress.show();
            });

            // 4. Perform background processing task
            try {
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                request.addProperty("idUsuario", idUsuario);
                // A SOAP 1.2 envelope; implicitTypes leaves xsi:type attributes out, and dotNet
                // makes ksoap2 write parameters in the form .NET services expect.
                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                soapEnvelope.implicitTypes = true;
                soapEnvelope.setOutputSoapObject(request);
                soapEnvelope.dotNet = true;
                // Time limit of 30000 ms for the HTTP call.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(BASE_URL, 30000);
                androidHttpTransport.debug = true;
                try {
                    // A failed call is only logged here. The parsing below then throws, and the
                    // outer catch ends the task with no guides added.
                    androidHttpTransport.call(NAMESPACE + METHOD_NAME, soapEnvelope);
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                    e.printStackTrace();
                }
                SoapObject responseSoap = (SoapObject) soapEnvelope.bodyIn;
                SoapObject property = (SoapObject) responseSoap.getProperty(0);
                // Property 1 of the result holds the data set; its first child has one child per
                // guide row.
                SoapObject newDataSet = (SoapObject) property.getProperty(1);
                // An empty data set yields a single placeholder entry reading "No hay guias", so
                // the posted list still has one element.
                if (newDataSet.getPropertyCount() > 0) {
                    SoapObject envrecogida = (SoapObject) newDataSet.getProperty(0);
                    for (int i = 0; i < envrecogida.getPropertyCount(); i++) {
                        SoapObject guia = (SoapObject) envrecogida.getProperty(i);

                        System.out.println("DATOS QUE TRAE " +guia.toString());

                        String guiaGETTER = guia.getProperty("GUIA").toString();
                        String destinatarioGETTER = guia.getProperty("DESTINATARIO").toString();
                        String desconGETTER = guia.getProperty("DESCON").toString();
                        String valpagGETTER = guia.getProperty("VALPAG").toString();
                        String pespaqGETTER = guia.getProperty("PESPAQ").toString();
                        String dirdesGETTER = guia.getProperty("DIRDES").toString();
                        String REMITENTEGETTER = guia.getProperty("REMITENTE").toString();
                        String TELDESGETTER = guia.getProperty("TELDES").toString();
                        String dircli=guia.getProperty("DIRCLI").toString();
                        String nomprdgetter =guia.getProperty("NOMPRD").toString();
                        // GUIA is read a second time and passed as the eleventh constructor
                        // argument as well as the first.
                        String numguiagetter =guia.getProperty("GUIA").toString();
                        String nomPagGetter=guia.getProperty("NOMFORPAG").toString();
                        String estadoGetter=guia.getProperty("ESTADO").toString();
                        // A CODEST value that is not an integer throws NumberFormatException,
                        // which stops the loop; the guides added before it are still posted.
                        Integer codestGetter= Integer.valueOf(guia.getProperty("CODEST").toString());
                        String imgweb=guia.getProperty("IMGWEB").toString();
                        String telcli=guia.getProperty("TELCLI").toString();
                        GuiasD guiasD = new GuiasD(guiaGETTER, desconGETTER, destinatarioGETTER, valpagGETTER,
                                pespaqGETTER, dirdesGETTER, REMITENTEGETTER,TELDESGETTER,dircli,nomprdgetter,numguiagetter,nomPagGetter,estadoGetter,codestGetter,imgweb,telcli);

                        items.add(guiasD);
                    }
                } else {
                    // The placeholder uses the nine-argument GuiasD constructor, with empty
                    // strings for every field except the first.
                    GuiasD guiasD = new GuiasD("No hay guias", "", "", "", "", "", "", "","");

                    items.add(guiasD);
                }
            } catch (Exception e) {
                // Any failure in the request or parsing ends up here. Processing still continues
                // to the handler post, so the dialog is closed and the partial or empty list is
                // posted.
                Log.e(TAG, e.getMessage());
            }

            // 5. Move execution back to the main thread
            handler.post(() -> {
                // Update UI after completing background task
                progress.cancel();
                // The LiveData gets a value only once per load, after the dialog is cancelled.
                data.postValue(items);
            });
        });
        // shutdown lets the task already submitted run to completion and frees the thread
        // afterwards; no further tasks can be queued on this executor.
        executor.shutdown();

        return data;
    }

    private MutableLiveData<ArrayList<Estado>> updateLstStates() {
        ArrayList<Estado> items = new ArrayList<>();
        final MutableLiveData<ArrayList<Estado>> data = new MutableLiveData<ArrayList<Estado>>();

        ProgressDialog progress = new ProgressDialog(context);

        // 1. Create a instance of the ExecutorService
        ExecutorService executor = Executors.newSingleThreadExecutor();

        // 2. Create a instance of the Handler
        Handler handler = new Handler(Looper.getMainLooper());

        // 3. Execute the background task
        executor.execute(() -> {
            ((Activity) context).runOnUiThread(() -> {
                progress.setMessage("Cargando");
                progress.show();
            });

            // 4. Perform background processing task
            try {
                // The states request has no parameters.
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_ESTADOS);
                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                soapEnvelope.implicitTypes = true;
                soapEnvelope.setOutputSoapObject(request);
                soapEnvelope.dotNet = true;
                HttpTransportSE androidHttpTransport = new HttpTransportSE(BASE_URL, 30000);
                androidHttpTransport.debug = true;
                try {
                    androidHttpTransport.call(NAMESPACE + METHOD_NAME_ESTADOS, soapEnvelope);
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                    e.printStackTrace();
                }
                try {
                    // Throws SoapFault when the body is a fault, which is handled by the catch
                    // below.
                    Object respuesta = soapEnvelope.getResponse();
                    Log.i(TAG, String.valueOf(soapEnvelope.getResponse()));

                    // The response's string form is treated as XML and converted to JSON, so the
                    // states are read by tag name rather than by SoapObject index.
                    String xml = String.valueOf(respuesta);
                    // Parse to JSON
                    JSONObject json = new XmlToJson.Builder(xml).build().toJson();
                    JSONObject dataSet = null;

                    if (json != null) {
                        try {
                            // If NewDataSet is missing, dataSet stays null, requireNonNull below
                            // throws, and the outer catch ends the task with no inserts.
                            dataSet = json.getJSONObject("NewDataSet");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    String lstEstados=Objects.requireNonNull(dataSet).getString("ENV_ESTADO");
                    // ENV_ESTADO is read as a string and parsed again as a JSON array, one object
                    // per state.
                    final JSONArray jsonArrayEstados = new JSONArray(lstEstados);
                    Log.d(TAG, String.valueOf(jsonArrayEstados.length()));

                    for (int i = 0; i < jsonArrayEstados.length(); i++) {

                        JSONObject jEstado = jsonArrayEstados.getJSONObject(i);
                        try {
                            db = dbHelper.getWritableDatabase();

                            if (db != null) {
                                try {

                                    // Inserts one row per state in the column order CODEST,
                                    // NOMEST. A failed insert is only printed and the loop moves
                                    // on to the next state.
                                    db.execSQL("Insert into estados  values (?,?)",
                                            new Object[]{jEstado.getString("CODEST"), jEstado.getString("NOMEST")});

                                } catch (SQLException e) {
                                    System.out.println("HAY UNA EXCEPTION "+e.getMessage());
                                }
                            }
                        } catch (SQLException e) {
                        }
                    }
                } catch (SoapFault f) {
                    Log.e("SOAPLOG", f.getMessage());
                    f.printStackTrace();
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                }
            } catch (Exception e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
            }

            // 5. Move execution back to the main thread
            handler.post(() -> {
                // Update UI after completing background task
                progress.cancel();
                // Nothing is added to items in this task, so the list posted here is always empty;
                // the states are delivered through the estados table instead.
                data.postValue(items);
            });
        });
        executor.shutdown();

        return data;
    }
}
