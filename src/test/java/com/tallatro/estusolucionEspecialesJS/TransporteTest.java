/*
 * Robolectric tests of the route, student and state-change screens, run against the test service
 * set up through ConServicio. The main test walks the whole path: the route list, the location
 * permission, the monitoring service storing a simulated position in preferences, the student
 * list, and the state dialog. That dialog needs a photo before it sends, and its result shows once
 * the list is reloaded. The other tests cover service failures, a missing column, an empty route
 * list, pausing while loading and uncaught exceptions. Preferences carry the state between steps:
 * route id, hour and coordinates are written before the screens that use them start.
 */
package com.tallatro.estusolucionEspecialesJS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.tallatro.estusolucionEspecialesJS.modelos.ListaEstudiantes;
import com.tallatro.estusolucionEspecialesJS.servicios.MonitoreoService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Native graphics: EstadosDialogoActivity decodes the picked photo with ImageDecoder. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransporteTest extends ConServicio {

    @Test
    public void rutaEstudiantesYCambioDeEstado() throws Exception {
        sesion(1);
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        ListaRutaActivity rutas = abrir(ListaRutaActivity.class);
        ListView lstRuta = rutas.findViewById(R.id.lstRuta);
        esperarLista(lstRuta);

        // The foreground location service waits for the location permission.
        assertNull(shadowApp.getNextStartedService());
        shadowApp.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Calls the permission callback directly, as the system would after the user agrees. It
        // passes request code 101, the permissions the activity last asked for, and a grant for
        // both. The grants on the line above make later permission checks pass too.
        rutas.onRequestPermissionsResult(101, shadowOf(rutas).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent monitoreo = shadowApp.getNextStartedService();
        assertEquals(MonitoreoService.class.getName(), monitoreo.getComponent().getClassName());
        // Robolectric only records the start, so the service is built and created here to have it
        // running when the simulated location arrives.
        Robolectric.buildService(MonitoreoService.class, monitoreo).create();
        Location aqui = new Location(LocationManager.GPS_PROVIDER);
        aqui.setLatitude(4.65);
        aqui.setLongitude(-74.05);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(aqui);
        // Idling delivers the simulated fix on the main looper; the service then keeps the
        // latitude as the string "4.65" under latEst.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4.65", spref().getString("latEst", ""));

        tocar(lstRuta, 0);
        ListaEstudiantesActivity estudiantes = abrir(ListaEstudiantesActivity.class, siguiente(ListaEstudiantesActivity.class));
        ListView lista = estudiantes.findViewById(R.id.lstEstudiantes);
        esperarLista(lista);
        assertEquals(2, lista.getAdapter().getCount());
        tocar(lista, 0);

        // Built with a controller rather than abrir, so that the dialog can be destroyed below and
        // its location listener checked.
        ActivityController<EstadosDialogoActivity> control = Robolectric.buildActivity(EstadosDialogoActivity.class, siguiente(EstadosDialogoActivity.class)).setup();
        EstadosDialogoActivity dialogo = control.get();
        dialogo.findViewById(R.id.circleMapOrigen).performClick();
        // Tapping the origin circle starts a map intent whose q parameter carries the student's
        // address.
        assertEquals("Calle 100 # 15-20", shadowOf(dialogo).getNextStartedActivity().getData().getQueryParameter("q"));
        // Without a photo nothing is sent.
        dialogo.findViewById(R.id.btnCambiarEstadoSubio).performClick();
        assertEquals("Ingrese la foto correspondiente", ShadowToast.getTextOfLatestToast());
        assertFalse(dialogo.isFinishing());
        foto(dialogo);
        // With the photo set, the second click sends the state, and the dialog finishes once the
        // call returns.
        dialogo.findViewById(R.id.btnCambiarEstadoSubio).performClick();
        esperar(dialogo::isFinishing);
        control.destroy();
        // After destroy, the dialog must no longer be registered with the LocationManager;
        // otherwise the LocationManager would keep calling a dead activity.
        assertFalse(shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().contains(dialogo));
        // Reopening the list loads it again. Its first student now has state Subio, the one the
        // button sent.
        estudiantes = abrir(ListaEstudiantesActivity.class, siguiente(ListaEstudiantesActivity.class));
        ListView nueva = estudiantes.findViewById(R.id.lstEstudiantes);
        esperarLista(nueva);
        assertEquals("Subio", ((ListaEstudiantes) nueva.getAdapter().getItem(0)).getNomEstado());
    }

    /** A picked photo, as ImagePickerActivity hands it back. */
    private void foto(EstadosDialogoActivity dialogo) throws Exception {
        // A 40 by 30 JPEG in the cache folder is enough for the dialog to decode with
        // ImageDecoder.
        File foto = new File(app.getCacheDir(), "foto.jpg");
        try (FileOutputStream out = new FileOutputStream(foto)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result is delivered by calling onActivityResult directly, with request code 100 and
        // a file Uri under the path extra.
        dialogo.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("path", Uri.fromFile(foto)));
    }

    private ActivityController<ListaEstudiantesActivity> estudiantes() {
        // Route id 1 and hour 06:00 go into preferences before setup, since the activity is built
        // here without an intent.
        spref().edit().putInt("idRuta", 1).putString("strHora", "06:00").commit();
        return Robolectric.buildActivity(ListaEstudiantesActivity.class).setup();
    }

    @Test
    public void unFalloDelServicioDejaLaListaVacia() throws Exception {
        sesion(1);
        falla("ListaEstudiantes", "Servicio no disponible");
        ListView lista = estudiantes().get().findViewById(R.id.lstEstudiantes);
        // The wait is only for an adapter to be set, because a failed call still sets one, with
        // zero rows.
        esperar(() -> lista.getAdapter() != null);
        assertEquals(0, lista.getAdapter().getCount());
    }

    /** The service leaves out the columns that are null. */
    @Test
    public void unEstudianteSinCelularSeMuestra() throws Exception {
        sesion(1);
        // The row carries ID 101, CODEST 1 and NOMEST Pendiente but no phone element, and it must
        // still be listed.
        responde("ListaEstudiantes", () -> "<schema/><diffgram><NewDataSet><Table><NOMBRE_ESTUDIANTE>Ana Torres</NOMBRE_ESTUDIANTE>"
                + "<ID>101</ID><CODEST>1</CODEST><NOMEST>Pendiente</NOMEST></Table></NewDataSet></diffgram>");
        ListView lista = estudiantes().get().findViewById(R.id.lstEstudiantes);
        esperar(() -> lista.getAdapter() != null);
        assertEquals(1, lista.getAdapter().getCount());
    }

    @Test
    public void alVolverSeConservanLasFilasMientrasCarga() {
        sesion(1);
        ActivityController<ListaEstudiantesActivity> control = estudiantes();
        ListView lista = control.get().findViewById(R.id.lstEstudiantes);
        esperarLista(lista);
        // Pause then resume starts a reload. The count is checked at once, to show that the two
        // old rows stay while the reload runs, and checked again once it is done.
        control.pause().resume();
        assertEquals(2, lista.getAdapter().getCount());
        esperar(() -> lista.getAdapter().getCount() == 2);
    }

    @Test
    public void unCambioDeEstadoFallidoRecargaLaLista() throws Exception {
        sesion(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location aqui = new Location(LocationManager.GPS_PROVIDER);
        aqui.setLatitude(4.65);
        aqui.setLongitude(-74.05);
        // A last known GPS position gives the list activity coordinates without waiting for a fix.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, aqui);
        ActivityController<ListaEstudiantesActivity> control = estudiantes();
        ListView lista = control.get().findViewById(R.id.lstEstudiantes);
        esperarLista(lista);
        falla("ActualizarEstadoEstudiante", "Servicio no disponible");
        // The current adapter is kept so that the wait below can tell when a new one replaces it,
        // which happens on the reload after the failed update.
        Object antes = lista.getAdapter();
        control.get().update_estatus(101, "10");
        esperar(() -> lista.getAdapter() != antes);
        control.destroy();
        assertFalse(shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners().contains(control.get()));

        // From the state dialog: it goes back to the list.
        spref().edit().putString("latEst", "4.65").putString("lngEst", "-74.05").commit();
        EstadosDialogoActivity dialogo = abrir(EstadosDialogoActivity.class);
        foto(dialogo);
        // The update still fails, and the Bajo button must nonetheless close the dialog and go
        // back to the list.
        dialogo.findViewById(R.id.btnCambiarEstadoBajo).performClick();
        esperar(dialogo::isFinishing);
    }

    @Test
    public void unaExcepcionSinCapturarLlegaAlManejadorAnterior() {
        sesion(1);
        pasanElFalloAlManejadorAnterior(ListaRutaActivity.class, ListaEstudiantesActivity.class, EstadosDialogoActivity.class);
    }

    @Test
    public void sinRutasLaListaQuedaVacia() {
        // Session 99 gets no routes from the test service, so the list ends up with an adapter of
        // zero rows.
        sesion(99);
        ListView lstRuta = abrir(ListaRutaActivity.class).findViewById(R.id.lstRuta);
        esperar(() -> lstRuta.getAdapter() != null);
        assertEquals(0, lstRuta.getAdapter().getCount());
    }
}
