/*
 * Fetches lists of regionales, cargues and guías from a SOAP service and uploads single guías,
 * exposing each result through LiveData. The constructor reads the user id and service URL from
 * shared preferences and immediately starts the regional and cargue fetches. Available guías are
 * fetched per regional code and kept until a different code is asked for. sendGuide uploads one
 * guía and, when no fault comes back, drops it from the held guías map and incomplete list. Each
 * request runs on its own single-thread executor, shows a ProgressDialog through the Activity's UI
 * thread, parses the SOAP result and hands the data back on the main looper.
 */
package com.tallatro.estusolucionEspecialesJS.ui.logistica.cargueGuias;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tallatro.estusolucionEspecialesJS.R;
import com.tallatro.estusolucionEspecialesJS.modelos.CiudadesD;
import com.tallatro.estusolucionEspecialesJS.modelos.RotulosGuia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CargueActivityViewModel extends ViewModel {

    /**
     * Endpoint of every SOAP call, read once from the preferences file named by R.string.SPREF
     * under key urlColegio, so changing the stored value later does not affect this instance.
     */
    private final String BASE_URL;
    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String METHOD_NAME_REGIONALES = "ListaRegionales";
    private static final String METHOD_NAME_REGIONAL_CONJUNTO = "ListaRegional";
    private static final String METHOD_NAME_CARGUES = "ListaCarguesDestino";
    private static final String METHOD_NAME_GUIAS_DISP = "ListaGuiasDestino";
    private static final String METHOD_NAME_CARGAR_GUIA = "CargarGuia";
    private static final String TAG = "CargueQRActivity";
    /**
     * Must be an Activity, since every request casts it to Activity to run UI work; it also backs
     * each ProgressDialog.
     */
    private final Context context;
    /**
     * Read from the same preferences under key idUsuario, 0 when absent; sent with every call
     * except the regional list.
     */
    private final int idUsuario;
    /**
     * sendGuide removes the entry whose key equals its strPedido and then re-emits this LiveData
     * so observers refresh.
     */
    private MutableLiveData<Map<String, RotulosGuia>> lstGuias;
    /**
     * sendGuide removes the first element equal to strPedido but, unlike lstGuias, never re-emits
     * this LiveData, so observers are not told of that removal.
     */
    private MutableLiveData<List<String>> lstIncompletas;
    private MutableLiveData<List<CiudadesD>> lstRegionales;
    private MutableLiveData<List<String>> lstCargues;
    private MutableLiveData<List<String>> lstGuiasDisp;
    /**
     * Remembers the regional code whose guías lstGuiasDisp holds; its value is null until the
     * first lookup.
     */
    private MutableLiveData<String> strCodReg;

    /**
     * BASE_URL and idUsuario are assigned before the getters run because the requests those
     * getters start read both; since every field is still null here, building the ViewModel
     * already launches two network calls.
     */
    public CargueActivityViewModel(Context context) {
        this.context = context;
        this.idUsuario = context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getInt("idUsuario", 0);
        this.BASE_URL = context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getString("urlColegio", "");
        this.lstGuias = getLstGuias();
        this.lstIncompletas = getLstGuiasIncomplete();
        this.lstRegionales = getLstRegionales();
        this.lstCargues = getLstCargues();
        this.lstGuiasDisp = new MutableLiveData<>();
        this.strCodReg = new MutableLiveData<>();
    }

    /**
     * Refetches only when codReg differs, ignoring case, from the stored code; the first call
     * always fetches because equalsIgnoreCase against the initial null is false. Example: "BOG"
     * then "bog" share one request, a later "MED" starts a new one. Each refetch returns a new
     * LiveData, so callers must observe the returned instance. Uses setValue, so call it on the
     * main thread; a null codReg throws.
     */
    public MutableLiveData<List<String>> getLstGuiasDisp(String codReg) {
        if (lstGuiasDisp == null || !codReg.equalsIgnoreCase(strCodReg.getValue())){
            lstGuiasDisp = updateLstGuiasDispo(codReg);
            strCodReg.setValue(codReg);
        }
        return lstGuiasDisp;
    }

    /**
     * After the constructor this field is never null, so later calls return the same LiveData and
     * never refresh the regionales.
     */
    public MutableLiveData<List<CiudadesD>> getLstRegionales() {
        if (lstRegionales == null)
            lstRegionales = updateLstRegional();
        return lstRegionales;
    }

    /**
     * Same one-time behaviour as getLstRegionales: the cargues are fetched once, at construction.
     */
    public MutableLiveData<List<String>> getLstCargues() {
        if (lstCargues == null)
            lstCargues = updateLstCargues();

        return lstCargues;
    }

    /**
     * Starts with an empty HashMap rather than null so the requireNonNull calls in sendGuide pass.
     */
    public MutableLiveData<Map<String, RotulosGuia>> getLstGuias() {
        if (lstGuias == null) {
            lstGuias = new MutableLiveData<>();
            Map<String, RotulosGuia> guias = new HashMap<>();
            lstGuias.setValue(guias);
        }
        return lstGuias;
    }

    /**
     * Starts with an empty list so sendGuide can remove from it without the null check throwing.
     */
    public MutableLiveData<List<String>> getLstGuiasIncomplete() {
        if (lstIncompletas == null) {
            lstIncompletas = new MutableLiveData<>();
            List<String> incompletos = new ArrayList<>();
            lstIncompletas.setValue(incompletos);
        }
        return lstIncompletas;
    }

    /**
     * Returns an empty LiveData at once and fills it later: the worker shows the dialog, calls
     * ListaRegional, turns each row's CODREG, NOMREG and PUERTA_EMBARQUE into a CiudadesD, and the
     * main looper closes the dialog and posts the list.
     */
    private MutableLiveData<List<CiudadesD>> updateLstRegional() {
        List<CiudadesD> lst = new ArrayList<>();
        MutableLiveData<List<CiudadesD>> mLstRegionales = new MutableLiveData<>();

        ProgressDialog progressDialog = new ProgressDialog(context);
        // A new single-thread executor is created for each request and shut down once its task is
        // handed over.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Main-looper handler so the final step runs on the UI thread whatever thread the executor
        // uses.
        Handler handler = new Handler(Looper.getMainLooper());
        // The dialog show is queued on the UI thread and not awaited, so the SOAP call can start
        // before the dialog appears.
        executor.execute(() -> {
            ((Activity)context).runOnUiThread(() -> {
                progressDialog.setMessage("Cargando");
                progressDialog.show();
            });

            try {
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_REGIONAL_CONJUNTO);
                // Set the same way in every request here: SOAP 1.2, implicit types, .NET
                // compatibility and a 30000 ms transport timeout.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                envelope.implicitTypes = true;
                envelope.setOutputSoapObject(request);
                envelope.dotNet = true;
                HttpTransportSE androidHttpTransport = new HttpTransportSE(BASE_URL, 30000);
                androidHttpTransport.debug = true;

                // A failed call is only logged; parsing still runs, and if the response is missing
                // or of another shape the casts or getProperty calls below throw into the outer
                // catch, after which whatever the list holds is still posted.
                try {
                    androidHttpTransport.call(NAMESPACE + METHOD_NAME_REGIONAL_CONJUNTO, envelope);
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                    e.printStackTrace();
                }

                SoapObject response = (SoapObject) envelope.bodyIn;
                SoapObject responseResult = (SoapObject) response.getProperty(0);
                // The result's second property holds the data; its first child holds one
                // SoapObject per row.
                SoapObject datos_regionales = (SoapObject) responseResult.getProperty(1);

                // With no rows a single CiudadesD with empty code and a message as its name is
                // added, so observers see one entry instead of an empty list.
                if (datos_regionales.getPropertyCount() > 0) {
                    SoapObject infoResponse = (SoapObject) datos_regionales.getProperty(0);
                    for (int i = 0; i < infoResponse.getPropertyCount(); i++) {
                        SoapObject regional = (SoapObject) infoResponse.getProperty(i);
                        String codigo = regional.getProperty("CODREG").toString();
                        String nombre = regional.getProperty("NOMREG").toString();
                        String embarque = regional.getProperty("PUERTA_EMBARQUE").toString();
                        lst.add(new CiudadesD(codigo, nombre, embarque));
                    }
                } else
                    lst.add(new CiudadesD("", "No hay ciudades disponibles o tarifas registradas.", ""));

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            // ahora actualizamos la UI usando handler.
            handler.post(() -> {
                // The dialog is closed and the list delivered in one main-thread step, so the
                // dialog stays up until parsing finishes or fails.
                progressDialog.cancel();
                mLstRegionales.postValue(lst);
            });
        });
        // shutdown lets the already submitted task finish and then ends the thread; the method
        // returns before that task completes.
        executor.shutdown();
        return mLstRegionales;
    }

    /**
     * Same flow as updateLstRegional for ListaCarguesDestino with intIdUsuario, keeping each row's
     * CODCARGUE; no dialog is shown or closed here.
     */
    private MutableLiveData<List<String>> updateLstCargues() {
        List<String> lst = new ArrayList<>();
        MutableLiveData<List<String>> mLstCargues = new MutableLiveData<>();

        ProgressDialog progressDialog = new ProgressDialog(context);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            ((Activity)context).runOnUiThread(() -> {
            });
            
            try {
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_CARGUES);
                request.addProperty("intIdUsuario", idUsuario);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                envelope.implicitTypes = true;
                envelope.setOutputSoapObject(request);
                envelope.dotNet = true;
                HttpTransportSE androidHttpTransport = new HttpTransportSE(BASE_URL, 30000);
                androidHttpTransport.debug = true;

                try {
                    androidHttpTransport.call(NAMESPACE + METHOD_NAME_CARGUES, envelope);
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                    e.printStackTrace();
                }

                SoapObject response = (SoapObject) envelope.bodyIn;
                SoapObject responseResult = (SoapObject) response.getProperty(0);
                SoapObject datos_cargues = (SoapObject) responseResult.getProperty(1);

                // With no rows the text "No hay cargues disponibles." becomes the only list item,
                // in the place of a cargue code.
                if (datos_cargues.getPropertyCount() > 0) {
                    SoapObject infoResponse = (SoapObject) datos_cargues.getProperty(0);
                    for (int i = 0; i < infoResponse.getPropertyCount(); i++) {
                        SoapObject cargue = (SoapObject) infoResponse.getProperty(i);
                        String codigo = cargue.getProperty("CODCARGUE").toString();
                        lst.add(codigo);
                    }
                } else
                    lst.add("No hay cargues disponibles.");

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            // ahora actualizamos la UI usando handler.
            handler.post(() -> {
                mLstCargues.postValue(lst);
            });
        });
        executor.shutdown();
        return mLstCargues;
    }

    /**
     * Fetches guías for one regional code through ListaGuiasDestino with intIdUsuario and
     * strCodReg, collecting each row's PEDIDO1 value.
     */
    private MutableLiveData<List<String>> updateLstGuiasDispo(String codReg) {
        List<String> lst = new ArrayList<>();
        MutableLiveData<List<String>> mLstGuiasDispon = new MutableLiveData<>();

        ProgressDialog progressDialog = new ProgressDialog(context);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            ((Activity)context).runOnUiThread(() -> {
                progressDialog.setMessage("Cargando");
                progressDialog.show();
            });

            try {
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GUIAS_DISP);
                request.addProperty("intIdUsuario", idUsuario);
                request.addProperty("strCodReg", codReg);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                envelope.implicitTypes = true;
                envelope.setOutputSoapObject(request);
                envelope.dotNet = true;
                HttpTransportSE androidHttpTransport = new HttpTransportSE(BASE_URL, 30000);
                androidHttpTransport.debug = true;

                try {
                    androidHttpTransport.call(NAMESPACE + METHOD_NAME_GUIAS_DISP, envelope);
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                    e.printStackTrace();
                }

                SoapObject response = (SoapObject) envelope.bodyIn;
                SoapObject responseResult = (SoapObject) response.getProperty(0);
                SoapObject datos_guias = (SoapObject) responseResult.getProperty(1);
                lst.clear();

                // With no rows the list holds one empty string, not zero items.
                if (datos_guias.getPropertyCount() > 0) {
                    SoapObject infoResponse = (SoapObject) datos_guias.getProperty(0);
                    for (int i = 0; i < infoResponse.getPropertyCount(); i++) {
                        SoapObject guia = (SoapObject) infoResponse.getProperty(i);
                        String documento = guia.getProperty("PEDIDO1").toString();
                        lst.add(documento);
                    }
                } else
                    lst.add("");

            } catch (Exception e) {
                // Unlike the other fetches, this outer catch logs at debug level with a stack
                // trace; the list is still delivered below.
                Log.d(TAG, e.getMessage());
                e.printStackTrace();
            }

            // ahora actualizamos la UI usando handler.
            handler.post(() -> {
                progressDialog.cancel();
                // setValue fits because this runs on the main looper; only observers of this
                // returned instance see the result.
                mLstGuiasDispon.setValue(lst);
            });
        });
        executor.shutdown();
        return mLstGuiasDispon;
    }

    /**
     * Uploads one guía through CargarGuia with the user id, strPedido as DocumentoReferencia and
     * the cargue code; it returns at once and its outcome shows only through lstGuias.
     */
    public void sendGuide(String strPedido, String strCodCargue){
        ProgressDialog progressDialog = new ProgressDialog(context);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            ((Activity)context).runOnUiThread(() -> {
                progressDialog.setMessage("Cargando");
                progressDialog.show();
            });

            try {
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_CARGAR_GUIA);
                request.addProperty("IdUsuario", idUsuario);
                request.addProperty("DocumentoReferencia", strPedido);
                request.addProperty("strCodCargue", strCodCargue);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                envelope.implicitTypes = true;
                envelope.setOutputSoapObject(request);
                envelope.dotNet = true;
                HttpTransportSE androidHttpTransport = new HttpTransportSE(BASE_URL, 30000);
                androidHttpTransport.debug = true;


                try {
                    androidHttpTransport.call(NAMESPACE + METHOD_NAME_CARGAR_GUIA, envelope);
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                    e.printStackTrace();
                }

                try{
                    // getResponse throws SoapFault when the body is a fault, which skips both
                    // removals; otherwise strPedido leaves the map and the incomplete list, edited
                    // on the worker thread directly in the held values.
                    Object response = envelope.getResponse();
                    Log.i(TAG, String.valueOf(response));
                    Objects.requireNonNull(lstGuias.getValue()).remove(strPedido);
                    Objects.requireNonNull(lstIncompletas.getValue()).remove(strPedido);

                } catch (SoapFault fault){
                    Log.e("SOAPLOG", fault.getMessage());
                    fault.printStackTrace();
                }

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            // ahora actualizamos la UI usando handler.
            handler.post(() -> {
                // Setting the same map again is what notifies lstGuias observers; this runs
                // whether or not the upload succeeded.
                lstGuias.setValue(lstGuias.getValue());
                progressDialog.cancel();
            });
        });
        executor.shutdown();

    }

}
