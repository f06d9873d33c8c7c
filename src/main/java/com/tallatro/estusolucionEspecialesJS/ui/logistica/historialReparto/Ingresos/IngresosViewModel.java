package com.tallatro.estusolucionEspecialesJS.ui.logistica.historialReparto.Ingresos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tallatro.estusolucionEspecialesJS.R;
import com.tallatro.estusolucionEspecialesJS.modelos.Economia;
import com.tallatro.estusolucionEspecialesJS.modelos.GuiasD;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Loads income entries through a SOAP call to GestionarMenu at the stored "urlColegio" address.
 * The context must be an Activity, because it is cast for runOnUiThread; each screen that asks for
 * the list hands in its own, so a screen destroyed by a configuration change is not kept.
 */
public class IngresosViewModel extends ViewModel {

    private Context context;
    private MutableLiveData<ArrayList<Economia>> lstIngresos;
    private String fecha;
    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String METHOD_MENU = "GestionarMenu";
    private final String BASE_URL;
    private static final String TAG = "IngresosView";

    public IngresosViewModel(Context context, String date) {
        this.context = context;
        BASE_URL = context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getString("urlColegio", "");
        fecha = date;
        lstIngresos = updateLstIngreso(date);
    }

    /**
     * Loads again for a date other than the one loaded; for the same date the same instance is
     * returned. GestionarMenu takes no date, so the date is not sent.
     */
    public MutableLiveData<ArrayList<Economia>> getLstIngresos (Context context, String date) {
        this.context = context;
        if (lstIngresos == null || !date.equals(fecha)) {
            fecha = date;
            lstIngresos = updateLstIngreso(date);
        }
        return lstIngresos;
    }

    private MutableLiveData<ArrayList<Economia>> updateLstIngreso(String date) {
        ArrayList<Economia> data = new ArrayList<>();
        MutableLiveData<ArrayList<Economia>> dataSet = new MutableLiveData<>();
        final ProgressDialog progressBar = new ProgressDialog(context);
        // A new single-thread executor is created on every load and shut down once its task ends;
        // the network call runs off the main thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            //Background work here
            ((Activity)context).runOnUiThread(() -> {
                progressBar.setMessage("Cargando");
                progressBar.show();
            });

            SoapObject request= new SoapObject(NAMESPACE,METHOD_MENU);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.implicitTypes = true;
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;
            // The timeout is 30000 ms. A failed call is logged and leaves no reply or a Fault in
            // envelope.bodyIn, which ends as a reply with no rows.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(BASE_URL,30000);
            androidHttpTransport.debug = true;
            try {
                androidHttpTransport.call(NAMESPACE+METHOD_MENU,envelope);
            }catch (Exception ex){
                Log.d(TAG, String.valueOf(ex.getMessage()));
                ex.printStackTrace();
            }

            if (envelope.bodyIn instanceof SoapObject) {
                SoapObject bodyIn = (SoapObject) envelope.bodyIn;
                // Expected response shape: the first property of the body, then its property 1 as
                // the list, then that list's property 0 as the rows.
                SoapObject methodMenuResponse = (SoapObject) bodyIn.getProperty(0);
                SoapObject listMenu = (SoapObject) methodMenuResponse.getProperty(1);
                if (listMenu.getPropertyCount() > 0){
                    SoapObject menus = (SoapObject) listMenu.getProperty(0);
                    ArrayList<GuiasD> lstG = new ArrayList<>();
                    lstG.add(new GuiasD());
                    for (int i = 0; i < menus.getPropertyCount(); i++) {
                        // One Economia is added per row with a fixed value of 100.0 and the current
                        // time. The row content is not read, and every entry shares the same lstG
                        // list.
                        data.add(new Economia(100.0, Calendar.getInstance().getTime(), lstG));
                    }
                }
            }
            // The dialog is cancelled and the data posted on the main looper, after the request
            // finishes whether or not it failed.
            handler.post(() -> {
                progressBar.cancel();
                dataSet.postValue(data);
            });
        });
        executor.shutdown();
        return dataSet;
    }
}
