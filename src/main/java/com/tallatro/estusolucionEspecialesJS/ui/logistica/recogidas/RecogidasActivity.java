/*
 * Binds RecogidasViewModel's guide list to a ListaGuiasDes adapter, replacing the adapter on each
 * change, and opens the tapped guide through ListaGuiasActivity.abrirGuia with 2 as the last
 * argument.
 */
package com.tallatro.estusolucionEspecialesJS.ui.logistica.recogidas;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tallatro.estusolucionEspecialesJS.MenuLogistica;
import com.tallatro.estusolucionEspecialesJS.adapter.ListaGuiasDes;
import com.tallatro.estusolucionEspecialesJS.databinding.ActivityListaGuiasHistorialBinding;
import com.tallatro.estusolucionEspecialesJS.modelos.GuiasD;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.enReparto.ListaGuiasActivity;
import com.tallatro.estusolucionEspecialesJS.utilidades.Pantallas;

/** Pickups: the guides of ListaGuiasRecogida; a tap opens the guide's state screen. */
public class RecogidasActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityListaGuiasHistorialBinding binding = ActivityListaGuiasHistorialBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Pantallas.barra(this, binding.toolbar, "Recogidas", MenuLogistica.class);

        RecogidasViewModel mViewModel = new RecogidasViewModel(this);
        mViewModel.getLstGuias().observe(this, guias -> binding.lstGuiasHistorico.setAdapter(new ListaGuiasDes(this, guias)));
        mViewModel.getLstStates();
        // The item at the tapped position is cast to GuiasD; the list only ever holds the adapter
        // built from the view model's guides.
        binding.lstGuiasHistorico.setOnItemClickListener((parent, view, position, id) ->
                ListaGuiasActivity.abrirGuia(this, (GuiasD) binding.lstGuiasHistorico.getItemAtPosition(position), 2));
    }
}
