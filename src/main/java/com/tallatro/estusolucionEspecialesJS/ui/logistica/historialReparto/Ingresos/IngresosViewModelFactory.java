/*
 * Builds IngresosViewModel with the context and date given to its constructor, so
 * ViewModelProvider can create a ViewModel whose constructor takes arguments.
 */
package com.tallatro.estusolucionEspecialesJS.ui.logistica.historialReparto.Ingresos;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class IngresosViewModelFactory implements ViewModelProvider.Factory {

    private final Context mContext;
    private final String date;

    public IngresosViewModelFactory(Context context, String currentDate) {
        mContext = context;
        date = currentDate;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Requests for IngresosViewModel or one of its supertypes get a new instance; any other
        // class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(IngresosViewModel.class)) {
            //noinspection unchecked
            return (T) new IngresosViewModel(mContext, date);
        }
        throw new IllegalArgumentException("Clase IngresosViewModel desconocida");
    }
}
