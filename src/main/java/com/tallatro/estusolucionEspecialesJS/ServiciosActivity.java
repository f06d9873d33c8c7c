/*
 * Shows one transport service and lets the driver change its state. onCreate passes
 * ServicioSoap.ejecutar a single step that fetches the state list and then the service data.
 * mostrar then fills the fields, the state spinner and idServicio. The send button stays disabled
 * until mostrar has a service, so idServicio and the spinner are set before any state can be sent.
 * The call and message buttons use the phone number shown on screen.
 */
package com.tallatro.estusolucionEspecialesJS;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tallatro.estusolucionEspecialesJS.adapter.EstadosSpinnerAdapter;
import com.tallatro.estusolucionEspecialesJS.databinding.ActivityDatosReservaBinding;
import com.tallatro.estusolucionEspecialesJS.modelos.Estado;
import com.tallatro.estusolucionEspecialesJS.utilidades.ServicioSoap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

/**
 * One transport service (DatosServicio): the extra idServicio, or the next pending one when it is
 * absent. Its state is sent with ActualizarEstadoServicio.
 */
public class ServiciosActivity extends AppCompatActivity {
    private ActivityDatosReservaBinding binding;
    /**
     * Filled by the fetch step before mostrar builds the spinner from it.
     */
    private final ArrayList<Estado> estados = new ArrayList<>();
    /**
     * Set from the loaded service's ID, not from the intent extra. It stays 0 when no service is
     * found, and in that case sending is never enabled.
     */
    private int idServicio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDatosReservaBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String url = ServicioSoap.url(this);
        int idUsuario = ServicioSoap.idUsuario(this);
        binding.btnEnviarSer.setEnabled(false);
        ServicioSoap.ejecutar(this, () -> {
            for (SoapObject fila : ServicioSoap.filas(url, "EstadosServicio"))
                estados.add(new Estado(fila.getProperty("CODEST").toString(), fila.getProperty("NOMEST").toString()));
            // Without an idServicio extra, 0 is sent as idServicio.
            return ServicioSoap.filas(url, "DatosServicio", "IdUsuario", idUsuario, "idServicio", getIntent().getIntExtra("idServicio", 0));
        }, this::mostrar);

        binding.circleCall.setOnClickListener(v -> {
            // With the CALL_PHONE permission, the number shown is dialled directly with a +57
            // prefix. Without it, the permission is requested with code 2 and no call is placed on
            // this tap.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:+57" + binding.txtCelularPacien.getText())));
            else ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 2);
        });
        binding.circleMesage.setOnClickListener(v -> {
            // Builds a WhatsApp chat link for the number with prefix 57 and a fixed greeting.
            // setPackage pins the intent to that app, so startActivity throws when the app is
            // absent, and the catch turns that into a message.
            Intent whatsapp = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=57" + binding.txtCelularPacien.getText()
                    + "&text=Buen dia, soy el operador de transporte asignado."));
            try {
                startActivity(whatsapp.setPackage("com.whatsapp"));
            } catch (Exception e) {
                Toast.makeText(this, "WhatsApp no esta instalado", Toast.LENGTH_SHORT).show();
            }
        });
        binding.btnEnviarSer.setOnClickListener(v -> {
            Estado estado = (Estado) binding.sprEstadosSer.getSelectedItem();
            // The state change is stamped with the device's current local time in the service's
            // date format.
            String fecha = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
            // Name-value pairs in order. idServicio is the value that mostrar set, and the state
            // code comes from the selected spinner entry.
            Object[] parametros = {"IdUsuario", idUsuario, "idServicio", idServicio, "Estado", estado.getCodEst(), "Fecha", fecha, "Observacion", binding.txtObs.getText().toString()};
            ServicioSoap.ejecutar(this, () -> ServicioSoap.texto(url, "ActualizarEstadoServicio", parametros), respuesta -> {
                Toast.makeText(this, respuesta.equalsIgnoreCase("true") ? "Estado del servicio actualizado" : respuesta, Toast.LENGTH_LONG).show();
                // On success the screen closes; any other reply leaves it open so the user can
                // send again.
                if (respuesta.equalsIgnoreCase("true")) finish();
            });
        });
    }

    private void mostrar(List<SoapObject> filas) {
        // With no rows, the fields stay empty and the send button stays disabled.
        if (filas.isEmpty()) {
            binding.titlle.setText("No hay servicios pendientes");
            return;
        }
        SoapObject servicio = filas.get(0);
        // The parsed ID is kept in the field because the send handler reads it later.
        idServicio = Integer.parseInt(servicio.getProperty("ID").toString());
        binding.titlle.setText("Servicio No. " + idServicio);
        binding.txtNombrePac.setText(servicio.getProperty("NOMBRE").toString());
        binding.txtCelularPacien.setText(servicio.getProperty("CELULAR").toString());
        binding.txtDireccionOri.setText(servicio.getProperty("DIRORI").toString());
        binding.txtDireccionDes.setText(servicio.getProperty("DIRDES").toString());
        binding.txtHoraLle.setText(servicio.getProperty("HORALLEGADA").toString());
        binding.txtHoraCita.setText(servicio.getProperty("HORACITA").toString());
        binding.txtDescripcionR.setText(servicio.getProperty("DESCRIPCION").toString());
        // estados is read here after the fetch step has filled it.
        binding.sprEstadosSer.setAdapter(new EstadosSpinnerAdapter(this, estados));
        // Selects the spinner entry whose code matches the service's current CODEST, and the last
        // match wins. If none matches, the spinner stays on its first entry.
        for (int i = 0; i < estados.size(); i++)
            if (estados.get(i).getCodEst().equals(servicio.getProperty("CODEST").toString())) binding.sprEstadosSer.setSelection(i);
        binding.btnEnviarSer.setEnabled(true);
    }
}
