/*
 * Drives the app from its launcher activity through login, the vehicle list and the menu under
 * Robolectric with native graphics on a 360 by 640 dp xhdpi screen, and saves a PNG of each screen
 * it reaches. The test service's URL goes into preferences before anything starts, so the login
 * posts to it. Each step waits until the current activity has started another, then opens that one
 * from the intent it sent. The screens are reached in this order only.
 */
package com.tallatro.estusolucionEspecialesJS;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.tallatro.estusolucionEspecialesJS.ui.sesion.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: the app from its launcher, against the stand-in service, logging in
 * with seed credentials; each screen reached is written to target/NN-name.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends ConServicio {

    /**
     * Idles the main looper first so that pending layout and posted work are done before drawing.
     * The bitmap takes the decor view's size; at density 2 a screen 360 dp wide is 720 pixels
     * wide.
     */
    private static void foto(Activity activity, String nombre) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View vista = activity.getWindow().getDecorView();
        Bitmap imagen = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
        vista.draw(new Canvas(imagen));
        // The path is relative to the working directory, and the target folder must already exist,
        // since FileOutputStream does not create folders.
        try (FileOutputStream out = new FileOutputStream("target/" + nombre + ".png")) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("StartApp: target/" + nombre + ".png (" + activity.getClass().getSimpleName() + ")");
    }

    private void esperarInicio() {
        // Peeking leaves the started intent queued, so it is still there for the siguiente call
        // that follows.
        esperar(() -> shadowOf((Application) app).peekNextStartedActivity() != null);
    }

    @Test
    public void start() throws Exception {
        // commit writes synchronously, so the splash finds the URL as soon as it starts.
        spref().edit().putString("urlLogin", servicio.url()).commit();
        // The launcher activity is looked up from the manifest, so the test starts wherever the
        // app's launch intent points.
        Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(lanzador.getComponent().getClassName())
                .asSubclass(Activity.class), lanzador).setup().get();
        foto(splash, "1-splash");

        esperarInicio();
        LoginActivity login = abrir(LoginActivity.class, siguiente(LoginActivity.class));
        ((EditText) login.findViewById(R.id.txtUsuario)).setText("conductor");
        ((EditText) login.findViewById(R.id.txtClave)).setText("1234");
        foto(login, "2-login");
        login.findViewById(R.id.btnIngresar).performClick();

        esperarInicio();
        ListaPlacasActivity placas = abrir(ListaPlacasActivity.class, siguiente(ListaPlacasActivity.class));
        ListView vehiculos = placas.findViewById(R.id.lstPlacas);
        esperarLista(vehiculos);
        foto(placas, "3-vehiculos");
        // Touching row 0 picks the first vehicle listed.
        tocar(vehiculos, 0);

        MenuActivity menu = abrir(MenuActivity.class, siguiente(MenuActivity.class));
        esperarLista((GridView) menu.findViewById(R.id.gdvPrincipal));
        foto(menu, "4-menu");
    }
}
