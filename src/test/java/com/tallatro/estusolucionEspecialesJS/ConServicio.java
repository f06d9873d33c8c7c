/*
 * Base class for Robolectric tests of the app: each test gets a new StandInService, which is
 * stopped after the test, plus the application context. sesion writes the user id and the
 * service's URL into the preferences named by R.string.SPREF, and screens opened later can read
 * them there. The helpers open screens, tap lists, toolbar and dialog buttons, and idle the main
 * looper after acting, so posted work has run before the test asserts. falla and responde swap the
 * handler of one service method by reflection, before or during a test.
 */
package com.tallatro.estusolucionEspecialesJS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import standin.StandInService;

/** Runs the app against a fresh stand-in service on loopback, logged in as the given seed user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class ConServicio {
    protected StandInService servicio;
    protected Context app;

    @Before
    public void iniciar() throws Exception {
        // The URL stored by sesion comes from servicio.url(), so tests never write the address
        // themselves.
        servicio = StandInService.start(0);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void detener() {
        // Runs after every test, so no service outlives its test.
        servicio.stop();
    }

    protected SharedPreferences spref() {
        return app.getSharedPreferences(app.getString(R.string.SPREF), Context.MODE_PRIVATE);
    }

    protected void sesion(int idUsuario) {
        // commit writes synchronously, so the values are in place before the next screen opens.
        spref().edit().putInt("idUsuario", idUsuario).putString("urlColegio", servicio.url()).commit();
    }

    /** Idles the main looper until the condition holds (background work posts its results there). */
    protected static void esperar(BooleanSupplier condicion) {
        // A 20-second deadline on the wall clock; the assertion below fails with "tiempo agotado"
        // once it has passed.
        long fin = System.currentTimeMillis() + 20000;
        while (!condicion.getAsBoolean()) {
            assertTrue("tiempo agotado", System.currentTimeMillis() < fin);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Sleeping gives background threads time to finish before the looper is idled
                // again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle also runs whatever the work that met the condition posted after it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
        // setup takes the activity through create, start, resume and visible before returning it.
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    protected static <T extends Activity> T abrir(Class<T> clase) {
        return abrir(clase, new Intent(RuntimeEnvironment.getApplication(), clase));
    }

    /** The next activity started by the app, checked against the expected class. */
    protected Intent siguiente(Class<?> clase) {
        // getNextStartedActivity consumes the intent, so each call checks the next activity in
        // start order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no se abrio " + clase.getSimpleName(), intent);
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static void esperarLista(AdapterView<?> lista) {
        // Waits for an adapter with at least one row, so a list that stays empty fails on the
        // deadline.
        esperar(() -> lista.getAdapter() != null && lista.getAdapter().getCount() > 0);
    }

    protected static void tocar(AdapterView<?> lista, int posicion) {
        // getView with no view to reuse builds a new row, which is passed as the clicked view.
        lista.performItemClick(lista.getAdapter().getView(posicion, null, lista), posicion, lista.getAdapter().getItemId(posicion));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the toolbar's up arrow. */
    protected static void subir(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Every ImageButton child is clicked, not just the first one.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the latest dialog. */
    protected static void pulsar(int boton) {
        // boton is a DialogInterface button constant; both the AppCompat and the framework
        // AlertDialog are handled, and any other dialog type fails on the cast.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(boton) : ((android.app.AlertDialog) d).getButton(boton)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each screen, once opened, passes a crash on to the handler it found, once. */
    @SafeVarargs
    protected static void pasanElFalloAlManejadorAnterior(Class<? extends Activity>... pantallas) {
        // The handler in place before the loop is put back in the finally block, even when an
        // assertion fails.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        try {
            for (Class<? extends Activity> pantalla : pantallas) {
                List<Throwable> recibidos = new ArrayList<>();
                // Each screen starts from its own recording handler, which it finds when it
                // installs its own.
                Thread.setDefaultUncaughtExceptionHandler((t, e) -> recibidos.add(e));
                Robolectric.buildActivity(pantalla).setup().destroy();
                RuntimeException fallo = new RuntimeException("fallo");
                // The crash goes through whatever default handler the created and destroyed screen
                // left in place, and it must reach the recording handler exactly once.
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), fallo);
                assertEquals(pantalla.getSimpleName(), List.of(fallo), recibidos);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    /** Replaces a method of the stand-in with one that answers a SOAP Fault with this message. */
    protected void falla(String metodo, String mensaje) throws Exception {
        // The exception is thrown on every call of the method, not only the first.
        responde(metodo, () -> {
            throw new IllegalStateException(mensaje);
        });
    }

    /** Replaces a method of the stand-in with one that answers this content of its result element. */
    @SuppressWarnings("unchecked")
    protected void responde(String metodo, Callable<String> respuesta) throws Exception {
        Field f = StandInService.class.getDeclaredField("methods");
        f.setAccessible(true);
        // Method is loaded without running its static initializer; the proxy answers every call to
        // any of its methods with respuesta, whatever the arguments, and the result replaces the
        // entry under that method name.
        Class<?> tipo = Class.forName("standin.StandInService$Method", false, StandInService.class.getClassLoader());
        ((Map<String, Object>) f.get(servicio)).put(metodo, Proxy.newProxyInstance(tipo.getClassLoader(), new Class<?>[]{tipo},
                (p, m, a) -> respuesta.call()));
    }
}
