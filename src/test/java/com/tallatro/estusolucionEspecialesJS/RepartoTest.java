/*
 * Walks a delivery from the pending guides, through the state screen, to the proof screen, where a
 * photo from the gallery or the camera is attached and the delivery is sent. entregaConFoto makes
 * that walk and returns the proof screen ready to send. Each delivery test then varies only what
 * happens at the send: success, no network followed by a later send from menu entry 10, a service
 * failure, or a deleted photo. Screens are started by hand from the intents that siguiente
 * returns, because Robolectric records started activities without launching them. The remaining
 * tests cover pickups, history by date, reloading after a rotation and the crash handler chain.
 */
package com.tallatro.estusolucionEspecialesJS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tallatro.estusolucionEspecialesJS.modelos.GuiasD;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.enReparto.ListaGuiasActivity;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.enReparto.detail.EstadoGuiaActivity;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.enReparto.detail.firma.FirmaImagen;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.historialReparto.HistorialGuiaReparto;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.historialReparto.ListaGuias.GuiasHistorialActivity;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.recogidas.RecogidasActivity;
import com.tallatro.estusolucionEspecialesJS.utilidades.ImagePickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/** Native graphics: FirmaImagen decodes the picked photo with ImageDecoder. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RepartoTest extends ConServicio {

    /**
     * Opens the pending list and waits for it to load. Callers read the first GuiasD, which is
     * either a guide or the "No hay guias" row shown when nothing is pending.
     */
    private ListView pendientes() {
        ListView lista = abrir(ListaGuiasActivity.class).findViewById(R.id.lstGuiasHistorico);
        esperarLista(lista);
        return lista;
    }

    /** From the guides to deliver to the proof screen, with a photo from the gallery or, once CAMERA is granted, the camera. */
    private FirmaImagen entregaConFoto(boolean camara) throws Exception {
        sesion(1);
        ListView lista = pendientes();
        // G1005 is expected first among the guides to deliver.
        assertEquals("G1005", ((GuiasD) lista.getAdapter().getItem(0)).getStrGuia());
        tocar(lista, 0);
        EstadoGuiaActivity estado = abrir(EstadoGuiaActivity.class, siguiente(EstadoGuiaActivity.class));
        Spinner estados = estado.findViewById(R.id.sprEstadosGuia);
        // On a delivery only one state is offered, unlike the seven offered on a pickup.
        esperar(() -> estados.getAdapter() != null && estados.getAdapter().getCount() == 1);
        ((EditText) estado.findViewById(R.id.yourName)).setText("Ana");
        estado.findViewById(R.id.btnEnviarGuia).performClick();
        // Sending the state stores 600 as intEstado in preferences before the proof screen is
        // opened.
        assertEquals(600, spref().getInt("intEstado", 0));

        FirmaImagen firma = abrir(FirmaImagen.class, siguiente(FirmaImagen.class));
        firma.findViewById(R.id.btnImagen).performClick();
        // The photo source dialog is an AppCompat AlertDialog; item 0 is taken as the camera and
        // item 1 as the gallery.
        ListView opciones = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        opciones.performItemClick(null, camara ? 0 : 1, camara ? 0 : 1);
        // The request intent is kept so that the picker's result can later be delivered to the
        // proof screen under it.
        Intent pedido = siguiente(ImagePickerActivity.class);
        ImagePickerActivity picker = abrir(ImagePickerActivity.class, pedido);
        File foto = new File(app.getCacheDir(), "foto.jpg");
        if (camara) {
            // Without CAMERA granted, the picker first asks for it. Robolectric records the
            // request but never answers, so the test grants the permission and calls the callback
            // itself.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(picker).getNextStartedActivity().getAction());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            picker.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
            // The camera intent's EXTRA_OUTPUT names the file to fill; the test writes the photo
            // into the cache camera folder under that Uri's last path segment.
            Uri salida = shadowOf(picker).peekNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            foto = new File(new File(app.getCacheDir(), "camera"), salida.getLastPathSegment());
        }
        try (FileOutputStream out = new FileOutputStream(foto)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera returns no data because the photo is already in the output file, while the
        // gallery returns the file Uri.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, camara ? null : new Intent().setData(Uri.fromFile(foto)));
        assertTrue(picker.isFinishing());
        // Forwards the picker's result code and intent to the proof screen, which Robolectric
        // would not do on its own when the picker finishes.
        shadowOf(firma).receiveResult(pedido, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return firma;
    }

    @Test
    public void entregaConFirmaYFotoAceptada() throws Exception {
        FirmaImagen firma = entregaConFoto(false);
        firma.findViewById(R.id.btnFirma).performClick();
        esperar(firma::isFinishing);
        assertEquals("Proceso fue exitoso.", ShadowToast.getTextOfLatestToast());
        siguiente(MenuLogistica.class);
        // After a successful send the guide is gone and only the empty-list row remains.
        assertEquals("No hay guias", ((GuiasD) pendientes().getAdapter().getItem(0)).getStrGuia());
    }

    @Test
    public void sinConexionSeGuardaYLaEntrada10LaEnvia() throws Exception {
        FirmaImagen firma = entregaConFoto(true);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The current network is saved so that it can be restored after the offline send.
        android.net.NetworkInfo red = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        firma.findViewById(R.id.btnFirma).performClick();
        siguiente(MenuLogistica.class);
        // With no active network the send still returns to the logistics menu, and G1005 stays
        // pending.
        assertEquals("G1005", ((GuiasD) pendientes().getAdapter().getItem(0)).getStrGuia());

        shadowOf(cm).setActiveNetworkInfo(red);
        MenuLogistica menu = abrir(MenuLogistica.class);
        android.widget.GridView grid = menu.findViewById(R.id.gdvPrincipal);
        esperarLista(grid);
        // Finds the tile by its adapter item id 10 rather than by position, and taps it to send
        // what was kept.
        for (int i = 0; i < grid.getCount(); i++) {
            if (grid.getAdapter().getItemId(i) == 10) {
                tocar(grid, i);
            }
        }
        esperar(() -> "Guias transmitidas: 1".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No hay guias", ((GuiasD) pendientes().getAdapter().getItem(0)).getStrGuia());
    }

    @Test
    public void unFalloDelServicioSeMuestra() throws Exception {
        FirmaImagen firma = entregaConFoto(false);
        // The failure is set up only after the walk, so only the final state update fails.
        falla("ActualizarEstado", "Servicio no disponible");
        firma.findViewById(R.id.btnFirma).performClick();
        esperar(() -> "Servicio no disponible".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A pickup offers every state; the map icon beside the recipient's address navigates to it, whole. */
    @Test
    public void recogidasAbrenLaGuia() {
        sesion(1);
        ListView lista = abrir(RecogidasActivity.class).findViewById(R.id.lstGuiasHistorico);
        esperarLista(lista);
        // Both downloads (guides, states) have shown and closed their progress dialogs.
        esperar(() -> ShadowDialog.getShownDialogs().size() >= 2 && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals("G1004", ((GuiasD) lista.getAdapter().getItem(0)).getStrGuia());
        tocar(lista, 0);
        EstadoGuiaActivity estado = abrir(EstadoGuiaActivity.class, siguiente(EstadoGuiaActivity.class));
        // Tapping the pickup stores its guide under PEDIDO1 in preferences.
        assertEquals("G1004", spref().getString("PEDIDO1", ""));
        Spinner estados = estado.findViewById(R.id.sprEstadosGuia);
        TextView direccion = estado.findViewById(R.id.txtDireccionDesti);
        // The seven states and the address must both be loaded before the map icon is tapped.
        esperar(() -> estados.getAdapter() != null && estados.getAdapter().getCount() == 7 && direccion.length() > 0);

        estado.findViewById(R.id.circleMapDest2).performClick();
        Uri waze = shadowOf(estado).getNextStartedActivity().getData();
        // getQueryParameter returns the address whole only if its # was encoded, since a bare #
        // would start the Uri fragment and cut q short.
        assertEquals("Calle 72 # 10-34", waze.getQueryParameter("q"));
        assertEquals("yes", waze.getQueryParameter("navigate"));
    }

    @Test
    public void historialConFecha() {
        sesion(1);
        // The first options menu item of the pending list opens the history screen.
        shadowOf(abrir(ListaGuiasActivity.class)).clickMenuItem(0);
        HistorialGuiaReparto historial = abrir(HistorialGuiaReparto.class, siguiente(HistorialGuiaReparto.class));
        esperarLista(historial.findViewById(R.id.lstGuiasHistorico));
        historial.findViewById(R.id.dateIngresos).performClick();
        esperar(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog fecha = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar dia = Calendar.getInstance();
        dia.add(Calendar.DAY_OF_MONTH, -3);
        fecha.updateDate(dia.get(Calendar.YEAR), dia.get(Calendar.MONTH), dia.get(Calendar.DAY_OF_MONTH));
        pulsar(DialogInterface.BUTTON_POSITIVE);
        // Calendar months count from zero, so the label shows MONTH + 1; the label starts with the
        // chosen day followed by " -- ".
        String elegido = dia.get(Calendar.DAY_OF_MONTH) + "/" + (dia.get(Calendar.MONTH) + 1) + "/" + dia.get(Calendar.YEAR);
        assertTrue(((TextView) historial.findViewById(R.id.datePick)).getText().toString().startsWith(elegido + " -- "));

        ListView lista = historial.findViewById(R.id.lstGuiasHistorico);
        // Builds the first row's view from the adapter and clicks its card, which must open the
        // guide's history detail.
        lista.getAdapter().getView(0, null, lista).findViewById(R.id.cardItem).performClick();
        siguiente(GuiasHistorialActivity.class);
        // subir leaves the history, and the pending list is the next screen started.
        subir(historial);
        siguiente(ListaGuiasActivity.class);
    }

    /** Deleting the only photo leaves none to send. */
    @Test
    public void laFotoBorradaNoSeEnvia() throws Exception {
        FirmaImagen firma = entregaConFoto(false);
        tocar(firma.findViewById(R.id.listImagenes), 0);
        // Confirming the dialog deletes the photo that was touched.
        pulsar(DialogInterface.BUTTON_POSITIVE);
        firma.findViewById(R.id.btnFirma).performClick();
        assertEquals("Ingrese la foto correspondiente", ShadowToast.getTextOfLatestToast());
    }

    /** After a rotation, a picked date loads again on the new screen; a failed load ends with no rows. */
    @Test
    public void historialRecargaConLaFecha() throws Exception {
        sesion(1);
        // recreate() replaces the screen with a new instance, as a rotation would, so every later
        // check runs on that new instance.
        HistorialGuiaReparto historial = Robolectric.buildActivity(HistorialGuiaReparto.class).setup().recreate().get();
        TextView total = historial.findViewById(R.id.ValorIngreso);
        // A non-zero total shows that the first load reached the recreated screen.
        esperar(() -> total.getText().toString().matches("\\$ [1-9].*"));
        // The service is made to fail only now, so the failing load is the one triggered by the
        // date pick.
        falla("GestionarMenu", "Servicio no disponible");
        historial.findViewById(R.id.dateIngresos).performClick();
        esperar(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        Calendar ayer = Calendar.getInstance();
        ayer.add(Calendar.DAY_OF_MONTH, -1);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(ayer.get(Calendar.YEAR), ayer.get(Calendar.MONTH), ayer.get(Calendar.DAY_OF_MONTH));
        pulsar(DialogInterface.BUTTON_POSITIVE);
        esperar(() -> "$ 0.0".equals(total.getText().toString()));
        // The latest dialog is the loading dialog. Its base context must be the new screen, and it
        // must be closed after the failure.
        ProgressDialog cargando = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(historial, ((ContextWrapper) cargando.getContext()).getBaseContext());
        assertFalse(cargando.isShowing());
    }

    /** The screens pass a crash on to the handler they found. */
    @Test
    public void pantallasPasanElFallo() {
        sesion(1);
        spref().edit().putString("lista", "[]").commit();
        pasanElFalloAlManejadorAnterior(HistorialGuiaReparto.class, FirmaImagen.class, GuiasHistorialActivity.class);
    }
}
