/*
 * Lists the pending delivery guides for the user id that ServicioSoap.idUsuario returns. onCreate
 * reads the service URL and that id, then cargarGuias works on a background thread: it first
 * refreshes the local estados table, then calls ListaGuiasReparto, maps each row to a GuiasD and
 * posts a ListaGuiasDes adapter back to the main thread. A tapped row goes to abrirGuia, which
 * other screens also call with their own pantalla value. The single menu entry replaces this
 * screen with HistorialGuiaReparto.
 */
package com.tallatro.estusolucionEspecialesJS.ui.logistica.enReparto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.tallatro.estusolucionEspecialesJS.MenuLogistica;
import com.tallatro.estusolucionEspecialesJS.R;
import com.tallatro.estusolucionEspecialesJS.adapter.ListaGuiasDes;
import com.tallatro.estusolucionEspecialesJS.databinding.ActivityListaGuiasHistorialBinding;
import com.tallatro.estusolucionEspecialesJS.modelos.GuiasD;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.enReparto.detail.EstadoGuiaActivity;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.historialReparto.HistorialGuiaReparto;
import com.tallatro.estusolucionEspecialesJS.utilidades.Pantallas;
import com.tallatro.estusolucionEspecialesJS.utilidades.ServicioSoap;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/** "Entregas pendientes": the driver's guides to deliver; a tap opens the guide's state screen. */
public class ListaGuiasActivity extends AppCompatActivity {

    static String TAG = "ListaGuiasActivity";
    private static final String METHOD_NAME = "ListaGuiasReparto";
    private static final String METHOD_NAME_ESTADOS = "Estados";

    private ActivityListaGuiasHistorialBinding binding;
    String BASE_URL;
    int idUsuario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityListaGuiasHistorialBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Pantallas.barra(this, binding.toolbar, "Entregas pendientes", MenuLogistica.class);

        BASE_URL = ServicioSoap.url(this);
        idUsuario = ServicioSoap.idUsuario(this);

