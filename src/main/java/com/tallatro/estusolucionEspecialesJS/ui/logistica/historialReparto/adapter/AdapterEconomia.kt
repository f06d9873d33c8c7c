/*
 * Fills a list view with one card per Economia, showing its amount, its date as dd-MM-yyyy and how
 * many entries it holds. Tapping a card writes that formatted date and the JSON of the card's
 * entries to private shared preferences under "fecha" and "lista", then starts
 * GuiasHistorialActivity. The data flows one way, from the list passed to the constructor into the
 * views and preferences; the adapter never changes the list.
 */
package com.tallatro.estusolucionEspecialesJS.ui.logistica.historialReparto.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.tallatro.estusolucionEspecialesJS.R
import com.tallatro.estusolucionEspecialesJS.modelos.Economia
import com.tallatro.estusolucionEspecialesJS.ui.logistica.historialReparto.ListaGuias.GuiasHistorialActivity
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class AdapterEconomia(
    private val context: Context,
    private val arrayList: ArrayList<Economia>
) : BaseAdapter() {

    /**
     * These four fields are overwritten on every getView call; the click lambda uses its own
     * captured position and date, not these fields.
     */
    private lateinit var valor: TextView
    private lateinit var fecha: TextView
    private lateinit var cantGuias: TextView
    private lateinit var cardItem: CardView

    override fun getCount(): Int {
        return arrayList.size
    }

    /**
     * Returns the position itself, not the Economia at that position.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Inflates a fresh row on every call and ignores convertView, so no rows are recycled.
        val view = LayoutInflater.from(context).inflate(R.layout.item_economia, parent, false)

        valor = view.findViewById(R.id.txtValorEconomia)
        fecha = view.findViewById(R.id.txtFecha)
        cantGuias = view.findViewById(R.id.txtCantidadGuias)
        cardItem = view.findViewById(R.id.cardItem)

        val locale = Locale.getDefault()
        // Day first, then month, then four-digit year, separated by dashes.
        val formato = SimpleDateFormat("dd-MM-yyyy", locale)
        val strFecha = formato.format(arrayList[position].fecha)

        // The Double is appended as is, so 1500 shows as "$ 1500.0", with no grouping or rounding.
        valor.text = "$ " + arrayList[position].valor
        fecha.text = strFecha
        cantGuias.text = arrayList[position].lstConceptos.size.toString()

        cardItem.setOnClickListener {
            val intent = Intent(context, GuiasHistorialActivity::class.java)
            val preferences = context.getSharedPreferences(
                context.getString(R.string.SPREF),
                Context.MODE_PRIVATE
            )
            val editor = preferences.edit()
            val gson = Gson()
            editor.putString("fecha", strFecha)
            editor.putString("lista", gson.toJson(arrayList[position].lstConceptos))
            // commit writes synchronously, so both values are stored before startActivity runs on
            // the next line.
            editor.commit()

            context.startActivity(intent)
        }
        return view
    }
}
