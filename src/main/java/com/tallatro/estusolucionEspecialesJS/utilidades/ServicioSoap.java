/*
 * Builds SOAP 1.2 requests in a fixed namespace from alternating name and value arguments, posts
 * them over HTTP with a 30-second timeout, and unpacks the reply either as the rows of a DataSet's
 * first table or as one text value. The service address and user id come from the app's shared
 * preferences. ejecutar runs any such call on one shared background thread, so calls queue and run
 * one at a time, and brings the result, or an error toast, back to the activity's main thread.
 */
package com.tallatro.estusolucionEspecialesJS.utilidades;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.core.util.Consumer;

import com.tallatro.estusolucionEspecialesJS.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Calls a method of the service at SPREF urlColegio the way the screens do (SOAP 1.2, .NET), and
 * runs such calls off the main thread.
 */
public class ServicioSoap {
    private static final String NAMESPACE = "http://tempuri.org/";
    public static final int TIMEOUT = 30000;
    /**
     * One worker thread: tasks given to ejecutar run one after another in submission order, never
     * in parallel, so a slow call delays every later one.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Returns an empty string when no URL has been stored yet.
     */
    public static String url(Context context) {
        return context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getString("urlColegio", "");
    }

    /**
     * Returns 0 when no user id has been stored yet.
     */
    public static int idUsuario(Context context) {
        return context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getInt("idUsuario", 0);
    }

    /** parametros alternate name and value. */
    public static SoapSerializationEnvelope llamar(String url, String metodo, Object... parametros) throws Exception {
        SoapObject request = new SoapObject(NAMESPACE, metodo);
        // Arguments are read in pairs. An odd count throws ArrayIndexOutOfBoundsException on the
        // last name, and a name that is not a String throws ClassCastException.
        for (int i = 0; i < parametros.length; i += 2) request.addProperty((String) parametros[i], parametros[i + 1]);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.implicitTypes = true;
        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;
        // The SOAP action is the namespace with the method name appended, so each method gets its
        // own action string.
        new HttpTransportSE(url, TIMEOUT).call(NAMESPACE + metodo, envelope);
        return envelope;
    }

    /** The rows of a DataSet reply, none when it is empty. */
    public static List<SoapObject> filas(String url, String metodo, Object... parametros) throws Exception {
        SoapObject body = (SoapObject) llamar(url, metodo, parametros).bodyIn;
        // Property 0 of the result is skipped, and property 1 is taken as the data block. Its
        // first child is the table, and the table's children are the rows.
        SoapObject datos = (SoapObject) ((SoapObject) body.getProperty(0)).getProperty(1);
        List<SoapObject> filas = new ArrayList<>();
        // A data block with no children gives an empty list rather than an error. Only the first
        // table is read.
        if (datos.getPropertyCount() > 0) {
            SoapObject tabla = (SoapObject) datos.getProperty(0);
            for (int i = 0; i < tabla.getPropertyCount(); i++) filas.add((SoapObject) tabla.getProperty(i));
        }
        return filas;
    }

    public static String texto(String url, String metodo, Object... parametros) throws Exception {
        // String.valueOf turns a null response into the text "null" rather than returning null.
        return String.valueOf(llamar(url, metodo, parametros).getResponse());
    }

    /** Runs tarea in the background and hands its result to listo on the main thread; a failure is shown as a message. */
    public static <T> void ejecutar(Activity activity, Callable<T> tarea, Consumer<T> listo) {
        executor.execute(() -> {
            try {
                T resultado = tarea.call();
                activity.runOnUiThread(() -> listo.accept(resultado));
            } catch (Exception e) {
                Log.e("ServicioSoap", String.valueOf(e.getMessage()));
                // listo is never called on failure, so only the toast tells the user that the call
                // did not complete.
                activity.runOnUiThread(() -> Toast.makeText(activity, "No fue posible comunicarse con el servicio: " + e.getMessage(), Toast.LENGTH_LONG).show());
            }
        });
    }
}
