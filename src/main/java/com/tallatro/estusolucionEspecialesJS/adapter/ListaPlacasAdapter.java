/*
 * Lists ListaPlacas items as item_lista_placa rows that show only the plate text.
 */
package com.tallatro.estusolucionEspecialesJS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.tallatro.estusolucionEspecialesJS.databinding.ItemListaPlacaBinding;
import com.tallatro.estusolucionEspecialesJS.modelos.ListaPlacas;

import java.util.ArrayList;

public class ListaPlacasAdapter extends ArrayAdapter<ListaPlacas> {
    public ListaPlacasAdapter(Context context, ArrayList<ListaPlacas> placas) {
        super(context, 0, placas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh binding per call; convertView is not reused.
        ItemListaPlacaBinding binding = ItemListaPlacaBinding.inflate(LayoutInflater.from(getContext()), parent, false);
        // The three int ids (idPlaca, idTercero, idVehiculo) are not displayed and stay reachable
        // through getItem.
        binding.lblPlaca.setText(getItem(position).getStrPlaca());
        return binding.getRoot();
    }
}
