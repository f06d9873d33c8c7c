/*
 * Collects guide numbers from scanner events or typed text. Each number is paired with the state
 * selected at the moment it is read, and the list shows each pair along with a running count.
 * Uploading calls ActualizarEstado once per guide inside ServicioSoap.ejecutar, then drops the
 * guides answered "true" and reports the rest. The activity registers with EventBus in onCreate
 * and unregisters in onDestroy, and scan events are delivered on the main thread.
 */
package com.tallatro.estusolucionEspecialesJS.ui.logistica.escaneoGuia;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obmeren.scannersdk.callback.SdkMessage;
import com.tallatro.estusolucionEspecialesJS.MenuLogistica;
import com.tallatro.estusolucionEspecialesJS.databinding.ActivityEscaneoCodigoBinding;
import com.tallatro.estusolucionEspecialesJS.modelos.Estado;
import com.tallatro.estusolucionEspecialesJS.utilidades.Pantallas;
import com.tallatro.estusolucionEspecialesJS.utilidades.ServicioSoap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Guides scanned or typed, each with the state chosen when it was read, sent with ActualizarEstado. */
public class EscaneoCodigoActivity extends AppCompatActivity {
    private ActivityEscaneoCodigoBinding binding;
    /**
     * Keyed by guide number in insertion order; reading a guide again replaces its state but keeps
     * its original position.
     */
    private final Map<String, Estado> guias = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEscaneoCodigoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Pantallas.barra(this, binding.toolbar, "Escaneo de guias", MenuLogistica.class);
        EventBus.getDefault().register(this);
        Pantallas.estados(this, binding.sprEstadosQr);
        mostrar();

        binding.btnScan.setOnClickListener(v -> Pantallas.escaner(this));
        binding.btnKeyBoard.setOnClickListener(v -> leer(binding.lblContent.getText().toString()));
        binding.btnSubir.setOnClickListener(v -> enviar());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEscaneo(SdkMessage message) {
        // Messages of any other type are ignored; a type 101 message is turned into text and read
        // as a guide.
        if (message.type == 101) leer(new String(message.s));
    }

    private void leer(String guia) {
        guia = guia.trim();
        Estado estado = (Estado) binding.sprEstadosQr.getSelectedItem();
        // Trimmed blank input is dropped silently, before the state check, so it shows no toast.
        if (guia.isEmpty()) return;
        if (estado == null) {
            Toast.makeText(this, "Elija el estado de la guia", Toast.LENGTH_LONG).show();
            return;
        }
        // The field is cleared only after a successful add, so a typed number that was rejected
        // for lack of a state stays there to retry.
        guias.put(guia, estado);
        binding.lblContent.setText("");
        mostrar();
    }

    private void mostrar() {
        List<String> filas = new ArrayList<>();
        // Each row reads "guide - state name", for example "12345 - Entregado".
        for (Map.Entry<String, Estado> guia : guias.entrySet()) filas.add(guia.getKey() + " - " + guia.getValue().getNomEst());
        binding.lstGuias.setAdapter(Pantallas.lista(this, filas));
        binding.lblCantRotulos.setText(String.valueOf(guias.size()));
    }

    private void enviar() {
        // A snapshot copy gives the background loop a fixed set, while reads made during the
        // upload keep changing guias on the main thread.
        Map<String, Estado> envio = new LinkedHashMap<>(guias);
        if (envio.isEmpty()) return;
        // The URL, the user id and one timestamp are taken on the main thread before the work
        // starts; every guide in the batch is sent with the same time.
        String url = ServicioSoap.url(this);
        int idUsuario = ServicioSoap.idUsuario(this);
        String fecha = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
        ServicioSoap.ejecutar(this, () -> {
            Map<String, String> respuestas = new LinkedHashMap<>();
            for (Map.Entry<String, Estado> guia : envio.entrySet())
                respuestas.put(guia.getKey(), ServicioSoap.texto(url, "ActualizarEstado", "IdUsuario", idUsuario,
                        "DocumentoReferencia", guia.getKey(), "Fecha", fecha, "Estado", Integer.parseInt(guia.getValue().getCodEst()),
                        "Latitud", "0", "Longitud", "0", "Imagen", "", "ImgenGuia", "", "srtRecibido", ""));
            return respuestas;
        }, respuestas -> {
            StringBuilder errores = new StringBuilder();
            for (Map.Entry<String, String> respuesta : respuestas.entrySet()) {
                // Only a case-insensitive "true" counts as success; any other answer keeps the
                // guide for the next upload and adds a "guide: answer" line.
                if (respuesta.getValue().equalsIgnoreCase("true")) guias.remove(respuesta.getKey());
                else errores.append(respuesta.getKey()).append(": ").append(respuesta.getValue()).append('\n');
            }
            mostrar();
            // "Guias enviadas" appears only when no errors were collected; otherwise the error
            // lines are shown without the trailing newline.
            Toast.makeText(this, errores.length() == 0 ? "Guias enviadas" : errores.toString().trim(), Toast.LENGTH_LONG).show();
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy() stops scan events from reaching this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
