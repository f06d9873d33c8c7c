/*
 * Screen for loading guides into a cargue. Choosing a region and pressing search fills
 * lstGuiasIncomplete with that region's available guide numbers. Labels read by typing into
 * lblContent, or by the scanner SDK through EventBus, each add one to a per-guide counter in
 * lstGuias. Every setValue on lstGuias re-runs mostrar, which rebuilds the list and the total of
 * reads, and upload sends every read guide with the chosen cargue through sendGuide.
 */
package com.tallatro.estusolucionEspecialesJS.ui.logistica.cargueGuias;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.obmeren.scannersdk.callback.SdkMessage;
import com.tallatro.estusolucionEspecialesJS.MenuLogistica;
import com.tallatro.estusolucionEspecialesJS.databinding.ActivityCargueBinding;
import com.tallatro.estusolucionEspecialesJS.databinding.ItemListaRotuloBinding;
import com.tallatro.estusolucionEspecialesJS.modelos.CiudadesD;
import com.tallatro.estusolucionEspecialesJS.modelos.RotulosGuia;
import com.tallatro.estusolucionEspecialesJS.utilidades.Pantallas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Loads guides into a load (cargue): the region's available guides, the labels read and their upload. */
public class CargueActivity extends AppCompatActivity {
    private ActivityCargueBinding binding;
    private CargueActivityViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCargueBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Pantallas.barra(this, binding.toolbar, "Cargue de guias", MenuLogistica.class);
        // Paired with the unregister in onDestroy, so the bus stops holding and calling this
        // activity.
        EventBus.getDefault().register(this);

        viewModel = new CargueActivityViewModel(this);
        // sendGuide edits these on its own threads, one per guide sent.
        viewModel.getLstGuias().setValue(new ConcurrentHashMap<>());
        // mostrar copies this list with new ArrayList, whose toArray call runs under the list's
        // lock, before reading it.
        viewModel.getLstGuiasIncomplete().setValue(Collections.synchronizedList(new ArrayList<>()));
        // Regions are CiudadesD, so the spinner shows each one by its name through toString.
        viewModel.getLstRegionales().observe(this, regiones -> binding.sprDestinos.setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, regiones)));
        viewModel.getLstCargues().observe(this, cargues -> binding.sprCargue.setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, cargues)));
        // Any setValue on lstGuias, even with the same map, redraws the list.
        viewModel.getLstGuias().observe(this, guias -> mostrar());

        binding.btnBuscar.setOnClickListener(v -> {
            CiudadesD ciudad = (CiudadesD) binding.sprDestinos.getSelectedItem();
            // Nothing happens when no region is selected or the selected one has an empty code.
            if (ciudad == null || ciudad.getCodigo().isEmpty()) return;
            viewModel.getLstGuiasDisp(ciudad.getCodigo()).observe(this, disponibles -> {
                List<String> pendientes = viewModel.getLstGuiasIncomplete().getValue();
                // Cleared and refilled in place, so the list object that sendGuide shares stays
                // the same.
                pendientes.clear();
                for (String guia : disponibles) if (!guia.isEmpty()) pendientes.add(guia);
                if (pendientes.isEmpty()) Toast.makeText(this, "No hay guias disponibles para " + ciudad, Toast.LENGTH_LONG).show();
                // Called directly because changing the list in place notifies no observer.
                mostrar();
            });
        });
        // Any editor action, such as the keyboard's done key, reads the typed text as one label;
        // returning true consumes the action.
        binding.lblContent.setOnEditorActionListener((v, actionId, event) -> {
            leer(binding.lblContent.getText().toString());
            return true;
        });
        binding.btnScan.setOnClickListener(v -> Pantallas.escaner(this));
        binding.btnSubir.setOnClickListener(v -> {
            Object cargue = binding.sprCargue.getSelectedItem();
            // Upload needs a selected cargue and at least one label read.
            if (cargue == null || viewModel.getLstGuias().getValue().isEmpty()) {
                Toast.makeText(this, "Lea las guias y elija el cargue", Toast.LENGTH_LONG).show();
                return;
            }
            // Iterates a copy of the keys, so edits made by sendGuide's threads during the loop do
            // not change which guides this click sends.
            for (String guia : new ArrayList<>(viewModel.getLstGuias().getValue().keySet()))
                viewModel.sendGuide(guia, cargue.toString());
        });
    }

    /**
     * Delivered on the main thread, so leer can touch the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEscaneo(SdkMessage message) {
        // Only messages of type 101 are treated as label reads; every other type is ignored.
        if (message.type == 101) leer(new String(message.s));
    }

    private void leer(String guia) {
        // Trimming makes " 123 " and "123" the same guide.
        guia = guia.trim();
        if (guia.isEmpty()) return;
        Map<String, RotulosGuia> guias = viewModel.getLstGuias().getValue();
        // The first read of a guide adds a counter at 0, which leer() then raises to 1; a second
        // read makes it 2.
        if (!guias.containsKey(guia)) guias.put(guia, new RotulosGuia(guia, 0));
        guias.get(guia).leer();
        binding.lblContent.setText("");
        // Setting the same map again still notifies observers, and that is what triggers mostrar.
        viewModel.getLstGuias().setValue(guias);
    }

    /** The guides read, then the region's guides not read yet; the labels read in lblCantRotulos. */
    private void mostrar() {
        // Read guides come first, in the map's unspecified order rather than in reading order.
        List<RotulosGuia> filas = new ArrayList<>(viewModel.getLstGuias().getValue().values());
        int leidos = 0;
        // For example, guide A read twice and guide B read once give a total of 3.
        for (RotulosGuia rotulo : filas) leidos += rotulo.getIntLeidos();
        // Region guides not yet read are appended with 0 reads, so each guide appears only once.
        for (String guia : new ArrayList<>(viewModel.getLstGuiasIncomplete().getValue()))
            if (!viewModel.getLstGuias().getValue().containsKey(guia)) filas.add(new RotulosGuia(guia, 0));
        binding.lblCantRotulos.setText(String.valueOf(leidos));
        // Read once per redraw, so every row shows the region selected at that moment.
        Object destino = binding.sprDestinos.getSelectedItem();
        binding.lstGuias.setAdapter(new ArrayAdapter<RotulosGuia>(this, 0, filas) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                ItemListaRotuloBinding fila = ItemListaRotuloBinding.inflate(LayoutInflater.from(getContext()), parent, false);
                fila.lblRotulo.setText(getItem(position).getStrGuia());
                fila.lblPiezas.setText("Leidos: " + getItem(position).getIntLeidos());
                fila.lbldestino.setText(destino == null ? "" : destino.toString());
                return fila.getRoot();
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
