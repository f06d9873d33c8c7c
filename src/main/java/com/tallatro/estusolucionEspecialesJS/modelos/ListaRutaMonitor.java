/*
 * Immutable route record of an int id, a route code, a description and an hour text. RutaAdapter
 * uses the id as the row id and the three strings as row text.
 */
package com.tallatro.estusolucionEspecialesJS.modelos;

public class ListaRutaMonitor {
    private final int id;
    private final String codigoRuta;
    private final String descripcion;
    private final String hora;

    public ListaRutaMonitor(int id, String codigoRuta, String descripcion, String hora) {
        this.id = id;
        this.codigoRuta = codigoRuta;
        this.descripcion = descripcion;
        this.hora = hora;
    }

    public int getId() {
        return id;
    }

    public String getCodigoRuta() {
        return codigoRuta;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getHora() {
        return hora;
    }
}
