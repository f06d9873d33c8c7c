/*
 * Supplies the two pages of a ViewPager2 tab set for the delivery history: income at position 0
 * and discounts at position 1. ViewPager2 creates each fragment on demand.
 */
package com.tallatro.estusolucionEspecialesJS.ui.logistica.historialReparto.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.tallatro.estusolucionEspecialesJS.ui.logistica.historialReparto.Descuentos.DescuentosFragment;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.historialReparto.Ingresos.IngresosFragment;

public class TabHistorialAdapter extends FragmentStateAdapter {
    public TabHistorialAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position){
            case 0:
                return new IngresosFragment();
            case 1:
                return new DescuentosFragment();
        }
        // Any position outside 0 and 1 falls back to the income page.
        return new IngresosFragment();
    }

    @Override
    public int getItemCount() {
        // Must stay equal to the number of cases handled in createFragment.
        return 2;
    }
}
