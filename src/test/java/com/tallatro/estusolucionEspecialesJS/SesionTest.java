/*
 * Exercises the session flow: login with validation and remembered credentials, the choice of
 * vehicle, logout, and the main, other and logistics menus, whose tiles must open their screens.
 * Further tests cover the no-network banner, lists left empty when the service fails, the location
 * receiver, and how the screens chain the default uncaught-exception handler. Session values are
 * read through spref, and the remembered login through a second preferences file named by the
 * title_cookies string. The crash test installs its own default handler and restores the original
 * in a finally block.
 */
package com.tallatro.estusolucionEspecialesJS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.tallatro.estusolucionEspecialesJS.modelos.MenuPrincipal;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.cargueGuias.CargueActivity;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.enReparto.ListaGuiasActivity;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.escaneoGuia.EscaneoCodigoActivity;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.historicoGuias.HistoricoGuia;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.recogidas.RecogidasActivity;
import com.tallatro.estusolucionEspecialesJS.ui.sesion.LoginActivity;
import com.tallatro.estusolucionEspecialesJS.ui.sesion.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SesionTest extends ConServicio {

    /**
     * Fills in the user and password and taps login; callers then check the toast or the next
     * screen.
     */
    private void ingresar(LoginActivity login, String usuario, String clave) {
        ((EditText) login.findViewById(R.id.txtUsuario)).setText(usuario);
        ((EditText) login.findViewById(R.id.txtClave)).setText(clave);
        login.findViewById(R.id.btnIngresar).performClick();
    }

    @Test
    public void loginValidaYGuardaLaSesion() {
        // The login URL is stored first so that the login screen calls the test service.
        spref().edit().putString("urlLogin", servicio.url()).commit();
        LoginActivity login = abrir(LoginActivity.class);

        ingresar(login, "conductor", "");
        // An empty password is refused with an immediate toast, before any service call.
        assertEquals("Ingrese el usuario y la clave", ShadowToast.getTextOfLatestToast());

        ingresar(login, "conductor", "0000");
        esperar(() -> ShadowToast.getTextOfLatestToast().startsWith("Usuario o clave"));
        // A wrong password must not start any screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ((CheckBox) login.findViewById(R.id.chkRecordar)).setChecked(true);
        ingresar(login, "conductor", "1234");
        esperar(login::isFinishing);
        siguiente(ListaPlacasActivity.class);
        // A correct login saves the user id, copies the login URL as urlColegio and, with Recordar
        // checked, sets recordar to 1 in the cookies file.
        assertEquals(1, spref().getInt("idUsuario", 0));
        assertEquals(servicio.url(), spref().getString("urlColegio", ""));
        assertEquals(1, app.getSharedPreferences(app.getString(R.string.title_cookies), Context.MODE_PRIVATE).getInt("recordar", 0));
    }

    @Test
    public void eligeVehiculoYCierraSesion() {
        sesion(1);
        // Remembered credentials are stored so that the login screen can fill in the user again
        // after logout.
        app.getSharedPreferences(app.getString(R.string.title_cookies), Context.MODE_PRIVATE).edit()
                .putString("email", "conductor").putString("password", "1234").putInt("recordar", 1).commit();
        ListaPlacasActivity placas = abrir(ListaPlacasActivity.class);
        ListView lista = placas.findViewById(R.id.lstPlacas);
        esperarLista(lista);
        tocar(lista, 0);
        siguiente(MenuActivity.class);
        // The first plate in the list is vehicle 11.
        assertEquals(11, spref().getInt("idPlaca", 0));
        assertEquals("WXY123", spref().getString("strPlacaTitle", ""));

        placas = abrir(ListaPlacasActivity.class);
        subir(placas);
        // Going up asks for confirmation, and accepting logs out to the login screen.
        pulsar(DialogInterface.BUTTON_POSITIVE);
        siguiente(LoginActivity.class);
        // The default of -1 makes this check prove that idUsuario was rewritten to 0 rather than
        // simply missing.
        assertEquals(0, spref().getInt("idUsuario", -1));
        LoginActivity login = abrir(LoginActivity.class);
        assertEquals("conductor", ((EditText) login.findViewById(R.id.txtUsuario)).getText().toString());
    }

    @Test
    public void vehiculoAuxiliarPasaAlMenu() {
        sesion(2);
        ListaPlacasActivity placas = abrir(ListaPlacasActivity.class);
        esperarLista(placas.findViewById(R.id.lstPlacas));
        // For user 2 the plate screen shows a dialog whose negative button leads straight to the
        // main menu.
        pulsar(DialogInterface.BUTTON_NEGATIVE);
        siguiente(MenuActivity.class);
    }

    /**
     * Taps each tile and checks that it opens the screen mapped to its MenuPrincipal id. The grid
     * holds one tile more than the map: the tile with id 10 opens no screen and is skipped.
     */
    private void abreCadaEntrada(GridView grid, Map<Integer, Class<?>> destinos) {
        esperarLista(grid);
        assertEquals(destinos.size(), grid.getAdapter().getCount() - 1);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            int id = ((MenuPrincipal) grid.getAdapter().getItem(i)).getId();
            tocar(grid, i);
            if (id != 10) {
                siguiente(destinos.get(id));
            }
        }
    }

    @Test
    public void cadaMenuAbreSusPantallas() {
        sesion(1);
        GridView grid = abrir(MenuActivity.class).findViewById(R.id.gdvPrincipal);
        esperarLista(grid);
        tocar(grid, 0);
        siguiente(Menuotros.class);
        tocar(grid, 1);
        siguiente(MenuLogistica.class);

        // Tiles shared by both menus; the two maps below reuse ids 7, 12 and 13 for different
        // screens.
        Map<Integer, Class<?>> comunes = new HashMap<>();
        comunes.put(1, BrujulaActivity.class);
        comunes.put(2, ListadoAgendaActivity.class);
        comunes.put(5, ListadoPreguntas.class);
        comunes.put(6, ListadoPreguntasPesv.class);
        comunes.put(8, HistoricoGuia.class);
        comunes.put(9, ListaCiudadesD.class);
        comunes.put(11, ListaCiudadesCotizacion.class);
        Map<Integer, Class<?>> transporte = new HashMap<>(comunes);
        transporte.put(7, ListaRutaActivity.class);
        transporte.put(12, ServiciosActivity.class);
        transporte.put(13, ListaServiciosActivity.class);
        abreCadaEntrada(abrir(Menuotros.class).findViewById(R.id.gdvPrincipal), transporte);

        Map<Integer, Class<?>> logistica = new HashMap<>(comunes);
        logistica.put(7, ListaFiltrosActivity.class);
        logistica.put(12, AdicionarQRActivity.class);
        logistica.put(13, ListaGuiasActivity.class);
        logistica.put(14, EscaneoCodigoActivity.class);
        logistica.put(15, ListaCumplidosActivity.class);
        logistica.put(16, CargueActivity.class);
        logistica.put(17, RecogidasActivity.class);
        abreCadaEntrada(abrir(MenuLogistica.class).findViewById(R.id.gdvPrincipal), logistica);
        // The id 10 tile is expected to end with a transmission toast. String.valueOf keeps the
        // check from throwing on null while no toast has been shown yet.
        esperar(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Guias transmitidas"));
    }

    @Test
    public void elMenuPrincipalAvisaSinRed() {
        sesion(1);
        MenuActivity menu = abrir(MenuActivity.class);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The network is saved, cleared and restored, and each change is broadcast as
        // CONNECTIVITY_ACTION with the looper idled so the menu reacts before the check.
        NetworkInfo red = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The banner shows while there is no network and is gone once the network is back.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.rlCnn).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(red);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, menu.findViewById(R.id.rlCnn).getVisibility());
    }

    @Test
    public void menuLogisticaCierraElProgresoSiElServicioFalla() throws Exception {
        sesion(1);
        falla("GestionarMenu", "Servicio no disponible");
        abrir(MenuLogistica.class);
        // A progress dialog must have been shown and then dismissed even though the menu download
        // fails.
        esperar(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && !d.isShowing()));
    }

    @Test
    public void lasPantallasPasanElFalloAlManejadorAnterior() {
        sesion(1);
        pasanElFalloAlManejadorAnterior(SplashActivity.class, ListaPlacasActivity.class, MenuActivity.class, Menuotros.class, MenuLogistica.class);
    }

    /** Through the chain of screens' handlers a crash is reported once, by the last screen, before it goes on. */
    @Test
    @SuppressWarnings("unchecked")
    public void unFalloSeInformaUnaVezAntesDeSeguir() throws Exception {
        sesion(1);
        Field tablas = StandInService.class.getDeclaredField("db");
        tablas.setAccessible(true);
        // Reads the service's errores rows by reflection, as the crash reports are stored there.
        List<Map<String, Object>> errores = ((Map<String, List<Map<String, Object>>>) tablas.get(servicio)).get("errores");
        // A distinctive message lets clasesDe pick out only the rows for this crash.
        IllegalStateException fallo = new IllegalStateException("fallo 4713");
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<List<Object>> alSeguir = new ArrayList<>();
        try {
            // The handler installed here records which classes had reported the crash by the
            // moment the chain reaches it.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> alSeguir.add(clasesDe(errores, fallo)));
            // Order matters: Menuotros is built last, and the expected record names only that
            // class.
            Robolectric.buildActivity(MenuActivity.class).setup();
            Robolectric.buildActivity(Menuotros.class).setup();
            // Calls whatever default handler is installed at this point.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), fallo);
        } finally {
            // Restores the original handler even if a step throws, so later tests keep it.
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
        // Exactly one call reached the recorder, and at that moment exactly one report existed,
        // from Menuotros.
        assertEquals(List.of(List.of(Menuotros.class.getCanonicalName())), alSeguir);
    }

    /**
     * Collects the CLASE of each row whose ERROR text contains the crash message; String.valueOf
     * turns a missing ERROR into the text null rather than throwing.
     */
    private static List<Object> clasesDe(List<Map<String, Object>> errores, Throwable fallo) {
        List<Object> clases = new ArrayList<>();
        for (Map<String, Object> error : errores) {
            if (String.valueOf(error.get("ERROR")).contains(fallo.getMessage())) clases.add(error.get("CLASE"));
        }
        return clases;
    }

    @Test
    public void sinRespuestaDelServicioLasListasQuedanVacias() throws Exception {
        sesion(1);
        falla("ListaPlacasConductor", "sin placas");
        ListView placas = abrir(ListaPlacasActivity.class).findViewById(R.id.lstPlacas);
        esperar(() -> placas.getAdapter() != null);
        // When the plate download fails, the list still gets an adapter, with no items.
        assertEquals(0, placas.getAdapter().getCount());

        falla("GestionarMenu", "sin menu");
        // Only created: the main looper has not run, so the menu task cannot have ended yet.
        GridView grid = Robolectric.buildActivity(Menuotros.class).create().get().findViewById(R.id.gdvPrincipal);
        // The adapter set during creation is kept so the wait can tell when the failed download
        // replaces it.
        Object inicial = grid.getAdapter();
        esperar(() -> grid.getAdapter() != inicial);
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void sinUbicacionElReceptorAbreLosAjustes() {
        // With location switched off, the PROVIDERS_CHANGED_ACTION broadcast is expected to send
        // the app to the location settings.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf((Application) app).getNextStartedActivity().getAction());
    }
}
