/*
 * Shows the transport services assigned to the current user from ListaServicios, with each
 * service's number, date and type, and opens ServiciosActivity for the tapped one. Each row is
 * kept as a three-string array {ID, FECHA, TIPO}. The adapter reads positions 0 to 2, and the tap
 * handler parses position 0 as the idServicio extra.
 */
package com.tallatro.estusolucionEspecialesJS;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.tallatro.estusolucionEspecialesJS.databinding.ItemServiciosBinding;
import com.tallatro.estusolucionEspecialesJS.databinding.ToolBarBinding;
import com.tallatro.estusolucionEspecialesJS.utilidades.Pantallas;
import com.tallatro.estusolucionEspecialesJS.utilidades.ServicioSoap;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/** The driver's transport services (ListaServicios); a tap opens ServiciosActivity for it. */
public class ListaServiciosActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista);
        Pantallas.barra(this, ToolBarBinding.bind(findViewById(R.id.toolbar)), "Servicios", null);
        ListView lstServicios = findViewById(R.id.lstDatos);
        String url = ServicioSoap.url(this);
        int idUsuario = ServicioSoap.idUsuario(this);
        ServicioSoap.ejecutar(this, () -> {
            List<String[]> servicios = new ArrayList<>();
            // The order ID, FECHA, TIPO is fixed, because both getView and the tap handler depend
            // on index 0 being the ID.
            for (SoapObject fila : ServicioSoap.filas(url, "ListaServicios", "IdUsuario", idUsuario))
                servicios.add(new String[]{fila.getProperty("ID").toString(), fila.getProperty("FECHA").toString(), fila.getProperty("TIPO").toString()});
            return servicios;
        }, servicios -> {
            // An empty list still gets an adapter, so the screen shows no rows instead of keeping
            // a stale list.
            if (servicios.isEmpty()) Toast.makeText(this, "No hay servicios asignados", Toast.LENGTH_LONG).show();
            // Resource id 0 is passed because getView inflates its own row binding and never uses
            // ArrayAdapter's default layout.
            lstServicios.setAdapter(new ArrayAdapter<String[]>(this, 0, servicios) {
                @NonNull
                @Override
                public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                    // A new row is inflated for every position; convertView is not reused.
                    ItemServiciosBinding fila = ItemServiciosBinding.inflate(LayoutInflater.from(getContext()), parent, false);
                    fila.lblNServicio.setText("Servicio No. " + getItem(position)[0]);
                    fila.lblFecha.setText(getItem(position)[1]);
                    fila.lblTipoServicio.setText(getItem(position)[2]);
                    return fila.getRoot();
                }
            });
        });
        // The listener is set before the list is filled and acts only once rows exist. The ID text
        // is parsed, so "12" becomes the int extra 12, which ServiciosActivity reads as
        // idServicio.
        lstServicios.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, ServiciosActivity.class)
                .putExtra("idServicio", Integer.parseInt(((String[]) parent.getItemAtPosition(position))[0]))));
    }
}
