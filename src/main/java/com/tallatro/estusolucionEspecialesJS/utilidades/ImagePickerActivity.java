/*
 * The caller chooses the source with the image_picker_option extra: any nonzero value opens the
 * gallery, and 0 or no value uses the camera, asking for the CAMERA permission first. Both sources
 * end in onActivityResult. There procesar() loads the image, optionally center-crops and
 * downscales it, and writes it as a JPEG into the cache's "camera" folder. The result is RESULT_OK
 * with that file's Uri, or RESULT_CANCELED on cancel, denial or any failure. The static helpers
 * show the camera-or-gallery chooser and empty the cache folder.
 */
package com.tallatro.estusolucionEspecialesJS.utilidades;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.tallatro.estusolucionEspecialesJS.databinding.ActivityImagePickerBinding;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a photo (image_picker_option 0) or picks one from the gallery (1), crops it to the
 * requested aspect ratio, caps its size, and returns the cached copy's Uri in "path".
 */
public class ImagePickerActivity extends AppCompatActivity {
    /**
     * One request code serves the permission request and both activity results.
     */
    private static final int REQUEST_IMAGE = 1;
    /**
     * Set only by camara(); when it is non-null, the result is read from the file the camera wrote
     * rather than from the returned intent.
     */
    private Uri camaraUri;

    public interface PickerOptionListener {
        void onTakeCameraSelected();

        void onChooseGallerySelected();
    }

    public static void showImagePickerOptions(Context context, PickerOptionListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("Seleccione una imagen")
                .setItems(new String[]{"Tomar foto", "Elegir de la galeria"}, (dialog, which) -> {
                    // Index 0 is the first item, "Tomar foto"; any other index means the gallery.
                    if (which == 0) {
                        listener.onTakeCameraSelected();
                    } else {
                        listener.onChooseGallerySelected();
                    }
                })
                .show();
    }

    /**
     * Deletes every file in the cache folder, including images returned earlier, so a returned Uri
     * stops working once this runs.
     */
    public static void clearCache(Context context) {
        File[] files = carpeta(context).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private static File carpeta(Context context) {
        // mkdirs runs on every call, so the folder exists before it is listed or written to.
        File dir = new File(context.getCacheDir(), "camera");
        dir.mkdirs();
        return dir;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ActivityImagePickerBinding.inflate(getLayoutInflater()).getRoot());
        if (getIntent().getIntExtra("image_picker_option", 0) != 0) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_IMAGE);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            camara();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_IMAGE);
        }
    }

    /** The manifest declares CAMERA, so the camera app may only be asked for once it is granted. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; a denial, or an empty result from an interrupted
        // request, finishes with the default cancelled result.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            camara();
        } else {
            finish();
        }
    }

    private void camara() {
        File foto = new File(carpeta(this), "camara_" + System.currentTimeMillis() + ".jpg");
        // The authority must match a FileProvider declared for the package whose paths cover the
        // cache "camera" folder; otherwise getUriForFile throws IllegalArgumentException.
        camaraUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", foto);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, camaraUri);
        // The write grant lets the camera app save the full-size photo into the provider Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled is set first, so every path that does not reach the OK result below reports
        // cancellation.
        setResult(RESULT_CANCELED);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            try {
                // For the gallery, the picked Uri comes from data; a null intent there throws a
                // RuntimeException, which is caught below, and the result stays cancelled.
                Uri uri = procesar(camaraUri != null ? camaraUri : data.getData());
                setResult(RESULT_OK, new Intent().putExtra("path", uri));
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    private Uri procesar(Uri origen) throws IOException {
        Intent in = getIntent();
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), origen);
        if (in.getBooleanExtra("lock_aspect_ratio", false)) {
            // Both ratio parts default to 1, and the height key is read as "aspect_ratio_Y". Using
            // integer math, a 4000x3000 image with 16:9 gets w = min(4000, 5333) = 4000 and h =
            // 2250, cropped from offset (0, 375).
            int x = in.getIntExtra("aspect_ratio_x", 1), y = in.getIntExtra("aspect_ratio_Y", 1);
            int w = Math.min(bitmap.getWidth(), bitmap.getHeight() * x / y), h = w * y / x;
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        }
        if (in.getBooleanExtra("set_bitmap_max_width_height", false)) {
            // The scale is capped at 1 so images are never enlarged; 4000x2250 with 1000 limits
            // gives min(0.25, 0.444) = 0.25, that is 1000x563, and Math.max keeps each side at
            // least 1 pixel.
            float escala = Math.min(1f, Math.min(in.getIntExtra("max_width", 1000) / (float) bitmap.getWidth(),
                    in.getIntExtra("max_height", 1000) / (float) bitmap.getHeight()));
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * escala)),
                    Math.max(1, Math.round(bitmap.getHeight() * escala)), true);
        }
        File destino = new File(carpeta(this), "img_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(destino)) {
            // Quality 90 JPEG; try-with-resources closes the stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(destino);
    }
}
