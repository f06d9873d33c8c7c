/*
 * Shows the service's regions in a list under a toolbar titled by titulo(), and
 * ServicioSoap.ejecutar is given the region fetch from Pantallas and the step that fills the list.
 * ListaCiudadesD reuses this screen by overriding titulo() and adding a tap handler.
 */
package com.tallatro.estusolucionEspecialesJS;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.tallatro.estusolucionEspecialesJS.databinding.ToolBarBinding;
import com.tallatro.estusolucionEspecialesJS.utilidades.Pantallas;
import com.tallatro.estusolucionEspecialesJS.utilidades.ServicioSoap;

/** "Cotizacion": the regions of the service (ListaRegional). */
public class ListaCiudadesCotizacion extends AppCompatActivity {
    /**
     * Protected so that a subclass can attach a listener once super.onCreate has assigned it.
     */
    protected ListView lstCiudades;

    /**
     * This is overridden for another toolbar title; onCreate calls it through dynamic dispatch, so
     * the subclass title is the one shown.
     */
    protected String titulo() {
        return "Cotizacion";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista);
        Pantallas.barra(this, ToolBarBinding.bind(findViewById(R.id.toolbar)), titulo(), MenuActivity.class);
        lstCiudades = findViewById(R.id.lstDatos);
        String url = ServicioSoap.url(this);
        ServicioSoap.ejecutar(this, () -> Pantallas.regiones(url), regiones -> lstCiudades.setAdapter(Pantallas.lista(this, regiones)));
    }
}
