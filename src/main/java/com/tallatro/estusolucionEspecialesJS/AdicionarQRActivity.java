/*
 * Fills a city spinner from the regions service and a state spinner, and shows the text of the
 * last scan received over the EventBus. On upload it sends the QR text, city code, state code,
 * user id and current time to the AdicionarQR operation. The EventBus register in onCreate is
 * paired with the unregister in onDestroy, so scans arrive only while the activity exists.
 */
package com.tallatro.estusolucionEspecialesJS;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obmeren.scannersdk.callback.SdkMessage;
import com.tallatro.estusolucionEspecialesJS.databinding.ActivityAdicionarQrBinding;
import com.tallatro.estusolucionEspecialesJS.modelos.CiudadesD;
import com.tallatro.estusolucionEspecialesJS.modelos.Estado;
import com.tallatro.estusolucionEspecialesJS.utilidades.Pantallas;
import com.tallatro.estusolucionEspecialesJS.utilidades.ServicioSoap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** A scanned QR code sent with a city and a state (AdicionarQR). */
public class AdicionarQRActivity extends AppCompatActivity {
    private ActivityAdicionarQrBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAdicionarQrBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Pantallas.barra(this, binding.toolbar, "Adicionar QR", MenuLogistica.class);
        EventBus.getDefault().register(this);
        // The URL is read here and captured by the lambda below.
        String url = ServicioSoap.url(this);
        ServicioSoap.ejecutar(this, () -> Pantallas.regiones(url), regiones -> binding.sprCiudadQr.setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, regiones)));
        Pantallas.estados(this, binding.sprEstadosQr);

        binding.btnScan.setOnClickListener(v -> Pantallas.escaner(this));
        binding.btnSubir.setOnClickListener(v -> enviar());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEscaneo(SdkMessage message) {
        // Each type-101 message replaces the label text; its bytes are decoded with the platform
        // default charset and trimmed.
        if (message.type == 101) binding.lblContent.setText(new String(message.s).trim());
    }

    private void enviar() {
        String qr = binding.lblContent.getText().toString();
        CiudadesD ciudad = (CiudadesD) binding.sprCiudadQr.getSelectedItem();
        Estado estado = (Estado) binding.sprEstadosQr.getSelectedItem();
        // An empty label means nothing has been scanned yet, or the last upload succeeded and
        // cleared it.
        if (qr.isEmpty() || ciudad == null || estado == null) {
            Toast.makeText(this, "Escanee el codigo QR y elija la ciudad y el estado", Toast.LENGTH_LONG).show();
            return;
        }
        String url = ServicioSoap.url(this);
        int idUsuario = ServicioSoap.idUsuario(this);
        // Local time without a zone; Locale.US keeps the digits ASCII whatever the device
        // language.
        String fecha = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
        // getCodEst must hold a decimal integer, since Integer.parseInt reads it.
        ServicioSoap.ejecutar(this, () -> ServicioSoap.texto(url, "AdicionarQR", "IdUsuario", idUsuario, "strQR", qr,
                "strCodReg", ciudad.getCodigo(), "Estado", Integer.parseInt(estado.getCodEst()), "Fecha", fecha), respuesta -> {
            // Only the reply "true", in any letter case, counts as success; any other reply is
            // shown as the message.
            boolean enviado = respuesta.equalsIgnoreCase("true");
            if (enviado) binding.lblContent.setText("");
            Toast.makeText(this, enviado ? "QR registrado" : respuesta, Toast.LENGTH_LONG).show();
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate; without it the bus would keep a reference to the
        // destroyed activity and keep delivering scans to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
