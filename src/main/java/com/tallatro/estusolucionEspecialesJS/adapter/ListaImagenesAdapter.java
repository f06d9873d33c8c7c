package com.tallatro.estusolucionEspecialesJS.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tallatro.estusolucionEspecialesJS.databinding.ItemListaImagenBinding;

import java.util.ArrayList;

public class ListaImagenesAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Uri> imagenes;

    public ListaImagenesAdapter(Context context, ArrayList<Uri> imagenes) {
        this.context = context;
        this.imagenes = imagenes;
    }

    @Override
    public int getCount() {
        return imagenes.size();
    }

    @Override
    public Uri getItem(int position) {
        return imagenes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemListaImagenBinding binding = ItemListaImagenBinding.inflate(LayoutInflater.from(context), parent, false);
        binding.imgList.setImageURI(getItem(position));
        return binding.getRoot();
    }
}
