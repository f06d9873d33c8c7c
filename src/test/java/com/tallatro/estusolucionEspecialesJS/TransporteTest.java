package com.tallatro.estusolucionEspecialesJS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import com.tallatro.estusolucionEspecialesJS.modelos.ListaEstudiantes;
import com.tallatro.estusolucionEspecialesJS.servicios.MonitoreoService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TransporteTest extends ConServicio {

    @Test
    public void rutaEstudiantesYCambioDeEstado() {
        sesion(1);
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        ListaRutaActivity rutas = abrir(ListaRutaActivity.class);
        ListView lstRuta = rutas.findViewById(R.id.lstRuta);
        esperarLista(lstRuta);

        // The foreground location service waits for the location permission.
        assertNull(shadowApp.getNextStartedService());
        shadowApp.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        rutas.onRequestPermissionsResult(101, shadowOf(rutas).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent monitoreo = shadowApp.getNextStartedService();
        assertEquals(MonitoreoService.class.getName(), monitoreo.getComponent().getClassName());
        Robolectric.buildService(MonitoreoService.class, monitoreo).create();
        Location aqui = new Location(LocationManager.GPS_PROVIDER);
        aqui.setLatitude(4.65);
        aqui.setLongitude(-74.05);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(aqui);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4.65", spref().getString("latEst", ""));

        tocar(lstRuta, 0);
        ListaEstudiantesActivity estudiantes = abrir(ListaEstudiantesActivity.class, siguiente(ListaEstudiantesActivity.class));
        ListView lista = estudiantes.findViewById(R.id.lstEstudiantes);
        esperarLista(lista);
        assertEquals(2, lista.getAdapter().getCount());
        tocar(lista, 0);

        EstadosDialogoActivity dialogo = abrir(EstadosDialogoActivity.class, siguiente(EstadosDialogoActivity.class));
        dialogo.findViewById(R.id.btnCambiarEstadoSubio).performClick();
        esperar(dialogo::isFinishing);
        estudiantes = abrir(ListaEstudiantesActivity.class, siguiente(ListaEstudiantesActivity.class));
        ListView nueva = estudiantes.findViewById(R.id.lstEstudiantes);
        esperarLista(nueva);
        assertEquals("Subio", ((ListaEstudiantes) nueva.getAdapter().getItem(0)).getNomEstado());
    }

    @Test
    public void sinRutasLaListaQuedaVacia() {
        sesion(99);
        ListView lstRuta = abrir(ListaRutaActivity.class).findViewById(R.id.lstRuta);
        esperar(() -> lstRuta.getAdapter() != null);
        assertEquals(0, lstRuta.getAdapter().getCount());
    }

    @Test
    public void laListaDeRutasPasaElFalloAlManejadorAnterior() {
        sesion(1);
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        try {
            List<Throwable> recibidos = new ArrayList<>();
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> recibidos.add(e));
            abrir(ListaRutaActivity.class);
            RuntimeException fallo = new RuntimeException("fallo");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), fallo);
            assertEquals(Arrays.asList(fallo), recibidos);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
