/*
 * Turns ListaEstudiantes records into rows of item_lista_texto: the title joins the student name
 * and the state name with " - ", and the detail puts the hour and appointment hour on one line,
 * then the origin and destination addresses on the next two.
 */
package com.tallatro.estusolucionEspecialesJS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tallatro.estusolucionEspecialesJS.R;
import com.tallatro.estusolucionEspecialesJS.modelos.ListaEstudiantes;

import java.util.ArrayList;

public class ListaEstudiantesAdapter extends ArrayAdapter<ListaEstudiantes> {
    public ListaEstudiantesAdapter(Context context, ArrayList<ListaEstudiantes> estudiantes) {
        super(context, 0, estudiantes);
    }

    @Override
    public long getItemId(int position) {
        // Returns the record's own id, so an item click listener receives that id instead of the
        // row position.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not used.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_lista_texto, parent, false);
        ListaEstudiantes e = getItem(position);
        ((TextView) view.findViewById(R.id.lblTitulo)).setText(e.getNombreEstudiante() + " - " + e.getNomEstado());
        ((TextView) view.findViewById(R.id.lblDetalle)).setText("Hora: " + e.getHora() + "  Cita: " + e.gethoracita()
                + "\nOrigen: " + e.getDirOri() + "\nDestino: " + e.getDirDest());
        return view;
    }
}
