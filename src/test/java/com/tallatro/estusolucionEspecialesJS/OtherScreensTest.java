/*
 * Covers the screens outside logistics: the compass fed by shadow sensor events, the agenda's time
 * check, the question forms the menu downloads, the service list and its detail, and error
 * reporting. Each test builds on the session and screen helpers of the ConServicio base and reuses
 * the text and spinner helpers of LogisticaScreensTest. The last test reads the private db map of
 * StandInService by reflection to count the error reports that reach it.
 */
package com.tallatro.estusolucionEspecialesJS;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.tallatro.estusolucionEspecialesJS.db.Db;

import com.tallatro.estusolucionEspecialesJS.utilidades.LogErrorDB;
import com.tallatro.estusolucionEspecialesJS.utilidades.ServicioSoap;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import standin.StandInService;

public class OtherScreensTest extends ConServicio {

    @Test
    public void brujulaMuestraElRumboDeLosSensores() {
        SensorManager sensores = app.getSystemService(SensorManager.class);
        ShadowSensorManager shadow = shadowOf(sensores);
        Sensor acelerometro = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), magnetometro = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadow.addSensor(acelerometro);
        shadow.addSensor(magnetometro);
        BrujulaActivity brujula = abrir(BrujulaActivity.class);
        // Fed to SensorManager.getRotationMatrix and getOrientation, gravity along z (the phone
        // lying flat) and a field of x = -20, y = 0 give rotation rows (0, 1, 0) and (-1, 0, 0),
        // so azimuth = atan2(1, 0) = 90 degrees, which the screen shows as E.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acelerometro).setValues(new float[]{0, 0, 9.81f}).setTimestamp(1).build());
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometro).setValues(new float[]{-20, 0, -40}).setTimestamp(2).build());
        assertEquals("90°", LogisticaScreensTest.texto(brujula, R.id.lblGrados));
        assertEquals("E", LogisticaScreensTest.texto(brujula, R.id.lblOrientacion));
    }

    @Test
    public void agendaRechazaUnFinAntesDelInicio() {
        sesion(1);
        ListadoAgendaActivity agenda = abrir(ListadoAgendaActivity.class);
        ((EditText) agenda.findViewById(R.id.txtFechaInicio)).setText("2024-06-10");
        ((EditText) agenda.findViewById(R.id.txtHoraInicio)).setText("10:00");
        ((EditText) agenda.findViewById(R.id.txtFechaFin)).setText("2024-06-10");
        ((EditText) agenda.findViewById(R.id.txtHoraFin)).setText("09:30");
        // An end time of 09:30 before a 10:00 start on the same day is refused with an immediate
        // toast, before any service call.
        agenda.findViewById(R.id.fabAgenda).performClick();
        assertEquals("La fecha final no puede ser anterior a la inicial", ShadowToast.getTextOfLatestToast());
        ((EditText) agenda.findViewById(R.id.txtHoraFin)).setText("11:30");
        // Once the end is moved after the start, the agenda is sent and confirmed by toast.
        agenda.findViewById(R.id.fabAgenda).performClick();
        esperar(() -> "Agenda registrada".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Checks the yes or the no radio button inside the given row of the questions layout.
     */
    private static void responder(LinearLayout filas, int fila, boolean si) {
        ((RadioButton) filas.getChildAt(fila).findViewById(si ? R.id.yes : R.id.no)).setChecked(true);
    }

    @Test
    public void preguntasQueElMenuDescargaSeRespondenTodas() {
        sesion(1);
        Menuotros menu = abrir(Menuotros.class);
        // The service calls run one at a time, so this one ends after the menu's two downloads.
        boolean[] descargadas = {false};
        ServicioSoap.ejecutar(menu, () -> true, listo -> descargadas[0] = true);
        esperar(() -> descargadas[0]);
        // Opens the app database by the name and version in the string resources, so the count
        // covers what the menu downloaded.
        Db db = new Db(app, app.getString(R.string.name_bd), null, Integer.parseInt(app.getString(R.string.version_database)));
        assertEquals(5, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "preguntas"));

        ListadoPreguntas lista = abrir(ListadoPreguntas.class);
        LinearLayout filas = lista.findViewById(R.id.lnPreguntas);
        // Of the five stored questions, three appear on this screen and the other two on the PESV
        // screen below.
        assertEquals(3, filas.getChildCount());
        responder(filas, 0, true);
        lista.findViewById(R.id.btnEnviarPreguntas).performClick();
        // Only the first question is answered, so the toast names the first unanswered one,
        // counted from one: question 2.
        assertEquals("Responda la pregunta 2", ShadowToast.getTextOfLatestToast());
        responder(filas, 1, false);
        responder(filas, 2, true);
        lista.findViewById(R.id.btnEnviarPreguntas).performClick();
        esperar(lista::isFinishing);
        assertEquals("Respuestas enviadas", ShadowToast.getTextOfLatestToast());
        // After sending, the form finishes and the main menu is the next screen.
        siguiente(MenuActivity.class);

        ListadoPreguntasPesv pesv = abrir(ListadoPreguntasPesv.class);
        LinearLayout filasPesv = pesv.findViewById(R.id.lnPreguntas);
        assertEquals(2, filasPesv.getChildCount());
        responder(filasPesv, 0, true);
        responder(filasPesv, 1, false);
        ((EditText) filasPesv.getChildAt(1).findViewById(R.id.edtObservaciones)).setText("Ninguno");
        // The second PESV answer is no and carries an observation before the form is sent.
        pesv.findViewById(R.id.btnEnviarPreguntas).performClick();
        esperar(pesv::isFinishing);
    }

    @Test
    public void serviciosListaDetalleYCambioDeEstado() {
        sesion(1);
        ListView servicios = abrir(ListaServiciosActivity.class).findViewById(R.id.lstDatos);
        esperarLista(servicios);
        assertEquals(3, servicios.getAdapter().getCount());
        tocar(servicios, 1);
        Intent detalle = siguiente(ServiciosActivity.class);
        // Touching the second of the three services passes idServicio 502 to the detail screen.
        assertEquals(502, detalle.getIntExtra("idServicio", 0));

        ServiciosActivity servicio = abrir(ServiciosActivity.class, detalle);
        esperar(() -> LogisticaScreensTest.texto(servicio, R.id.txtNombrePac).equals("Ramiro Lopez"));
        LogisticaScreensTest.elegir(servicio.findViewById(R.id.sprEstadosSer), "Finalizado");
        servicio.findViewById(R.id.btnEnviarSer).performClick();
        // Choosing Finalizado and sending closes the detail screen once the service answers.
        esperar(servicio::isFinishing);

        // Opened with no idServicio extra, the detail screen is expected to show service 503.
        ServiciosActivity pendiente = abrir(ServiciosActivity.class);
        esperar(() -> LogisticaScreensTest.texto(pendiente, R.id.titlle).equals("Servicio No. 503"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void elInformeDeUnFalloLlegaAlServicioYSinServicioNoLanza() throws Exception {
        // Reads the private db map of StandInService by reflection so the errores list can be
        // watched directly.
        Field tablas = StandInService.class.getDeclaredField("db");
        tablas.setAccessible(true);
        List<?> errores = ((Map<String, List<?>>) tablas.get(servicio)).get("errores");
        // The size is read before both reports. The call with an empty URL comes first and must
        // not throw; only the second, given the service URL, is expected to add a row.
        int antes = errores.size();
        LogErrorDB.LogError(1, "java.lang.IllegalStateException", "ListaRutaActivity", "", app);
        LogErrorDB.LogError(1, "java.lang.IllegalStateException", "ListaRutaActivity", servicio.url(), app);
        esperar(() -> errores.size() == antes + 1);
    }
}
