/*
 * Immutable pair of a state code and name; toString gives the name, so an ArrayAdapter or spinner
 * lists states by name.
 */
package com.tallatro.estusolucionEspecialesJS.modelos;

public class Estado {
    private final String codEst;
    private final String nomEst;

    public Estado(String codEst, String nomEst) {
        this.codEst = codEst;
        this.nomEst = nomEst;
    }

    public String getCodEst() {
        return codEst;
    }

    public String getNomEst() {
        return nomEst;
    }

    @Override
    public String toString() {
        return nomEst;
    }
}
