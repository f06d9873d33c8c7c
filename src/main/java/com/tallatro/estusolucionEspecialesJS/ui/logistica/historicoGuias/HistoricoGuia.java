/*
 * A background call to ListaGuiasEntregadas is turned into rows of four strings and stored once in
 * guias. mostrar() keeps the rows whose guide number contains the search text, binds them through
 * adaptador and shows their value total. Every edit of the search field calls mostrar() again. The
 * closing button posts today's date and a total to CierreDia in another background call and toasts
 * the answer.
 */
package com.tallatro.estusolucionEspecialesJS.ui.logistica.historicoGuias;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.tallatro.estusolucionEspecialesJS.MenuActivity;
import com.tallatro.estusolucionEspecialesJS.databinding.ActivityHistoricoGuiaBinding;
import com.tallatro.estusolucionEspecialesJS.databinding.ItemListaHistoricoBinding;
import com.tallatro.estusolucionEspecialesJS.utilidades.Pantallas;
import com.tallatro.estusolucionEspecialesJS.utilidades.ServicioSoap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

/** The driver's delivered guides (ListaGuiasEntregadas), filtered by number, their total, and the day's closing (CierreDia). */
public class HistoricoGuia extends AppCompatActivity {
    private ActivityHistoricoGuiaBinding binding;
    /**
     * Each entry is {guide, destination address, weight, value}, filled once when the service
     * answers; mostrar() only filters it.
     */
    private final List<String[]> guias = new ArrayList<>();

    /** Guide, destination address, weight and value of each row. */
    public static List<String[]> guias(List<SoapObject> filas) {
        List<String[]> guias = new ArrayList<>();
        for (SoapObject fila : filas)
            guias.add(new String[]{fila.getProperty("GUIA").toString(), fila.getProperty("DIRDES").toString(), fila.getProperty("PESPAQ").toString(), fila.getProperty("VALPAG").toString()});
        return guias;
    }

    public static ArrayAdapter<String[]> adaptador(Activity activity, List<String[]> guias) {
        // Resource id 0 is never inflated by the base adapter, because getView builds its own row;
        // a new row is inflated on every call, without reusing convertView.
        return new ArrayAdapter<String[]>(activity, 0, guias) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                ItemListaHistoricoBinding fila = ItemListaHistoricoBinding.inflate(LayoutInflater.from(getContext()), parent, false);
                String[] guia = getItem(position);
                fila.lblGuiaXOpe.setText(guia[0]);
                fila.lblDestinoHistorico.setText(guia[1]);
                // Weight is shown with a " kg" suffix and value with a "$ " prefix, both as the
                // raw strings the service sent.
                fila.lblCantidadHistorico.setText(guia[2] + " kg");
                fila.lblTotalEnvioHs.setText("$ " + guia[3]);
                return fila.getRoot();
            }
        };
    }

    private static double total(List<String[]> guias) {
        double total = 0;
        // Each value is parsed as a double, so a non-numeric value throws NumberFormatException;
        // "15000" and "2500.5" sum to 17500.5.
        for (String[] guia : guias) total += Double.parseDouble(guia[3]);
        return total;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHistoricoGuiaBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Pantallas.barra(this, binding.toolbar, "Historico de guias", MenuActivity.class);
        binding.btnNuevoCli.setVisibility(View.GONE);
        String url = ServicioSoap.url(this);
        int idUsuario = ServicioSoap.idUsuario(this);
        // The URL and the user id are read on the main thread before the background call; the
        // result is appended on the main thread.
        ServicioSoap.ejecutar(this, () -> guias(ServicioSoap.filas(url, "ListaGuiasEntregadas", "IdUsuario", idUsuario)), entregadas -> {
            guias.addAll(entregadas);
            // The check runs after the append, so the toast appears only when the service returned
            // no rows.
            if (guias.isEmpty()) Toast.makeText(this, "No hay guias entregadas", Toast.LENGTH_LONG).show();
            mostrar();
        });
        binding.edGuiaConsulta.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                mostrar();
            }
        });
        binding.btnCierre.setOnClickListener(v -> {
            // The closing value sums every loaded guide, not just the filtered rows on screen;
            // pressed before the list loads, it sends 0.0.
            String fecha = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            double valor = total(guias);
            ServicioSoap.ejecutar(this, () -> ServicioSoap.texto(url, "CierreDia", "IdUsuario", idUsuario, "Fecha", fecha, "Valor", String.valueOf(valor)),
                    respuesta -> Toast.makeText(this, respuesta.equalsIgnoreCase("true") ? "Cierre del dia enviado" : respuesta, Toast.LENGTH_LONG).show());
        });
    }

    private void mostrar() {
        List<String[]> filtradas = new ArrayList<>();
        // Matching is a substring test against the trimmed search text; empty text matches every
        // guide.
        for (String[] guia : guias) if (guia[0].contains(binding.edGuiaConsulta.getText().toString().trim())) filtradas.add(guia);
        binding.lstGuiasHistorico.setAdapter(adaptador(this, filtradas));
        // The total is rounded to whole units with US grouping, so 1234567.4 shows as "$
        // 1,234,567".
        binding.txtTotalPagoGuias.setText(String.format(Locale.US, "$ %,.0f", total(filtradas)));
    }
}
