/*
 * Loads two lists for a guide-detail screen and exposes them as LiveData. The first is a single
 * guide record built from values kept in shared preferences. The second is the list of states read
 * from the local SQLite table estados. Each list is built lazily on first request on its own
 * single-thread executor, while a progress dialog is shown on the activity's UI thread; a
 * main-thread Handler then posts the result and dismisses the dialog. The constructor reads the
 * user id, screen mode and service URL once from the same preferences file and opens the database.
 * The Context passed in must be an Activity, since it is cast to one to show the dialog.
 */
package com.tallatro.estusolucionEspecialesJS.ui.logistica.enReparto.detail;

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
import com.tallatro.estusolucionEspecialesJS.modelos.Estado;
import com.tallatro.estusolucionEspecialesJS.modelos.GuiasD;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EstadoGuiaViewModel extends ViewModel {
    static String TAG = "EstadoGuiaActivity";

    private MutableLiveData<ArrayList<GuiasD>> lstGuias;
    private MutableLiveData<ArrayList<Estado>> lstStates;

    private final Context context;
    private final String BASE_URL;
    private final int idUsuario;
    private final int intPantalla;
    Db dbHelper;

    /**
     * The constructor opens this handle, updateLstStates replaces it on the worker thread, and it
     * is closed after the states are read, so afterwards the field holds a closed database.
     */
    SQLiteDatabase db;

    public EstadoGuiaViewModel(Context context) {
        this.context = context;
        // Each preference falls back to its default when the key is missing: 0 for the ints here,
        // an empty string for the URL.
        idUsuario = context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getInt("idUsuario", 0);
        // When intPantalla is 1 the state list is cut to code 600; any other value, including the
        // default 0, keeps every state.
        intPantalla = context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getInt("pantalla", 0);
        BASE_URL = context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getString("urlColegio", "");
        // The schema version comes from a string resource, so a non-numeric value there throws
        // NumberFormatException while the ViewModel is being built.
        dbHelper = new Db(
                context,
                context.getString(R.string.name_bd),
                null,
                Integer.parseInt(context.getString(R.string.version_database)));

        //Abrimos la base de datos en modo escritura
        db = dbHelper.getWritableDatabase();

    }

    public String getBASE_URL() {
        return BASE_URL;
    }

    public int getIdUsuario() {
        return idUsuario;
    }

    public int getIntPantalla() {
        return intPantalla;
    }

    public LiveData<ArrayList<GuiasD>> getLstGuias() {

        // The list is built only once per ViewModel; later calls return the same LiveData, so
        // preference changes made afterwards are not read again.
        if (lstGuias == null) {
            lstGuias = updateLstGuias();
        }

        return lstGuias;
    }

    public LiveData<ArrayList<Estado>> getLstStates() {
        if (lstStates == null) {
            lstStates = updateLstStates();
        }

        return lstStates;
    }

    /**
     * The list holds at most one guide; if building it throws, observers still receive the empty
     * list.
     */
    private MutableLiveData<ArrayList<GuiasD>> updateLstGuias() {
        ArrayList<GuiasD> lstGuiasD = new ArrayList<>();
        MutableLiveData<ArrayList<GuiasD>> dataGuias = new MutableLiveData<>();

        /*Mostramos el progress*/
        ProgressDialog progress = new ProgressDialog(context);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        // The worker thread asks the UI thread to show the dialog, and the Handler later cancels
        // it. Both actions are queued on the main looper, so the show runs before the cancel.
        executor.execute(() -> {
            ((Activity) context).runOnUiThread(() -> {
                progress.setMessage("Cargando");
                progress.show();
            });

            try {
                // CODEST is read with getInt while the other keys use getString. If a key was
                // stored with a different type, SharedPreferences throws ClassCastException, the
                // catch below logs it, and the list stays empty.
                lstGuiasD.add(new GuiasD(
                        context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getString("PEDIDO1", ""),
                        context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getString("DESCON", ""),
                        context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getString("DESTINATARIO", ""),
                        context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getString("VALPAG", ""),
                        context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getString("PESPAQ", ""),
                        context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getString("DIRDES", ""),
                        context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getString("REMITENTE", ""),
                        context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getString("TELDES", ""),
                        context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getString("DIRCLI", ""),
                        context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getString("NOMPRD", ""),
                        context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getString("NOMFORPAG", ""),
                        context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getInt("CODEST", 0),
                        context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getString("IMGWEB", ""),
                        context.getSharedPreferences(context.getString(R.string.SPREF), Context.MODE_PRIVATE).getString("TELCLI", "")
                ));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            // This is posted after the try, so the dialog is dismissed and a value is delivered
            // even when reading failed.
            handler.post(() -> {
                progress.cancel();
                dataGuias.postValue(lstGuiasD);
            });

        });
        // shutdown lets the queued task run to the end and then frees the thread; the executor
        // accepts no further work.
        executor.shutdown();


        // This returns before the task runs, so observers get no value until postValue delivers
        // the list.
        return dataGuias;

    }

    /**
     * Reads every row of the estados table; column 0 is the state code and column 1 its name.
     */
    private MutableLiveData<ArrayList<Estado>> updateLstStates() {
        ArrayList<Estado> estados = new ArrayList<>();
        MutableLiveData<ArrayList<Estado>> dataStates = new MutableLiveData<>();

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

                // getWritableDatabase is called again on the worker thread, replacing the handle
                // opened in the constructor.
                db = dbHelper.getWritableDatabase();

                //Si hemos abierto correctamente la base de datos
                if (db != null) {
                    //Obtenemos todos los estados
                    Cursor cEstados = db.rawQuery("select * from estados  ", null);

                    //Si hay estados registrados
                    if (cEstados.getCount() > 0) {
                        System.out.println("si hay registros");
                        // moveToFirst followed by the do/while loop visits each row once, in the
                        // order the cursor returns them.
                        if (cEstados.moveToFirst()) {
                            do {
                                /*
                                 * Si intPantalla es 1 solo se agrega el estado 600,
                                 * en otro caso se agregan todos los estados
                                 * */
                                if (intPantalla ==1){
                                    // The code is compared as text, ignoring case. With rows 100,
                                    // 600 and 700, mode 1 yields only the 600 row, while mode 0
                                    // yields all three.
                                    if (cEstados.getString(0).equalsIgnoreCase("600")){
                                        estados.add(new Estado(
                                                cEstados.getString(0),
                                                cEstados.getString(1)
                                        ));
                                    }

                                }else {
                                    estados.add(new Estado(
                                            cEstados.getString(0),
                                            cEstados.getString(1)
                                    ));
                                }
                            }
                            while (cEstados.moveToNext());
                        }
                    }else {
                        System.out.println("NO HAY ESTADOS");
                    }
                    //Cerramos el cursor
                    if (cEstados != null)
                    {
                        // Both the cursor and the database are closed once the rows are copied
                        // into Estado objects.
                        cEstados.close();
                        //Cerramos la base de datos
                        db.close();
                    }


                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            // As with the guide list, the list is delivered and the dialog dismissed whether the
            // query succeeded, found no rows or threw.
            handler.post(() -> {
                progress.cancel();
                dataStates.postValue(estados);

            });

        });
        executor.shutdown();


        return dataStates;
    }

}
