/*
 * Spinner adapter for Estado items. It uses the platform's simple spinner layouts, so each entry
 * shows its Estado's toString text in both the closed and the drop-down view.
 */
package com.tallatro.estusolucionEspecialesJS.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.tallatro.estusolucionEspecialesJS.modelos.Estado;

import java.util.ArrayList;

public class EstadosSpinnerAdapter extends ArrayAdapter<Estado> {
    public EstadosSpinnerAdapter(Context context, ArrayList<Estado> estados) {
        super(context, android.R.layout.simple_spinner_item, estados);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
