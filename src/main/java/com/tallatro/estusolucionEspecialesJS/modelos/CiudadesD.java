package com.tallatro.estusolucionEspecialesJS.modelos;

public class CiudadesD {
    public CiudadesD(String codigo, String nombre, String embarque) {}
}
