/*
 * Shows a list of discount entries and their summed value. The fragment gets a DescuentosViewModel
 * scoped to itself and observes its list. Each time the list is delivered, it puts a new
 * AdapterEconomia on the list view and writes the total.
 */
package com.tallatro.estusolucionEspecialesJS.ui.logistica.historialReparto.Descuentos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.tallatro.estusolucionEspecialesJS.databinding.FragmentDescuentosBinding;
import com.tallatro.estusolucionEspecialesJS.modelos.Economia;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.historialReparto.adapter.AdapterEconomia;

import java.util.ArrayList;

public class DescuentosFragment extends Fragment {
    private DescuentosViewModel mViewModel;
    private FragmentDescuentosBinding binding;

    public static DescuentosFragment newInstance() {
        return new DescuentosFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDescuentosBinding.inflate(getLayoutInflater(), container, false);

        mViewModel = new ViewModelProvider(this).get(DescuentosViewModel.class);

        setupLstDescuentos();

        return binding.getRoot();
    }

    private void setupLstDescuentos() {
        // The observer is bound to the view lifecycle, so it stops with the view and is registered
        // again when onCreateView builds a new one.
        mViewModel.getLstDescuentos().observe(getViewLifecycleOwner(), economias -> {
            AdapterEconomia adapterEconomia = new AdapterEconomia(binding.getRoot().getContext(), economias);
            binding.lstGuiasHistorico.setAdapter(adapterEconomia);
            setupDescuentoSelect(economias);
        });
    }
    private void setupDescuentoSelect(ArrayList<Economia> economias) {
        // Totals with double arithmetic and string concatenation: values 10.5 and 4.5 show "$
        // 15.0", and an empty list shows "$ 0.0".
        double descuentos = 0;
        for (Economia e: economias) {
            descuentos+=e.getValor();
        }
        binding.ValorDescuento.setText("$ "+descuentos);
    }

}
