/*
 * Collects a delivery proof for a guide. The proof is one or more photos obtained through
 * ImagePickerActivity and, when the guide's state is 600, a hand-drawn signature taken from a
 * DrawingView. On submit, the photos and the signature are JPEG-compressed and Base64-encoded.
 * They are sent at once through FirmaImagenViewModel.sendGuide when NetworkUtil reports a
 * connection, or stored with keepGuide otherwise. After a send, the ViewModel's result LiveData
 * decides what happens next: "true" records the user and opens MenuLogistica, while any other text
 * is shown in a toast. Image URIs for the adapter and decoded bitmaps for upload are kept in two
 * parallel lists, always added to and removed from together so their indexes match.
 */
package com.tallatro.estusolucionEspecialesJS.ui.logistica.enReparto.detail.firma;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.tallatro.estusolucionEspecialesJS.MenuLogistica;
import com.tallatro.estusolucionEspecialesJS.R;
import com.tallatro.estusolucionEspecialesJS.adapter.ListaImagenesAdapter;
import com.tallatro.estusolucionEspecialesJS.databinding.ActivityFirmaImagenBinding;
import com.tallatro.estusolucionEspecialesJS.modelo_db.UsuariosColegio;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.enReparto.detail.EstadoGuiaActivity;
import com.tallatro.estusolucionEspecialesJS.utilidades.DrawingView;
import com.tallatro.estusolucionEspecialesJS.utilidades.ImagePickerActivity;
import com.tallatro.estusolucionEspecialesJS.utilidades.LogErrorDB;
import com.tallatro.estusolucionEspecialesJS.utilidades.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

public class FirmaImagen extends AppCompatActivity {


    private ActivityFirmaImagenBinding binding;
    /**
     * The URIs feed the list adapter and the thumbnail; Imagenesbmp holds the same images at the
     * same indexes, decoded for upload.
     */
    ArrayList<Uri> ArrayImagenes = new ArrayList<>();
    ArrayList<Bitmap> Imagenesbmp = new ArrayList<>();
    /**
     * The adapter stays null until the first image comes back in onActivityResult, and it is
     * rebuilt on each image added.
     */
    ListaImagenesAdapter adapterImagenes;
    /**
     * Camera and gallery share this request code, so both results arrive in the same branch of
     * onActivityResult.
     */
    private static final int REQUEST_CAPTURE_IMAGE = 100;


    /**
     * The clear button swaps this for a fresh view, which throws away the strokes drawn so far.
     */
    DrawingView mDrawingView;

    private SharedPreferences sharedPreferences;

    private FirmaImagenViewModel mViewModel;

    /**
     * The previous default handler is kept so that a crash is still handed on to it after being
     * logged.
     */
    private Thread.UncaughtExceptionHandler manejadorAnterior;


    @Override
    public void onBackPressed() {
        // After the default back handling, a new EstadoGuiaActivity is started and this activity
        // is finished, rather than relying on the back stack.
        super.onBackPressed();
        startActivity(new Intent(FirmaImagen.this, EstadoGuiaActivity.class));
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*Creamos el validador para las excepciones que cacharemos*/
        manejadorAnterior = Thread.getDefaultUncaughtExceptionHandler();
        // The handler is process-wide, so it catches uncaught exceptions from every thread, not
        // just this screen's.
        Thread.setDefaultUncaughtExceptionHandler(this::excepcionCapturada);

        /*instancia del viewmodel del la actividad */
        mViewModel = new FirmaImagenViewModel(this);

        binding = ActivityFirmaImagenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        sharedPreferences = getSharedPreferences(getString(R.string.SPREF), Context.MODE_PRIVATE);

        binding.titlleGuia.setText("No. Guia: " + mViewModel.getStrNroGuia());

        mDrawingView = new DrawingView(this);

        binding.linearFirmaGuiaDestino.addView(mDrawingView);
        // This runs before the other setup, so the signature area is already hidden for states
        // other than 600 and the invalid-state dialog appears at once for state 0.
        ControlStatesScreen();
        SetupLstImagenes();
        SetupFirmaImagenes();
        SetupSendGuide();
        binding.imbLimpiarFirmaGuia.setOnClickListener(v -> {
            binding.linearFirmaGuiaDestino.removeAllViews();
            mDrawingView = new DrawingView(FirmaImagen.this);
            binding.linearFirmaGuiaDestino.addView(mDrawingView);

        });

    }

