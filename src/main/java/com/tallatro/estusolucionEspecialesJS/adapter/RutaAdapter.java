package com.tallatro.estusolucionEspecialesJS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallatro.estusolucionEspecialesJS.R;
import com.tallatro.estusolucionEspecialesJS.modelos.ListaRutaMonitor;

import java.util.ArrayList;

public class RutaAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ListaRutaMonitor> rutas;

    public RutaAdapter(Context context, ArrayList<ListaRutaMonitor> rutas) {
        this.context = context;
        this.rutas = rutas;
    }

    @Override
    public int getCount() {
        return rutas.size();
    }

    @Override
    public ListaRutaMonitor getItem(int position) {
        return rutas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_lista_texto, parent, false);
        ListaRutaMonitor ruta = getItem(position);
        ((TextView) view.findViewById(R.id.lblTitulo)).setText(ruta.getCodigoRuta() + " - " + ruta.getDescripcion());
        ((TextView) view.findViewById(R.id.lblDetalle)).setText("Hora: " + ruta.getHora());
        return view;
    }
}
