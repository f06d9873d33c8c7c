/*
 * Holds an amount, a date and a list of GuiasD entries.
 */
package com.tallatro.estusolucionEspecialesJS.modelos

import java.util.ArrayList
import java.util.Date

data class Economia(
    val valor: Double = 0.0,
    val fecha: Date,
    val lstConceptos: ArrayList<GuiasD> = ArrayList()
)