    private void SetupSendGuide() {
        /*Obtenemos el resultado en el viewmodel */
        mViewModel.getResult().observe(this, result -> {
            // The picker's image cache is cleared on every result, whether it is a success or an
            // error.
            ImagePickerActivity.clearCache(this.getBaseContext());
            // The reply is compared as text ignoring case, so "True" also counts as success.
            if (result.equalsIgnoreCase("true")) {
                Toast.makeText(getApplicationContext(), "Proceso fue exitoso.", Toast.LENGTH_LONG).show();

                UsuariosColegio user = new UsuariosColegio();
                user.idUsuario = mViewModel.getIdUsuario();
                user.save();

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("idUsuario",mViewModel.getIdUsuario());
                editor.apply();

                Intent i = new Intent(FirmaImagen.this, MenuLogistica.class);
                startActivity(i);
                finish();

            } else {
                // Here the text is the service's reply or the exception message set by the
                // ViewModel, which may be the string "null".
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void SetupLstImagenes() {
        // The clicked position is also the index of that image in both parallel lists.
        binding.listImagenes.setOnItemClickListener((adapterView, view, position, id) -> {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(FirmaImagen.this);
            alertDialog.setTitle(Html.fromHtml(
                    "<p>" +
                            "<span style='color:#B22222; font-size:30;'>" +
                            "Alerta" +
                            "</span>" +
                            "<span>")
            );

            alertDialog.setMessage(Html.fromHtml("<p>" +
                    "<span>" +
                    "¿Desea eliminar la imagen?" +
                    "</span>"
            ));
            alertDialog.setCancelable(false);

            alertDialog.setPositiveButton("SI", (dialogInterface, which) -> {
                // Removes by position from both parallel lists so their indexes stay aligned with
                // the adapter; the photo shown becomes the last image left, or none.
                ArrayImagenes.remove(position);
                Imagenesbmp.remove(position);
                binding.imgGuiaCompleta.setImageURI(ArrayImagenes.isEmpty() ? null : ArrayImagenes.get(ArrayImagenes.size() - 1));
                adapterImagenes.notifyDataSetChanged();
            });
            alertDialog.setNegativeButton("NO", null);
            alertDialog.show();
        });


        // The picker asks whether to use the camera or the gallery, and each choice starts
        // ImagePickerActivity for a result.
        binding.btnImagen.setOnClickListener(v -> showImagePickerOptions());
    }

    private void SetupFirmaImagenes() {
        binding.btnFirma.setOnClickListener(view -> {
            // These start empty; an empty strFirma is what is sent when no signature applies, and
            // an empty list string makes the ViewModel leave lstImagenes out.
            String strImagenlist = "";
            String strFoto = "";
            String strFirma = "";

            // Submission is allowed only while the main photo view shows an image; removing the
            // last image clears it and blocks sending.
            if (binding.imgGuiaCompleta.getDrawable() != null) {
                // The signature container's drawing cache is built here so that getDrawingCache
                // further down returns the drawn bitmap.
                binding.linearFirmaGuiaDestino.setDrawingCacheEnabled(true);
                binding.linearFirmaGuiaDestino.buildDrawingCache();
                try {
                    for (Bitmap item : Imagenesbmp) {
                        // Each encoding is followed by a comma, so two images give "A,B," before
                        // the trim. Commas are not part of the Base64 alphabet, which keeps the
                        // joined list unambiguous.
                        strImagenlist += convertirBitmapBase64(item) + ",";
                    }
                    Log.d("imagenlist:", strImagenlist);
                    //Para quitarle la ultima coma del string
                    strImagenlist = strImagenlist.substring(0, strImagenlist.length() - 1);


                } catch (Exception e) {
                    Log.d("imagenlist:", "error " + e.getMessage());
                }


                try {
                    //Convertimos la imagen a base64

                    strFoto = convertirBitmapBase64(((BitmapDrawable) binding.imgGuiaCompleta.getDrawable()).getBitmap());
                    // The main photo is the bitmap currently displayed, which is the last image
                    // added, so it also appears inside strImagenlist.
                    Log.d("foto_enviada ", strFoto);
                    /*
                     * Solo se envia la firma cuando el estado de la guia es 600
                     * */
                    if (mViewModel.getIntEstados() == 600) {
                        // The signature is the rendered content of the whole container, including
                        // any blank area around the strokes.
                        strFirma = convertirBitmapBase64(binding.linearFirmaGuiaDestino.getDrawingCache());
                        Log.d("firma_enviada ", strFirma);
                    }


                } catch (Exception e) {
                    // If the photo or signature conversion fails nothing is sent.
                    Toast.makeText(getApplicationContext(), "No se pudo leer la foto o la firma. Intente de nuevo", Toast.LENGTH_LONG).show();
                    return;
                }

                // Without a connection the proof is kept in the Db; entry 10 of the menus sends it.
                if (NetworkUtil.hayInternet(FirmaImagen.this)) {
                    // Latitude and longitude are always sent as "0" from this screen.
                    sendGuide("0", "0", strFirma, strFoto, strImagenlist);

                } else {
                    // The proof is stored synchronously on the main thread before the screen
                    // leaves.
                    mViewModel.keepGuide("0", "0", strFirma, strFoto, strImagenlist);
                    Toast.makeText(getApplicationContext(), "Sin conexion: la guia se transmitira desde el menu.", Toast.LENGTH_LONG).show();
                    startActivity(new Intent(FirmaImagen.this, MenuLogistica.class));
                    finish();
                }
            } else {
                Toast.makeText(this.getBaseContext(), "Ingrese la foto correspondiente", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void sendGuide(String latitud, String longitud, String strFirma, String strImagen, String strImglist) {
        mViewModel.sendGuide(latitud, longitud, strFirma, strImagen, strImglist);
    }

    private void ControlStatesScreen() {
        // Zero is the ViewModel's default when intEstado is missing from preferences. The dialog
        // cannot be dismissed and offers only going back.
        if (mViewModel.getIntEstados() == 0) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(FirmaImagen.this);
            alertDialog.setTitle(Html.fromHtml(
                    "<p>" +
                            "<span style='color:#B22222; font-size:30;'>" +
                            "Alerta" +
                            "</span>" +
                            "<span>")
            );
            alertDialog.setMessage(Html.fromHtml("<p>" +
                    "<span>" +
                    "Estado invalido! No debe continuar con el proceso. " +
                    "</span>"
            ));
            alertDialog.setCancelable(false);

            alertDialog.setPositiveButton("VOLVER", (dialogInterface, i) -> {
                // This goes through the override above, so the user lands on a new
                // EstadoGuiaActivity.
                onBackPressed();

            });
            alertDialog.show();
        }
        // This check also applies to state 0, so the signature views are hidden behind the dialog
        // as well.
        if (mViewModel.getIntEstados() != 600) {
            binding.linearFirmaGuiaDestino.setVisibility(View.GONE);
            binding.imbLimpiarFirmaGuia.setVisibility(View.GONE);
            binding.linFirma.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns the chosen image's Uri in the "path" extra.
        if (requestCode == REQUEST_CAPTURE_IMAGE && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getParcelableExtra("path");
            try {
                // The bitmap is decoded before either list changes. If decoding throws
                // IOException, neither list gains an entry and the two stay aligned.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                ArrayImagenes.add(uri);
                Imagenesbmp.add(bitmap);
                binding.imgGuiaCompleta.setImageURI(uri);
                // A new adapter is built over the same URI list each time, so the list view always
                // reflects every image added so far.
                adapterImagenes = new ListaImagenesAdapter(FirmaImagen.this, ArrayImagenes);
                binding.listImagenes.setAdapter(adapterImagenes);
                adapterImagenes.notifyDataSetChanged();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Muestra las opciones para tomar la imagen con camara o importarla desde
     * el dispositivo
     */
    private void showImagePickerOptions() {
        ImagePickerActivity.showImagePickerOptions(this, new ImagePickerActivity.PickerOptionListener() {
            @Override
            public void onTakeCameraSelected() {
                launchCameraIntent();
            }

            @Override
            public void onChooseGallerySelected() {
                launchGalleryIntent();
            }
        });
    }

    /**
     * Convertimos la imagen a base64
     * */
    public String convertirBitmapBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail and gives the largest payload. Base64.DEFAULT inserts
        // line breaks into the encoded text.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Registramos los errores inesperados de la aplicación
     * */
    private void excepcionCapturada(Thread thread,Throwable error){
        try {
            StringWriter strBugError = new StringWriter();
            error.printStackTrace(new PrintWriter(strBugError));
            // The log entry carries the user id from preferences, the full stack trace, this
            // class's name and the service URL.
            LogErrorDB.LogError(sharedPreferences.getInt("idUsuario", 0),
                    strBugError.toString(),
                    getClass().getCanonicalName(),
                    mViewModel.getBASE_URL(),
                    this
            );
        } finally {
            // The crash then goes on to the previous handler, which ends the process.
            if (manejadorAnterior != null) {
                // The previous handler runs in the finally block, so it is reached even if logging
                // fails.
                manejadorAnterior.uncaughtException(thread, error);
            }
        }

    }

    // seleccionar desde gallery
    private void launchGalleryIntent() {

        Intent intent = new Intent(FirmaImagen.this.getBaseContext(), ImagePickerActivity.class);
        // Option 1 selects the gallery and option 0 the camera. Both ask for a square crop, but
        // only the camera path caps the bitmap size.
        intent.putExtra("image_picker_option", 1);
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);

        startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
    }


    //lanzar intent de la camara
    private void launchCameraIntent() {
        Intent intent = new Intent(FirmaImagen.this.getBaseContext(), ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 0);

        // Con estas lineas se indica si la imagen debe ser cuadrada o opcional
        // Actualmente indicamos que debe ser cuadrada
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        // Ancho y alto maximos del bitmap
        intent.putExtra("set_bitmap_max_width_height", true);
        // A camera image is limited to 1000 by 1000 pixels before it reaches onActivityResult.
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);

        startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
    }
}
