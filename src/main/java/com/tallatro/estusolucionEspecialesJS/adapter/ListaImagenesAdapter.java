/*
 * Shows each image Uri of the list as one item_lista_imagen row.
 */
package com.tallatro.estusolucionEspecialesJS.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.tallatro.estusolucionEspecialesJS.databinding.ItemListaImagenBinding;

import java.util.ArrayList;

public class ListaImagenesAdapter extends ArrayAdapter<Uri> {
    public ListaImagenesAdapter(Context context, ArrayList<Uri> imagenes) {
        super(context, 0, imagenes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemListaImagenBinding binding = ItemListaImagenBinding.inflate(LayoutInflater.from(getContext()), parent, false);
        // The Uri goes straight to ImageView.setImageURI, which reads and decodes the image
        // itself; this adapter applies no sizing or caching, and it inflates a new row on each
        // call.
        binding.imgList.setImageURI(getItem(position));
        return binding.getRoot();
    }
}
