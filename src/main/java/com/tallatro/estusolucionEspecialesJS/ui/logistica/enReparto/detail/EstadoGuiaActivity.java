/*
 * Shows one guide's details and records a new state for it. The guide arrives through
 * EstadoGuiaViewModel's observed list, and the handlers below read it from the guia field. The
 * call, message and map buttons dial, message or navigate to the sender's or recipient's phone or
 * address. Sending stores the guide number, the chosen state code, the current time, the recipient
 * name and the observation in the SPREF preferences, then starts FirmaImagen and closes this
 * screen.
 */
package com.tallatro.estusolucionEspecialesJS.ui.logistica.enReparto.detail;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tallatro.estusolucionEspecialesJS.R;
import com.tallatro.estusolucionEspecialesJS.adapter.EstadosSpinnerAdapter;
import com.tallatro.estusolucionEspecialesJS.databinding.ActivityEstadoGuiaBinding;
import com.tallatro.estusolucionEspecialesJS.modelos.Estado;
import com.tallatro.estusolucionEspecialesJS.modelos.GuiasD;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.enReparto.detail.firma.FirmaImagen;

import java.text.SimpleDateFormat;
import java.util.Date;

/** One guide and its new state; the state, date, recipient and observation go on to FirmaImagen. */
public class EstadoGuiaActivity extends AppCompatActivity {

    private ActivityEstadoGuiaBinding binding;
    /**
     * Set only by the guide observer, from the first element of the list; it stays null until a
     * non-empty list arrives, which is why the send handler checks it.
     */
    private GuiasD guia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEstadoGuiaBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        EstadoGuiaViewModel mViewModel = new EstadoGuiaViewModel(this);

        mViewModel.getLstGuias().observe(this, guias -> {
            // An empty list keeps whatever guide was shown before, or none.
            if (guias.isEmpty()) {
                return;
            }
            guia = guias.get(0);
            binding.titlleGuia.setText("No. Guia: " + guia.getpedido1());
            binding.txtDestinararioG.setText(guia.getStrDestinatario());
            binding.txtDireccionDesti.setText(guia.getStrDireccionDe());
            binding.txtCelularD.setText(guia.getteldes());
            binding.txtRemitenteG.setText(guia.getremitente());
            binding.txtDireccionRe.setText(guia.getdircli());
            binding.txtCelularR.setText(guia.getStrCelular());
            binding.txtproductoG.setText(guia.getnomprd());
            binding.txtDescripcionPro.setText(guia.getStrDescripcionP());
            binding.txtPesoP.setText(guia.getStrPeso());
            binding.txtValorP.setText(guia.getStrValor());
            // A stored "ESTADO" preference wins; without it the guide's numeric state code is
            // shown as text.
            binding.txtEstadoGuia.setText(getSharedPreferences(getString(R.string.SPREF), Context.MODE_PRIVATE)
                    .getString("ESTADO", String.valueOf(guia.getIntCodEstado())));
        });
        // Each new state list replaces the spinner's adapter; the send handler reads the selected
        // item back as an Estado.
        mViewModel.getLstStates().observe(this, estados ->
                binding.sprEstadosGuia.setAdapter(new EstadosSpinnerAdapter(this, estados)));

        binding.circleCallD.setOnClickListener(v -> llamar(guia.getteldes()));
        binding.circleCallR.setOnClickListener(v -> llamar(guia.getStrCelular()));
        binding.circleMesageD.setOnClickListener(v -> whatsApp(guia.getteldes()));
        binding.circleMesageR.setOnClickListener(v -> whatsApp(guia.getStrCelular()));
        // circleMapDest opens the address shown in txtDireccionRe, and circleMapDest2 opens the
        // one shown in txtDireccionDesti.
        binding.circleMapDest.setOnClickListener(v -> navegar(guia.getdircli()));
        binding.circleMapDest2.setOnClickListener(v -> navegar(guia.getStrDireccionDe()));

        binding.btnEnviarGuia.setOnClickListener(v -> {
            Estado estado = (Estado) binding.sprEstadosGuia.getSelectedItem();
            if (guia == null || estado == null) {
                Toast.makeText(this, "Seleccione un estado", Toast.LENGTH_LONG).show();
                return;
            }
            // The state code must be numeric, or Integer.parseInt throws NumberFormatException.
            // The timestamp uses local time with no zone offset. commit() writes synchronously, so
            // every value is stored before the next screen starts.
            getSharedPreferences(getString(R.string.SPREF), Context.MODE_PRIVATE).edit()
                    .putString("NroGuia", guia.getpedido1())
                    .putInt("intEstado", Integer.parseInt(estado.getCodEst()))
                    .putString("strFechaEstado", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()))
                    .putString("strRecibe", binding.yourName.getText().toString())
                    .putString("strObs", binding.editObs.getText().toString())
                    .commit();
            startActivity(new Intent(this, FirmaImagen.class));
            // Finishing removes this screen from the back stack, so going back from the signature
            // screen skips it.
            finish();
        });
    }

    private void llamar(String numero) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            // ACTION_CALL dials at once; the number gets a +57 prefix, so "3001234567" becomes
            // "tel:+573001234567".
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:+57" + numero)));
        } else {
            // Without CALL_PHONE, this tap only asks for the permission (request code 2) and
            // places no call.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 2);
        }
    }

    private void whatsApp(String numero) {
        // The phone gets the same 57 prefix, without the plus sign, and the greeting text is
        // preset in the link.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://api.whatsapp.com/send?phone=57" + numero + "&text=Buen dia, soy el mensajero asignado a su guia."));
        // Restricting the intent to the WhatsApp package makes a device without it raise
        // ActivityNotFoundException, which the catch below turns into a toast.
        intent.setPackage("com.whatsapp");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "WhatsApp no esta instalado", Toast.LENGTH_SHORT).show();
        }
    }

    private void navegar(String direccion) {
        try {
            // The address is URL-encoded before it goes into the link; if no app handles the link,
            // the store listing for Waze opens instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://waze.com/ul?q=" + Uri.encode(direccion) + "&navigate=yes")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze")));
        }
    }
}
