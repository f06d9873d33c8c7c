/*
 * Renders each GuiasD as an item_lista_guias row through its view binding, copying guide number,
 * recipient, address, description, weight and value as stored strings with no formatting.
 */
package com.tallatro.estusolucionEspecialesJS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.tallatro.estusolucionEspecialesJS.databinding.ItemListaGuiasBinding;
import com.tallatro.estusolucionEspecialesJS.modelos.GuiasD;

import java.util.ArrayList;

public class ListaGuiasDes extends ArrayAdapter<GuiasD> {
    public ListaGuiasDes(Context context, ArrayList<GuiasD> guias) {
        super(context, 0, guias);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call builds a fresh binding; convertView is not reused.
        ItemListaGuiasBinding binding = ItemListaGuiasBinding.inflate(LayoutInflater.from(getContext()), parent, false);
        GuiasD guia = getItem(position);
        // For the "No hay guias" placeholder that ListaGuiasActivity adds, only this field has
        // text; the others are empty strings.
        binding.txtGuia.setText(guia.getStrGuia());
        binding.txtDestinatario.setText(guia.getStrDestinatario());
        binding.txtDireccionG.setText(guia.getStrDireccionDe());
        binding.txtDescripcionG.setText(guia.getStrDescripcionP());
        binding.txtPesoP.setText(guia.getStrPeso());
        binding.txtValor.setText(guia.getStrValor());
        return binding.getRoot();
    }
}
