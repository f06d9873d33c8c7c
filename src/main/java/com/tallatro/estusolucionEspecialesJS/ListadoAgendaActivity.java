/*
 * Collects a start and end date and hour from picker dialogs, plus an observation and a cancel
 * check box, and sends them in one AdicionarAgenda call. onCreate wires the four text fields to
 * pickers that write fixed text formats. enviar parses those texts back, checks the order of the
 * two instants, reformats them for the service and shows its answer.
 */
package com.tallatro.estusolucionEspecialesJS;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tallatro.estusolucionEspecialesJS.databinding.ActivityAgendarHorarioBinding;
import com.tallatro.estusolucionEspecialesJS.utilidades.Pantallas;
import com.tallatro.estusolucionEspecialesJS.utilidades.ServicioSoap;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Schedules an agenda entry: start and end date and hour, an observation and a cancel mark (AdicionarAgenda). */
public class ListadoAgendaActivity extends AppCompatActivity {
    private ActivityAgendarHorarioBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAgendarHorarioBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Pantallas.barra(this, binding.toolbar, "Agenda", MenuActivity.class);
        for (EditText fecha : new EditText[]{binding.txtFechaInicio, binding.txtFechaFin}) {
            // The fields are not focusable, so no keyboard opens and text comes only from the
            // pickers, in the format that enviar parses.
            fecha.setFocusable(false);
            fecha.setOnClickListener(v -> {
                Calendar hoy = Calendar.getInstance();
                // DatePickerDialog months start at 0, hence mes + 1: month index 2 is written as
                // 03, and day 7 is written as 07.
                new DatePickerDialog(this, (picker, anio, mes, dia) -> fecha.setText(String.format(Locale.US, "%04d-%02d-%02d", anio, mes + 1, dia)),
                        hoy.get(Calendar.YEAR), hoy.get(Calendar.MONTH), hoy.get(Calendar.DAY_OF_MONTH)).show();
            });
        }
        for (EditText hora : new EditText[]{binding.txtHoraInicio, binding.txtHoraFin}) {
            hora.setFocusable(false);
            // The time picker opens at 08:00 in 24-hour mode; hour 9 and minute 5 are written as
            // 09:05.
            hora.setOnClickListener(v -> new TimePickerDialog(this, (picker, horas, minutos) ->
                    hora.setText(String.format(Locale.US, "%02d:%02d", horas, minutos)), 8, 0, true).show());
        }
        binding.fabAgenda.setOnClickListener(v -> enviar());
    }

    private void enviar() {
        // The pattern matches the picker texts joined by a space. A field never picked leaves text
        // that fails to parse, which is caught just below.
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        Date inicio, fin;
        try {
            inicio = formato.parse(binding.txtFechaInicio.getText() + " " + binding.txtHoraInicio.getText());
            fin = formato.parse(binding.txtFechaFin.getText() + " " + binding.txtHoraFin.getText());
        } catch (ParseException e) {
            Toast.makeText(this, "Elija la fecha y la hora de inicio y de fin", Toast.LENGTH_LONG).show();
            return;
        }
        // An end equal to the start passes; only an end strictly before the start is refused.
        if (fin.before(inicio)) {
            Toast.makeText(this, "La fecha final no puede ser anterior a la inicial", Toast.LENGTH_LONG).show();
            return;
        }
        // The service format adds a T separator and seconds, so a picked 09:05 is sent as
        // T09:05:00 after the date.
        SimpleDateFormat servicio = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        String url = ServicioSoap.url(this);
        // Parameters are name-value pairs in order. Cancela is sent as 1 when the box is checked
        // and as 0 otherwise.
        Object[] parametros = {"IdUsuario", ServicioSoap.idUsuario(this), "FechaInicio", servicio.format(inicio), "FechaFin", servicio.format(fin),
                "Observacion", binding.txtObserv.getText().toString(), "Cancela", binding.chkCancela.isChecked() ? 1 : 0};
        // A reply of "true", in any letter case, counts as success; any other reply text is shown
        // to the user as is.
        ServicioSoap.ejecutar(this, () -> ServicioSoap.texto(url, "AdicionarAgenda", parametros), respuesta ->
                Toast.makeText(this, respuesta.equalsIgnoreCase("true") ? "Agenda registrada" : respuesta, Toast.LENGTH_LONG).show());
    }
}
