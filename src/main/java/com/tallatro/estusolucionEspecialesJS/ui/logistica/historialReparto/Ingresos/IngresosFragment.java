/*
 * Shows income entries for a date range that ends today. It formats today as dd/MM/yyyy, gets an
 * IngresosViewModel through IngresosViewModelFactory, and observes its list to fill the adapter
 * and total. The user can pick a start date up to one month back, which asks the ViewModel for the
 * list again.
 */
package com.tallatro.estusolucionEspecialesJS.ui.logistica.historialReparto.Ingresos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.tallatro.estusolucionEspecialesJS.databinding.FragmentIngresosBinding;
import com.tallatro.estusolucionEspecialesJS.modelos.Economia;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.historialReparto.adapter.AdapterEconomia;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.historialReparto.adapter.DatePickerFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class IngresosFragment extends Fragment {

    private IngresosViewModel mViewModel;
    private FragmentIngresosBinding binding;
    private String currentDate;


    public static IngresosFragment newInstance() {
        return new IngresosFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the default locale and time zone; the string is also the key the ViewModel compares
        // to decide whether to load again.
        SimpleDateFormat simpleDateFormat= new SimpleDateFormat("dd/MM/yyyy");
        currentDate = simpleDateFormat.format(Calendar.getInstance().getTime());
        binding = FragmentIngresosBinding.inflate(getLayoutInflater(), container, false);

        // The factory is used only when this fragment has no IngresosViewModel yet; a kept
        // instance ignores the date given here, so the date is passed again through
        // getLstIngresos.
        mViewModel = new ViewModelProvider(this, new IngresosViewModelFactory(getContext(), currentDate)).get(IngresosViewModel.class);

        setupLstIngresos(currentDate);

        binding.datePick.setText(currentDate+ " -- "+currentDate);

        binding.dateIngresos.setOnClickListener(v -> {
            showDatePickerDialog();
        });

        return binding.getRoot();
    }

    private void setupLstIngresos(String currentDate) {
        // Each call adds an observer to whatever LiveData the ViewModel returns; the view
        // lifecycle owner removes them when the view is destroyed.
        mViewModel.getLstIngresos(getContext(), currentDate).observe(getViewLifecycleOwner(), economias -> {
            AdapterEconomia adapterEconomia = new AdapterEconomia(binding.getRoot().getContext(), economias);
            binding.lstGuiasHistorico.setAdapter(adapterEconomia);
            setupIngresoSelect(economias);
        });
    }
    private void setupIngresoSelect(ArrayList<Economia> economias) {
        // Values 100.0 and 100.0 show "$ 200.0"; an empty list shows "$ 0.0".
        double ingresos = 0;
         for (Economia e: economias) {
            ingresos+=e.getValor();
        }
        binding.ValorIngreso.setText("$ "+ingresos);
    }

    private void showDatePickerDialog() {
        DatePickerFragment datePickerFragment = DatePickerFragment.newInstance((datePicker, year, month, dayOfMonth) -> {
            // +1 because January is zero
            final String selectedDate = dayOfMonth + "/" + (month+1) + "/" + year;
            Calendar fecha = Calendar.getInstance();
            Calendar ahora = Calendar.getInstance();
            fecha.set(year,month,dayOfMonth);
            // fecha keeps the current time of day, so picking today still counts as earlier than
            // the ahora instant taken a moment later.
            if (ahora.after(fecha)){
                Toast.makeText(getContext(), "antes", Toast.LENGTH_SHORT).show();
            }
            // selectedDate is not zero-padded: day 5 and month index 2 give 5/3/ before the year,
            // where the dd/MM/yyyy form reads 05/03/, so the two strings differ for such days.
            binding.datePick.setText(selectedDate+ " -- "+currentDate);
            // A date other than the one loaded starts a new load.
            setupLstIngresos(selectedDate);
        });

        // The picker's upper bound is this moment, and its lower bound is the same moment moved
        // back one calendar month.
        datePickerFragment.setMax(new Date());

        Calendar fecha = Calendar.getInstance();
        fecha.add(Calendar.MONTH, -1);
        datePickerFragment.setMin(fecha.getTime());
        datePickerFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

}
