/*
 * Lists the guides that ListaCumplidos returns for the current user, filtered by the guide number
 * typed in the search box. buscar runs once on creation with the box still empty, and again on
 * each tap of the search button. HistoricoGuia turns the returned rows into guide items and then
 * into the list's adapter.
 */
package com.tallatro.estusolucionEspecialesJS;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tallatro.estusolucionEspecialesJS.databinding.ActivityCumplidosGuiaBinding;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.historicoGuias.HistoricoGuia;
import com.tallatro.estusolucionEspecialesJS.utilidades.Pantallas;
import com.tallatro.estusolucionEspecialesJS.utilidades.ServicioSoap;

/** "Cumplidos": the delivered guides whose proof the service accepted (ListaCumplidos), searched by number. */
public class ListaCumplidosActivity extends AppCompatActivity {
    private ActivityCumplidosGuiaBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCumplidosGuiaBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Pantallas.barra(this, binding.toolbar, "Cumplidos", MenuLogistica.class);
        buscar();
        binding.ftbGuia.setOnClickListener(v -> buscar());
    }

    /**
     * The typed guide is trimmed, so surrounding spaces do not change the query. The adapter is
     * replaced even when the result is empty, so an earlier result never stays on screen after a
     * search with no hits.
     */
    private void buscar() {
        String url = ServicioSoap.url(this);
        int idUsuario = ServicioSoap.idUsuario(this);
        String guia = binding.edGuiaConsulta.getText().toString().trim();
        ServicioSoap.ejecutar(this, () -> HistoricoGuia.guias(ServicioSoap.filas(url, "ListaCumplidos", "IdUsuario", idUsuario, "strGuia", guia)), guias -> {
            if (guias.isEmpty()) Toast.makeText(this, "No hay guias cumplidas", Toast.LENGTH_LONG).show();
            binding.lstGuiasHistorico.setAdapter(HistoricoGuia.adaptador(this, guias));
        });
    }
}
