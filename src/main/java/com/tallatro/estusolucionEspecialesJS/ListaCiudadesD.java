/*
 * Reuses the parent's region list under another title. A tap asks ListaGuiasDestino for that
 * region's guides for the current user and shows their PEDIDO1 values in a dialog. super.onCreate
 * must run first, because it inflates the layout and assigns the lstCiudades that the listener is
 * set on.
 */
package com.tallatro.estusolucionEspecialesJS;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.tallatro.estusolucionEspecialesJS.modelos.CiudadesD;
import com.tallatro.estusolucionEspecialesJS.utilidades.ServicioSoap;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/** "Devoluciones": the regions; a tap lists that region's guides (ListaGuiasDestino). */
public class ListaCiudadesD extends ListaCiudadesCotizacion {

    @Override
    protected String titulo() {
        return "Devoluciones";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The URL and the user id are read once here and captured by the listener, so every tap
        // uses the values from screen creation.
        String url = ServicioSoap.url(this);
        int idUsuario = ServicioSoap.idUsuario(this);
        lstCiudades.setOnItemClickListener((parent, view, position, id) -> {
            // The cast holds only while the adapter built by Pantallas.lista holds CiudadesD
            // items.
            CiudadesD ciudad = (CiudadesD) parent.getItemAtPosition(position);
            ServicioSoap.ejecutar(this, () -> {
                List<String> guias = new ArrayList<>();
                for (SoapObject fila : ServicioSoap.filas(url, "ListaGuiasDestino", "intIdUsuario", idUsuario, "strCodReg", ciudad.getCodigo()))
                    guias.add(fila.getProperty("PEDIDO1").toString());
                return guias;
            }, guias -> {
                AlertDialog.Builder dialogo = new AlertDialog.Builder(this).setTitle("Guias de " + ciudad).setPositiveButton("Aceptar", null);
                // An empty result gets a message instead of an empty item list, so the dialog
                // never opens blank.
                if (guias.isEmpty()) dialogo.setMessage("No hay guias para esta ciudad");
                else dialogo.setItems(guias.toArray(new String[0]), null);
                dialogo.show();
            });
        });
    }
}
