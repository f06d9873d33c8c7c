package com.tallatro.estusolucionEspecialesJS.modelos;

/** A guide number and how many of its labels were read. */
public class RotulosGuia {
    private final String strGuia;
    private int intLeidos;

    public RotulosGuia(String strGuia, int intLeidos) {
        this.strGuia = strGuia;
        this.intLeidos = intLeidos;
    }

    public String getStrGuia() {
        return strGuia;
    }

    public int getIntLeidos() {
        return intLeidos;
    }

    /**
     * Adds one read. The increment is not atomic, and CargueActivity calls it only from the main
     * thread.
     */
    public void leer() {
        intLeidos++;
    }
}
