/*
 * Keeps checklist questions in a local preguntas table, split into two kinds by a pesv flag of 1
 * or 0, builds one answer row per stored question and sends the answers to the service. descargar
 * replaces the stored questions of one kind with the service's. onCreate reads them back,
 * inflating a yes/no row per question (plus an observation box for PESV) and filling parallel
 * lists by index. enviar checks that every row is answered and sends one call per answer, stopping
 * at the first reply that is not true. ListadoPreguntasPesv switches the kind through pesv().
 */
package com.tallatro.estusolucionEspecialesJS;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tallatro.estusolucionEspecialesJS.databinding.ItemsPreguntasBinding;
import com.tallatro.estusolucionEspecialesJS.databinding.ItemsPreguntasPesvBinding;
import com.tallatro.estusolucionEspecialesJS.databinding.ToolBarBinding;
import com.tallatro.estusolucionEspecialesJS.utilidades.Pantallas;
import com.tallatro.estusolucionEspecialesJS.utilidades.ServicioSoap;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * The checklist: the questions that the menus keep in the Db, one yes/no row each, sent with
 * AdicionarCheckList. ListadoPreguntasPesv is the PESV checklist, with an observation per row.
 */
public class ListadoPreguntas extends AppCompatActivity {
    /**
     * These lists are parallel, so index i in each refers to the same question. observaciones is
     * filled only in the PESV form and is read only when pesv() is true.
     */
    private final List<Integer> codigos = new ArrayList<>();
    private final List<RadioGroup> grupos = new ArrayList<>();
    private final List<RadioButton> afirmativas = new ArrayList<>();
    private final List<EditText> observaciones = new ArrayList<>();

    /**
     * Chooses which kind of stored question is read, the row layout and the send call;
     * ListadoPreguntasPesv overrides it to true.
     */
    protected boolean pesv() {
        return false;
    }

    /**
     * Creates the table on first use, so onCreate can query it even before any download. The
     * caller must close the returned handle.
     */
    private static SQLiteDatabase preguntas(Activity activity) {
        SQLiteDatabase db = Pantallas.db(activity).getWritableDatabase();
        db.execSQL("create table if not exists preguntas (code integer, question text, pesv integer)");
        return db;
    }

    /** Replaces the Db's questions of the checklist with the service's (get_question_online, get_question_pesv_online). */
    public static void descargar(Activity activity, boolean pesv) {
        String url = ServicioSoap.url(activity);
        int idUsuario = ServicioSoap.idUsuario(activity);
        // The service is queried before the database is touched, so a failed call leaves the
        // stored questions as they were.
        ServicioSoap.ejecutar(activity, () -> {
            List<SoapObject> filas = ServicioSoap.filas(url, pesv ? "ListaPreguntasPESV" : "ListaPreguntas", "IdUsuario", idUsuario);
            SQLiteDatabase db = preguntas(activity);
            // The delete and the inserts run in one transaction, so a failure while inserting
            // keeps the old questions of that kind. The delete removes only rows of the kind being
            // downloaded.
            db.beginTransaction();
            try {
                db.execSQL("delete from preguntas where pesv = ?", new Object[]{pesv ? 1 : 0});
                for (SoapObject fila : filas)
                    db.execSQL("insert into preguntas values (?,?,?)", new Object[]{fila.getProperty("CODPRE").toString(), fila.getProperty("PREGUNTA").toString(), pesv ? 1 : 0});
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }
            return filas.size();
        }, cantidad -> { });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listado_preguntas);
        Pantallas.barra(this, ToolBarBinding.bind(findViewById(R.id.toolbar)), pesv() ? "Preguntas PESV" : "Lista de chequeo", MenuActivity.class);
        LinearLayout lista = findViewById(R.id.lnPreguntas);
        SQLiteDatabase db = preguntas(this);
        // The pesv flag is bound as the text "1" or "0"; SQLite's integer column affinity makes it
        // match the integers that descargar stores.
        try (Cursor cursor = db.rawQuery("select code, question from preguntas where pesv = ?", new String[]{pesv() ? "1" : "0"})) {
            while (cursor.moveToNext()) {
                codigos.add(cursor.getInt(0));
                if (pesv()) {
                    // Inflating with attach set to true appends each row to lista in cursor order,
                    // so the row at screen position i matches index i in the lists.
                    ItemsPreguntasPesvBinding fila = ItemsPreguntasPesvBinding.inflate(getLayoutInflater(), lista, true);
                    fila.questionPesv.setText(cursor.getString(1));
                    grupos.add(fila.radioGroupResPesv);
                    afirmativas.add(fila.yes);
                    observaciones.add(fila.edtObservaciones);
                } else {
                    ItemsPreguntasBinding fila = ItemsPreguntasBinding.inflate(getLayoutInflater(), lista, true);
                    fila.question.setText(cursor.getString(1));
                    grupos.add(fila.radioGroupRes);
                    afirmativas.add(fila.yes);
                }
            }
        } finally {
            db.close();
        }
        // An empty table still leaves the send button active; enviar then sends nothing.
        if (codigos.isEmpty()) Toast.makeText(this, "No hay preguntas descargadas", Toast.LENGTH_LONG).show();
        findViewById(R.id.btnEnviarPreguntas).setOnClickListener(v -> enviar());
    }

    private void enviar() {
        List<Object[]> respuestas = new ArrayList<>();
        int idUsuario = ServicioSoap.idUsuario(this);
        for (int i = 0; i < codigos.size(); i++) {
            // -1 means no button in that group is checked. The first unanswered row stops the
            // whole send and is shown to the user numbered from 1.
            if (grupos.get(i).getCheckedRadioButtonId() == -1) {
                Toast.makeText(this, "Responda la pregunta " + (i + 1), Toast.LENGTH_LONG).show();
                return;
            }
            // Only the yes button is inspected, so any other checked button in the group counts as
            // NO.
            String respuesta = afirmativas.get(i).isChecked() ? "SI" : "NO";
            respuestas.add(pesv() ? new Object[]{"IdUsuario", idUsuario, "IdPregunta", codigos.get(i), "Respuesta", respuesta, "Observacion", observaciones.get(i).getText().toString()}
                    : new Object[]{"IdUsuario", idUsuario, "IdPregunta", codigos.get(i), "Respuesta", respuesta});
        }
        // With no questions, no call is made.
        if (respuestas.isEmpty()) return;
        String url = ServicioSoap.url(this);
        String metodo = pesv() ? "AdicionarCheckListPESV" : "AdicionarCheckList";
        // Answers go one call each, in screen order. On the first reply that is not true, that
        // reply is returned, later answers are not sent, and earlier ones stay sent.
        ServicioSoap.ejecutar(this, () -> {
            for (Object[] parametros : respuestas) {
                String respuesta = ServicioSoap.texto(url, metodo, parametros);
                if (!respuesta.equalsIgnoreCase("true")) return respuesta;
            }
            return "true";
        }, respuesta -> {
            Toast.makeText(this, respuesta.equalsIgnoreCase("true") ? "Respuestas enviadas" : respuesta, Toast.LENGTH_LONG).show();
            // Only full success leaves for the main menu; otherwise the screen stays open with the
            // answers in place.
            if (!respuesta.equalsIgnoreCase("true")) return;
            startActivity(new Intent(this, MenuActivity.class));
            finish();
        });
    }
}
