/*
 * Drives the logistics screens under Robolectric against the service object in the inherited
 * servicio field. Each test sets a session, opens a screen and feeds it taps, typed text or
 * scanner messages, then checks the views and, where it matters, the rows the service returns
 * afterwards. Scans reach the screens only through the default EventBus, so escanear posts there
 * and runs the main looper before any assertion. The static helpers elegir, escanear and texto are
 * also used by OtherScreensTest. Bluetooth, permissions and toasts go through Robolectric shadows.
 */
package com.tallatro.estusolucionEspecialesJS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.obmeren.scannersdk.MainScannerSdk;
import com.obmeren.scannersdk.callback.SdkMessage;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.cargueGuias.CargueActivity;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.escaneoGuia.EscaneoCodigoActivity;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.escaneoGuia.listBluetooth.BluetoothLlistActivity;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.historicoGuias.HistoricoGuia;
import com.tallatro.estusolucionEspecialesJS.utilidades.ServicioSoap;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LogisticaScreensTest extends ConServicio {

    /**
     * Selects the item whose toString equals texto. With no match the selection stays as it was,
     * and with duplicates the last match wins because the loop does not stop. The adapter must
     * already be set, so callers wait for it first.
     */
    static void elegir(Spinner spinner, String texto) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            if (spinner.getAdapter().getItem(i).toString().equals(texto)) spinner.setSelection(i);
    }

    /**
     * Posts the code with CR LF appended as an SDK message, then idles the main looper so
     * subscribers delivered there have run before the caller checks anything.
     */
    static void escanear(String codigo) {
        EventBus.getDefault().post(SdkMessage.getInstance(null, 101, (codigo + "\r\n").getBytes()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws ClassCastException if the view is not a TextView or a subclass such as EditText.
     */
    static String texto(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cargueSubeLasGuiasLeidasDeLaCiudad() throws Exception {
        sesion(2);
        ActivityController<CargueActivity> controlador = Robolectric.buildActivity(CargueActivity.class).setup();
        CargueActivity cargue = controlador.get();
        Spinner destinos = cargue.findViewById(R.id.sprDestinos), cargues = cargue.findViewById(R.id.sprCargue);
        // Both spinners must have adapters before elegir runs, or it would find nothing to select.
        esperar(() -> destinos.getAdapter() != null && cargues.getAdapter() != null);
        elegir(destinos, "Medellin");
        cargue.findViewById(R.id.btnBuscar).performClick();
        ListView guias = cargue.findViewById(R.id.lstGuias);
        // The search for Medellin is expected to return two guides before any scanning starts.
        esperar(() -> guias.getAdapter() != null && guias.getAdapter().getCount() == 2);

        // One guide arrives by scanner and the other by typing and IME Done, so the count of 2
        // shows that both input paths are counted.
        escanear("G1001");
        EditText digitada = cargue.findViewById(R.id.lblContent);
        digitada.setText("G1002");
        digitada.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("2", texto(cargue, R.id.lblCantRotulos));
        elegir(cargues, "C-2002");
        cargue.findViewById(R.id.btnSubir).performClick();
        // After the upload the list empties, and the service query for the same user and region
        // code confirms that no rows remain on the service as well.
        esperar(() -> guias.getAdapter().getCount() == 0);
        assertTrue(ServicioSoap.filas(servicio.url(), "ListaGuiasDestino", "intIdUsuario", 2, "strCodReg", "MED").isEmpty());
        controlador.destroy();
    }

    @Test
    public void escaneoListaLoLeidoYEnviaElEstadoDeCadaGuia() throws Exception {
        sesion(2);
        ActivityController<EscaneoCodigoActivity> controlador = Robolectric.buildActivity(EscaneoCodigoActivity.class).setup();
        EscaneoCodigoActivity escaneo = controlador.get();
        Spinner estados = escaneo.findViewById(R.id.sprEstadosQr);
        esperar(() -> estados.getAdapter() != null);
        elegir(estados, "Entregado");
        // G1003 is scanned after Entregado is chosen, so the first list row carries that state;
        // G1004 is typed and added with the keyboard button.
        escanear("G1003");
        ((EditText) escaneo.findViewById(R.id.lblContent)).setText("G1004");
        escaneo.findViewById(R.id.btnKeyBoard).performClick();
        ListView guias = escaneo.findViewById(R.id.lstGuias);
        assertEquals("G1003 - Entregado", guias.getAdapter().getItem(0));
        assertEquals("2", texto(escaneo, R.id.lblCantRotulos));

        escaneo.findViewById(R.id.btnSubir).performClick();
        // G1004 is unknown to the service, so it stays in the list and its error is toasted, while
        // G1003 leaves the list and the service reports its state as Entregado.
        esperar(() -> guias.getAdapter().getCount() == 1);
        assertEquals("G1004: Guia no encontrada", ShadowToast.getTextOfLatestToast());
        assertEquals("Entregado", ServicioSoap.filas(servicio.url(), "ConsultaGuia", "strGuia", "G1003").get(0).getProperty("ESTADO").toString());
        controlador.destroy();
    }

    @Test
    public void btnScanAbreLosEscaneresYElDescubrimientoLlenaLaLista() {
        sesion(2);
        MainScannerSdk.initSdk(RuntimeEnvironment.getApplication());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        CargueActivity cargue = abrir(CargueActivity.class);
        // With no permissions granted, the first click is expected to request them with request
        // code 3 instead of opening the device list.
        cargue.findViewById(R.id.btnScan).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(cargue).getNextStartedActivity().getAction());
        assertEquals(3, shadowOf(cargue).getLastRequestedPermission().requestCode);
        // Once the three permissions are granted, the same click starts the device list, and the
        // intent it recorded is used to build that screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
        cargue.findViewById(R.id.btnScan).performClick();
        ActivityController<BluetoothLlistActivity> controlador = Robolectric.buildActivity(BluetoothLlistActivity.class, siguiente(BluetoothLlistActivity.class)).setup();
        BluetoothDevice escaner = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(escaner).setName("Escaner");
        // Discovery is simulated by broadcasting ACTION_FOUND with a named shadow device; the
        // looper idle delivers it before the recycler is counted.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, escaner));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView lista = controlador.get().findViewById(R.id.bluelist_recycler);
        assertEquals(1, lista.getAdapter().getItemCount());
        controlador.destroy();
    }

    /** A connection reported before a device was picked here still closes the screen; once destroyed it hears no more. */
    @Test
    public void laConexionCierraLaListaSinDispositivoElegido() {
        MainScannerSdk.initSdk(RuntimeEnvironment.getApplication());
        // The flag is cleared so the list screen starts with no scanner connected.
        MainScannerSdk.getInstence().connected = false;
        ActivityController<BluetoothLlistActivity> controlador = Robolectric.buildActivity(BluetoothLlistActivity.class).setup();
        EventBus.getDefault().post(SdkMessage.getInstance(null, 106, null));
        // No looper idle comes between the post and this check, so the screen must start finishing
        // during the post itself.
        assertTrue(controlador.get().isFinishing());
        controlador.destroy();
        // After destroy the screen must no longer be registered on EventBus.
        assertFalse(EventBus.getDefault().isRegistered(controlador.get()));
    }

    @Test
    public void qrEscaneadoSeEnviaConCiudadYEstado() {
        sesion(2);
        ActivityController<AdicionarQRActivity> controlador = Robolectric.buildActivity(AdicionarQRActivity.class).setup();
        AdicionarQRActivity qr = controlador.get();
        Spinner ciudades = qr.findViewById(R.id.sprCiudadQr), estados = qr.findViewById(R.id.sprEstadosQr);
        esperar(() -> ciudades.getAdapter() != null && estados.getAdapter() != null);
        // Sending before any scan is refused with a toast at once, without waiting on the service.
        qr.findViewById(R.id.btnSubir).performClick();
        assertEquals("Escanee el codigo QR y elija la ciudad y el estado", ShadowToast.getTextOfLatestToast());
        escanear("QR-ABC-123");
        // The label shows the bare code, without the CR LF that escanear appended.
        assertEquals("QR-ABC-123", texto(qr, R.id.lblContent));
        // Only the city is chosen; the state spinner keeps its initial selection.
        elegir(ciudades, "Cali");
        qr.findViewById(R.id.btnSubir).performClick();
        esperar(() -> "QR registrado".equals(ShadowToast.getTextOfLatestToast()));
        controlador.destroy();
    }

    @Test
    public void consultaDeGuiaConYSinDatos() {
        sesion(2);
        ListaFiltrosActivity consulta = abrir(ListaFiltrosActivity.class);
        EditText guia = consulta.findViewById(R.id.txtGuia);
        guia.setText("G1001");
        consulta.findViewById(R.id.btnBuscarGuia).performClick();
        // A known guide fills the result with the recipient's name and the guide's current state.
        esperar(() -> texto(consulta, R.id.lblResultado).contains("Pedro Gomez"));
        assertTrue(texto(consulta, R.id.lblResultado).contains("Estado: Por recoger"));
        guia.setText("G9999");
        consulta.findViewById(R.id.btnBuscarGuia).performClick();
        // An unknown guide replaces the whole text with a message naming that guide.
        esperar(() -> texto(consulta, R.id.lblResultado).equals("No hay informacion para la guia G9999"));
    }

    @Test
    public void historicoFiltraSumaYEnviaElCierre() {
        sesion(2);
        HistoricoGuia historico = abrir(HistoricoGuia.class);
        ListView guias = historico.findViewById(R.id.lstGuiasHistorico);
        esperarLista(guias);
        assertEquals(2, guias.getAdapter().getCount());
        // Two guides load and the total of both is 67,000.
        assertEquals("$ 67,000", texto(historico, R.id.txtTotalPagoGuias));
        ((EditText) historico.findViewById(R.id.edGuiaConsulta)).setText("0902");
        // Typing in the filter field narrows the list at once, with no search button. 0902 keeps
        // one guide and the total drops to 15,000, so the guide filtered out accounted for 52,000.
        assertEquals(1, guias.getAdapter().getCount());
        assertEquals("$ 15,000", texto(historico, R.id.txtTotalPagoGuias));
        // The close of day is confirmed only by the toast that follows the service call.
        historico.findViewById(R.id.btnCierre).performClick();
        esperar(() -> "Cierre del dia enviado".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cumplidosSoloLosDeCumplidoAceptado() {
        sesion(2);
        ListaCumplidosActivity cumplidos = abrir(ListaCumplidosActivity.class);
        ListView guias = cumplidos.findViewById(R.id.lstGuiasHistorico);
        esperarLista(guias);
        // Only one guide is expected, the one in the accepted state.
        assertEquals(1, guias.getAdapter().getCount());
        ((EditText) cumplidos.findViewById(R.id.edGuiaConsulta)).setText("G0902");
        // Here the search runs from the floating button: G0902 empties the list and the screen
        // toasts that there are no fulfilled guides.
        cumplidos.findViewById(R.id.ftbGuia).performClick();
        esperar(() -> guias.getAdapter().getCount() == 0);
        assertEquals("No hay guias cumplidas", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void devolucionesListaLasGuiasDeLaCiudad() {
        sesion(2);
        ListView ciudades = abrir(ListaCiudadesD.class).findViewById(R.id.lstDatos);
        esperarLista(ciudades);
        // Touching the second city opens an AlertDialog whose list holds that city's guides, with
        // G1001 first.
        tocar(ciudades, 1);
        esperar(() -> ShadowDialog.getLatestDialog() != null);
        ListView guias = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, guias.getAdapter().getCount());
        assertEquals("G1001", guias.getAdapter().getItem(0));
    }
}
