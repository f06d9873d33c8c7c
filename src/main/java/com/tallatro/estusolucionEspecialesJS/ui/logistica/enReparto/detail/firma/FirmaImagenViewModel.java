/*
 * Sends a guide's state update to a SOAP service through the ksoap2 library, calling
 * ActualizarEstado at the URL kept in preferences. Updates that cannot be sent are kept in the
 * local table guias_offline for later delivery. The constructor reads the user id, guide number,
 * state date, receiver, notes and state code from shared preferences once. sendGuide adds the
 * caller's coordinates and Base64 images and reports the service reply, or an error message,
 * through the result LiveData. keepGuide writes the same parameters as one row whose column names
 * match the SOAP property names, and the static sendKeptGuides replays each row, deleting those
 * the service answers "true" to.
 */
package com.tallatro.estusolucionEspecialesJS.ui.logistica.enReparto.detail.firma;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tallatro.estusolucionEspecialesJS.R;
import com.tallatro.estusolucionEspecialesJS.db.Db;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class FirmaImagenViewModel extends ViewModel {
    private static final String NAMESPACE = "http://tempuri.org/";
    /**
     * A single final instance that each sendGuide call updates with a new value for the activity's
     * observer.
     */
    private final MutableLiveData<String> result = new MutableLiveData<>();
    private static final String METHOD_NAME_ESTADOS_GUIA = "ActualizarEstado";
    private final Context context;
    private final String BASE_URL;
    private final int idUsuario;
    static String TAG = "firmaImagen";
    private final int intEstados;
    private final String strNroGuia;
    private final String strFechaEstado;
    private final String strUsuarioRecibe;
    private final String strObs;

    public LiveData<String> getResult() {
        return result;
    }

    public FirmaImagenViewModel(Context context) {
        this.context = context;
        idUsuario = context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getInt("idUsuario", 0);
        BASE_URL = context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getString("urlColegio", "");
        strNroGuia = context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getString("NroGuia", "");
        strFechaEstado = context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getString("strFechaEstado", "");
        strUsuarioRecibe = context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getString("strRecibe", "");
        strObs = context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getString("strObs", "");
        // The state defaults to 0 when the key is missing, a value the activity treats as invalid.
        intEstados = context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getInt("intEstado", 0);
    }

    public String getBASE_URL() {
        return BASE_URL;
    }

    public int getIdUsuario() {
        return idUsuario;
    }

    public int getIntEstados() {
        return intEstados;
    }

    public String getStrNroGuia() {
        return strNroGuia;
    }

    /**
     * Each call starts a new single-thread executor, shut down once its task ends; the outcome is
     * delivered through getResult on the main thread.
     */
    public void sendGuide(String latitud, String longitud, String strFirma, String strImagen, String strImglist) {
        // This carries the reply from the worker lambda to the main-thread lambda, and every
        // branch below sets it.
        AtomicReference<String> respuesta= new AtomicReference<>();
        /*Mostramos el progress*/
        ProgressDialog progress = new ProgressDialog(context);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            ((Activity) context).runOnUiThread(() -> {
                progress.setMessage("Cargando");
                progress.show();
            });

            try {
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_ESTADOS_GUIA);
                request.addProperty("IdUsuario",idUsuario);
                request.addProperty("DocumentoReferencia",strNroGuia);
                request.addProperty("Fecha",strFechaEstado);
                request.addProperty("Estado",intEstados);
                request.addProperty("Latitud",latitud);
                request.addProperty("Longitud",longitud);
                request.addProperty("Imagen",strFirma);
                request.addProperty("ImgenGuia",strImagen);
                request.addProperty("srtRecibido",strUsuarioRecibe);

                // Optional properties are omitted rather than sent empty, and keepGuide mirrors
                // this by storing NULL for them.
                if (!strImglist.isEmpty()) {
                    request.addProperty("lstImagenes", strImglist);
                }

                if (!strObs.isEmpty()) {
                    request.addProperty("strObs", strObs);
                }
                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                soapEnvelope.implicitTypes = true;
                soapEnvelope.setOutputSoapObject(request);
                // The tempuri namespace and the dotNet flag set the encoding for a .NET-style
                // service; the replay path sets them the same way.
                soapEnvelope.dotNet = true;

                // The timeout is in milliseconds, so a call that has not answered after 30 seconds
                // fails and ends up in the outer catch.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(BASE_URL, 30000);
                androidHttpTransport.debug = true;

                try {
                    // A transport failure is logged and passed on to the catch below, so its message
                    // becomes the result.
                    androidHttpTransport.call(NAMESPACE+METHOD_NAME_ESTADOS_GUIA, soapEnvelope);
                } catch (Exception e) {
                    Log.d(TAG, String.valueOf(e.getMessage()));
                    e.printStackTrace();
                    throw e;
                }
                try {
                    Object response = soapEnvelope.getResponse();
                    // String.valueOf turns a null response into the text "null", which the
                    // activity then shows as an error.
                    respuesta.set(String.valueOf(response));
                    Log.i(TAG, String.valueOf(response));
                } catch (
                        SoapFault fault) {
                    // A SOAP fault's message becomes the result, so the activity shows it in a
                    // toast.
                    respuesta.set(fault.getMessage());
                    Log.e("SOAPLOG", fault.getMessage());
                    fault.printStackTrace();
                }
            } catch (Exception e) {
                // String.valueOf guards against exceptions without a message, which would
                // otherwise leave a null result.
                respuesta.set(String.valueOf(e.getMessage()));
                Log.e(TAG, String.valueOf(e.getMessage()));
            }

            handler.post(() -> {
                // setValue runs on the main thread, so the observer sees the reply before the
                // dialog is cancelled.
                result.setValue(respuesta.get());
                progress.cancel();
            });

        });
        executor.shutdown();
    }

    /**
     * Each call builds a new helper and opens a writable database, which the caller must close.
     */
    private static SQLiteDatabase abrirDb(Context context) {
        return new Db(context, context.getString(R.string.name_bd), null,
                Integer.parseInt(context.getString(R.string.version_database))).getWritableDatabase();
    }

    /** Keeps in the Db the proof that could not be sent, with the parameters of ActualizarEstado. */
    public void keepGuide(String latitud, String longitud, String strFirma, String strImagen, String strImglist) {
        // This runs on the calling thread, which is the main thread when called from the activity.
        SQLiteDatabase db = abrirDb(context);
        // Empty image-list and notes values are stored as NULL, so the replay loop skips them just
        // as sendGuide omits them.
        db.execSQL("insert into guias_offline (IdUsuario, DocumentoReferencia, Fecha, Estado, Latitud, Longitud, Imagen,"
                        + " ImgenGuia, srtRecibido, lstImagenes, strObs) values (?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{idUsuario, strNroGuia, strFechaEstado, intEstados, latitud, longitud, strFirma, strImagen,
                        strUsuarioRecibe, strImglist.isEmpty() ? null : strImglist, strObs.isEmpty() ? null : strObs});
        db.close();
    }

    /**
     * Sends each kept proof with ActualizarEstado and drops those the service accepts. Blocks, so it
     * runs off the main thread; returns how many were sent.
     */
    public static int sendKeptGuides(Context context) {
        // The URL is read at replay time rather than taken from an instance, because this method
        // is static.
        String url = context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getString("urlColegio", "");
        SQLiteDatabase db = abrirDb(context);
        int enviadas = 0;
        // Try-with-resources closes the cursor; the database is closed separately after the loop.
        try (Cursor guias = db.rawQuery("select * from guias_offline", null)) {
            while (guias.moveToNext()) {
                SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_ESTADOS_GUIA);
                // The loop starts at column 1 to skip column 0, the row id used for the delete
                // below. Every value is sent as text, so state 600 goes out as "600", and a row
                // whose strObs is NULL produces a request without strObs.
                for (int i = 1; i < guias.getColumnCount(); i++) {
                    if (!guias.isNull(i)) {
                        request.addProperty(guias.getColumnName(i), guias.getString(i));
                    }
                }
                SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                soapEnvelope.implicitTypes = true;
                soapEnvelope.setOutputSoapObject(request);
                soapEnvelope.dotNet = true;
                try {
                    new HttpTransportSE(url, 30000).call(NAMESPACE + METHOD_NAME_ESTADOS_GUIA, soapEnvelope);
                    // Only a reply reading "true", ignoring case, removes the row; any other reply
                    // leaves it for the next call.
                    if ("true".equalsIgnoreCase(String.valueOf(soapEnvelope.getResponse()))) {
                        db.delete("guias_offline", "id = ?", new String[]{guias.getString(0)});
                        enviadas++;
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }
        }
        db.close();
        // The count covers only rows the service accepted during this call.
        return enviadas;
    }
}
