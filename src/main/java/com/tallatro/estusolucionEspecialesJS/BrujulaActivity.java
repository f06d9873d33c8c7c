/*
 * Keeps the latest accelerometer and magnetometer readings and, on every sensor event, turns them
 * into a rotation matrix. It shows the azimuth as degrees, a compass point and a rotated image.
 * Listening runs only between onResume and onPause.
 */
package com.tallatro.estusolucionEspecialesJS;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tallatro.estusolucionEspecialesJS.databinding.ActivityBrujulaBinding;
import com.tallatro.estusolucionEspecialesJS.utilidades.Pantallas;

/** Compass: the heading from the accelerometer and the magnetometer. */
public class BrujulaActivity extends AppCompatActivity implements SensorEventListener {
    /**
     * Eight 45° sectors, starting at north and going clockwise.
     */
    private static final String[] DIRECCIONES = {"N", "NE", "E", "SE", "S", "SO", "O", "NO"};
    private ActivityBrujulaBinding binding;
    private SensorManager sensorManager;
    private final float[] gravedad = new float[3];
    private final float[] campo = new float[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBrujulaBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Pantallas.barra(this, binding.toolbar, "Brujula", MenuActivity.class);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (int tipo : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD}) {
            Sensor sensor = sensorManager.getDefaultSensor(tipo);
            // A missing sensor is skipped rather than registered.
            if (sensor != null) sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        System.arraycopy(event.values, 0, event.sensor.getType() == Sensor.TYPE_ACCELEROMETER ? gravedad : campo, 0, 3);
        float[] rotacion = new float[9];
        // When the readings give no matrix, the display is left as it was.
        if (!SensorManager.getRotationMatrix(rotacion, null, gravedad, campo)) return;
        float[] orientacion = SensorManager.getOrientation(rotacion, new float[3]);
        // The azimuth is in radians from -π to π; +360 and % 360 map it into 0..360, and the
        // second % 360 turns a rounded 360 back to 0, e.g. -0.4° → 359.6 → 360 → 0.
        int grados = (int) Math.round((Math.toDegrees(orientacion[0]) + 360) % 360) % 360;
        // Turns the image against the heading.
        binding.imgBrujula.setRotation(-grados);
        binding.lblGrados.setText(grados + "°");
        // Adding 22.5 centres each sector on its point: 350° gives 372.5/45 = 8, which % 8 maps to
        // N, and 100° gives 2, which is E.
        binding.lblOrientacion.setText(DIRECCIONES[(int) ((grados + 22.5) / 45) % 8]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
