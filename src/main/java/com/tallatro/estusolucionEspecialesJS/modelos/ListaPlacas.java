/*
 * Immutable record of three int ids and a plate string, all set once in the constructor;
 * ListaPlacasAdapter displays only the plate string.
 */
package com.tallatro.estusolucionEspecialesJS.modelos;

public class ListaPlacas {
    private final int idPlaca;
    private final int idTercero;
    private final int idVehiculo;
    private final String strPlaca;

    public ListaPlacas(int idPlaca, int idTercero, int idVehiculo, String strPlaca) {
        this.idPlaca = idPlaca;
        this.idTercero = idTercero;
        this.idVehiculo = idVehiculo;
        this.strPlaca = strPlaca;
    }

    public int getIdPlaca() {
        return idPlaca;
    }

    public int getIdTercero() {
        return idTercero;
    }

    public int getIdVehiculo() {
        return idVehiculo;
    }

    public String getStrPlaca() {
        return strPlaca;
    }
}
