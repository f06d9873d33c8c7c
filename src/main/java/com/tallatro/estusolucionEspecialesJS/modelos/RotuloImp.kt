/*
 * Immutable holder of one Int count and four String fields, unvalidated.
 */
package com.tallatro.estusolucionEspecialesJS.modelos

data class RotuloImp(
    val intCantidad : Int,
    val strPedido1 : String,
    val strCiudadDestino : String,
    val strCiudadOrigen : String,
    val strContenido : String
)
