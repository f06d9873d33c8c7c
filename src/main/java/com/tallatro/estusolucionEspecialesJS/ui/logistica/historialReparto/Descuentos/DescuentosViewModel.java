/*
 * Holds the discount list for DescuentosFragment as LiveData that starts with an empty list;
 * getLstDescuentos hands out the same instance on every call, since the field is set at
 * construction and never cleared.
 */
package com.tallatro.estusolucionEspecialesJS.ui.logistica.historialReparto.Descuentos;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tallatro.estusolucionEspecialesJS.modelos.Economia;

import java.util.ArrayList;

public class DescuentosViewModel extends ViewModel {

    private MutableLiveData<ArrayList<Economia>> lstDescuentos = updateLstDescuento();

    public DescuentosViewModel() {

    }

    public MutableLiveData<ArrayList<Economia>> getLstDescuentos () {
        if (lstDescuentos == null) {
            lstDescuentos = updateLstDescuento();
        }
        return lstDescuentos;
    }

    private MutableLiveData<ArrayList<Economia>> updateLstDescuento() {
        ArrayList<Economia> data = new ArrayList<>();

        MutableLiveData<ArrayList<Economia>> dataSet = new MutableLiveData<>();
        // postValue delivers the list on the main thread later, so getValue can still be null
        // right after this returns.
        dataSet.postValue(data);
        return dataSet;
    }
}
