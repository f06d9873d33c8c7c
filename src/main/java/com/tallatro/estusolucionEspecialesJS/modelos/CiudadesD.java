package com.tallatro.estusolucionEspecialesJS.modelos;

/** A region (city) of the service: code, name and loading gate. Spinners show the name. */
public class CiudadesD {
    private final String codigo;
    private final String nombre;
    private final String embarque;

    public CiudadesD(String codigo, String nombre, String embarque) {
        this.codigo = codigo;
        this.nombre = nombre;
        this.embarque = embarque;
    }

    /**
     * CargueActivity treats an empty code as no region chosen and does not search.
     */
    public String getCodigo() {
        return codigo;
    }

    @Override
    public String toString() {
        return nombre;
    }
}
