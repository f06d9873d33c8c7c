/*
 * Lists ListaRutaMonitor routes in the same item_lista_texto row layout that
 * ListaEstudiantesAdapter uses, with the route code and description as the title and the hour as
 * the detail.
 */
package com.tallatro.estusolucionEspecialesJS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tallatro.estusolucionEspecialesJS.R;
import com.tallatro.estusolucionEspecialesJS.modelos.ListaRutaMonitor;

import java.util.ArrayList;

public class RutaAdapter extends ArrayAdapter<ListaRutaMonitor> {
    public RutaAdapter(Context context, ArrayList<ListaRutaMonitor> rutas) {
        super(context, 0, rutas);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the route's id field, so an item click listener's id argument identifies the
        // route, not its position.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_lista_texto, parent, false);
        ListaRutaMonitor ruta = getItem(position);
        ((TextView) view.findViewById(R.id.lblTitulo)).setText(ruta.getCodigoRuta() + " - " + ruta.getDescripcion());
        ((TextView) view.findViewById(R.id.lblDetalle)).setText("Hora: " + ruta.getHora());
        return view;
    }
}
