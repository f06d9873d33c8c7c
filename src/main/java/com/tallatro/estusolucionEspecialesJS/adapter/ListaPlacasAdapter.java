package com.tallatro.estusolucionEspecialesJS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tallatro.estusolucionEspecialesJS.databinding.ItemListaPlacaBinding;
import com.tallatro.estusolucionEspecialesJS.modelos.ListaPlacas;

import java.util.ArrayList;

public class ListaPlacasAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ListaPlacas> placas;

    public ListaPlacasAdapter(Context context, ArrayList<ListaPlacas> placas) {
        this.context = context;
        this.placas = placas;
    }

    @Override
    public int getCount() {
        return placas.size();
    }

    @Override
    public ListaPlacas getItem(int position) {
        return placas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemListaPlacaBinding binding = ItemListaPlacaBinding.inflate(LayoutInflater.from(context), parent, false);
        binding.lblPlaca.setText(getItem(position).getStrPlaca());
        return binding.getRoot();
    }
}
