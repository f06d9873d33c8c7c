package com.tallatro.estusolucionEspecialesJS.modelos;

public class RotulosGuia {}
