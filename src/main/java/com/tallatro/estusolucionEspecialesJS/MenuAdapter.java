/*
 * Adapts MenuPrincipal entries for the menu grid: each cell shows the entry's drawable and name.
 * getItemId returns the entry's own id instead of its position, so item-click callbacks receive
 * that id.
 */
package com.tallatro.estusolucionEspecialesJS;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatro.estusolucionEspecialesJS.modelos.MenuPrincipal;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<MenuPrincipal> {
    public MenuAdapter(Context context, ArrayList<MenuPrincipal> items) {
        super(context, 0, items);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_menu, parent, false);
        MenuPrincipal item = getItem(position);
        // An image id of 0 means no drawable was resolved, so the image view keeps its layout
        // default.
        if (item.getImagen() != 0) {
            ((ImageView) view.findViewById(R.id.imgMenu)).setImageResource(item.getImagen());
        }
        ((TextView) view.findViewById(R.id.lblMenu)).setText(item.getNombre());
        return view;
    }
}
