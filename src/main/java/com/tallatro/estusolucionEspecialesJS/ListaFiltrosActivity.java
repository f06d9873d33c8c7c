/*
 * Looks up one guide through the ConsultaGuia call and writes its state, recipient, address and
 * value into a text label. The button handler checks the input, starts the call and hands the
 * returned rows to describir, which formats them for the label.
 */
package com.tallatro.estusolucionEspecialesJS;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tallatro.estusolucionEspecialesJS.databinding.ToolBarBinding;
import com.tallatro.estusolucionEspecialesJS.utilidades.Pantallas;
import com.tallatro.estusolucionEspecialesJS.utilidades.ServicioSoap;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

/** "Consulta guia": the service's data for a guide number (ConsultaGuia). */
public class ListaFiltrosActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_filtros);
        Pantallas.barra(this, ToolBarBinding.bind(findViewById(R.id.toolbar)), "Consulta guia", MenuLogistica.class);
        EditText txtGuia = findViewById(R.id.txtGuia);
        TextView lblResultado = findViewById(R.id.lblResultado);
        findViewById(R.id.btnBuscarGuia).setOnClickListener(v -> {
            String guia = txtGuia.getText().toString().trim();
            // An empty guide number stops here, before any network call, and the prompt goes into
            // the same label that holds results.
            if (guia.isEmpty()) {
                lblResultado.setText("Digite el numero de la guia");
                return;
            }
            String url = ServicioSoap.url(this);
            ServicioSoap.ejecutar(this, () -> ServicioSoap.filas(url, "ConsultaGuia", "strGuia", guia), filas -> lblResultado.setText(describir(guia, filas)));
        });
    }

    /**
     * Builds the label text from the first row only; later rows are ignored. For guide 123 and a
     * row with ESTADO=E, DESTINATARIO=D, DIRDES=A and VALPAG=V, it gives five lines: "Guia: 123",
     * "Estado: E", "Destinatario: D", "Direccion: A" and "Valor: $ V". With no rows it returns a
     * single not-found line naming the guide.
     */
    private static String describir(String guia, List<SoapObject> filas) {
        if (filas.isEmpty()) return "No hay informacion para la guia " + guia;
        SoapObject fila = filas.get(0);
        return "Guia: " + guia + "\nEstado: " + fila.getProperty("ESTADO") + "\nDestinatario: " + fila.getProperty("DESTINATARIO")
                + "\nDireccion: " + fila.getProperty("DIRDES") + "\nValor: $ " + fila.getProperty("VALPAG");
    }
}