        // Rows are GuiasD from ListaGuiasDes; the value 1 selects the deliveries mode of
        // abrirGuia.
        binding.lstGuiasHistorico.setOnItemClickListener((parent, view, position, id) ->
                abrirGuia(this, (GuiasD) binding.lstGuiasHistorico.getItemAtPosition(position), 1));
        cargarGuias();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Historial").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is not checked, so any item that reaches this handler opens the history.
        startActivity(new Intent(this, HistorialGuiaReparto.class));
        // finish takes this screen off the back stack, so leaving the history does not come back
        // here.
        finish();
        return true;
    }

    /**
     * Keeps the guide under the keys EstadoGuiaViewModel reads and opens EstadoGuiaActivity:
     * pantalla 1 (deliveries) offers only state 600, pantalla 2 (pickups, history) every state.
     */
    public static void abrirGuia(Activity activity, GuiasD guia, int pantalla) {
        // Stops on the placeholder row that cargarGuias adds when there is nothing to show;
        // calling equals on the literal also handles a null guide number.
        if ("No hay guias".equals(guia.getStrGuia())) {
            new AlertDialog.Builder(activity)
                    .setTitle("Informacion")
                    .setMessage("No puedes continuar con el proceso ya que no cuenta con guias")
                    .setNegativeButton("Aceptar", null)
                    .show();
            return;
        }
        // A null string value removes its key instead of storing null, so values left by a
        // previously opened guide do not survive; commit writes synchronously before the next
        // screen starts.
        activity.getSharedPreferences(activity.getString(R.string.SPREF), Context.MODE_PRIVATE).edit()
                .putString("strGuia", guia.getStrGuia())
                .putInt("pantalla", pantalla)
                .putString("PEDIDO1", guia.getpedido1())
                .putString("DESCON", guia.getStrDescripcionP())
                .putString("DESTINATARIO", guia.getStrDestinatario())
                .putString("VALPAG", guia.getStrValor())
                .putString("PESPAQ", guia.getStrPeso())
                .putString("DIRDES", guia.getStrDireccionDe())
                .putString("REMITENTE", guia.getremitente())
                .putString("TELDES", guia.getteldes())
                .putString("TELCLI", guia.getStrCelular())
                .putString("NOMPRD", guia.getnomprd())
                .putString("DIRCLI", guia.getdircli())
                .putString("NOMFORPAG", guia.getStrNomForPag())
                .putString("ESTADO", guia.getStrEstado())
                .putString("IMGWEB", guia.getStrPrueba())
                .putInt("CODEST", guia.getIntCodEstado())
                .commit();
        activity.startActivity(new Intent(activity, EstadoGuiaActivity.class));
    }

    private void cargarGuias() {
        // Bound to the main looper so the adapter is set on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        Executors.newSingleThreadExecutor().execute(() -> {
            // Runs first and to completion, so the estados table is refreshed before the guide
            // list appears.
            cargarEstados();
            ArrayList<GuiasD> guias = new ArrayList<>();
            try {
                // GUIA is passed as both guia and numguia, so strGuia and pedido1 hold the same
                // number. A non-numeric CODEST, or any other failure while reading a row, ends the
                // loop, and the rows already added are kept.
                for (SoapObject f : ServicioSoap.filas(BASE_URL, METHOD_NAME, "idUsuario", idUsuario)) {
                    guias.add(new GuiasD(f.getProperty("GUIA").toString(), f.getProperty("DESCON").toString(),
                            f.getProperty("DESTINATARIO").toString(), f.getProperty("VALPAG").toString(),
                            f.getProperty("PESPAQ").toString(), f.getProperty("DIRDES").toString(),
                            f.getProperty("REMITENTE").toString(), f.getProperty("TELDES").toString(),
                            f.getProperty("DIRCLI").toString(), f.getProperty("NOMPRD").toString(),
                            f.getProperty("GUIA").toString(), f.getProperty("NOMFORPAG").toString(),
                            f.getProperty("ESTADO").toString(), Integer.valueOf(f.getProperty("CODEST").toString()),
                            f.getProperty("IMGWEB").toString(), f.getProperty("TELCLI").toString()));
                }
            } catch (Exception e) {
                // String.valueOf turns a null message into "null", because Log.e does not accept a
                // null message.
                Log.e(TAG, String.valueOf(e.getMessage()));
            }
            // An empty result, or a failure before the first row, shows one placeholder row titled
            // "No hay guias", which abrirGuia refuses to open.
            if (guias.isEmpty()) {
                guias.add(new GuiasD("No hay guias", "", "", "", "", "", "", "", ""));
            }
            handler.post(() -> binding.lstGuiasHistorico.setAdapter(new ListaGuiasDes(this, guias)));
        });
    }

    /** Fills the local estados table from the Estados service, as RecogidasViewModel.getLstStates does. */
    private void cargarEstados() {
        // Opened on each call and closed in finally, even when the service call or the parsing
        // fails.
        SQLiteDatabase db = Pantallas.db(this).getWritableDatabase();
        try {
            JSONObject json = new XmlToJson.Builder(ServicioSoap.texto(BASE_URL, METHOD_NAME_ESTADOS)).build().toJson();
            // getString returns the array's JSON text, which is parsed again into a JSONArray; a
            // value that cannot be parsed as an array throws and is logged below, so nothing is
            // inserted.
            JSONArray estados = new JSONArray(json.getJSONObject("NewDataSet").getString("ENV_ESTADO"));
            for (int i = 0; i < estados.length(); i++) {
                // Bound parameters carry the code and name; because code is unique, a code already
                // stored is skipped and keeps its earlier name.
                db.execSQL("insert or ignore into estados values (?,?)",
                        new Object[]{estados.getJSONObject(i).getString("CODEST"), estados.getJSONObject(i).getString("NOMEST")});
            }
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        } finally {
            db.close();
        }
    }
}
