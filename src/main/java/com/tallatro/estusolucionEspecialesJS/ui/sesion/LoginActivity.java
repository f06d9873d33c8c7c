/*
 * Signs in through ValidarUsuario, using two preference files: SPREF for the session, and
 * title_cookies for the remembered credentials. At start, saved credentials fill the form when the
 * remember flag is 1. A tap with both fields filled starts LoginAsyncTask, which calls the service
 * off the main thread and returns {id, URL, message}. A positive id is stored in both files, and
 * then ListaPlacasActivity replaces this screen; otherwise the message is toasted.
 */
package com.tallatro.estusolucionEspecialesJS.ui.sesion;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tallatro.estusolucionEspecialesJS.ListaPlacasActivity;
import com.tallatro.estusolucionEspecialesJS.R;
import com.tallatro.estusolucionEspecialesJS.utilidades.ServicioSoap;

import org.ksoap2.serialization.SoapObject;

/**
 * Validates the user at the login service (R.string.url_login, or the "urlLogin" preference) and
 * keeps the user id and the school's service URL that it answers.
 */
public class LoginActivity extends AppCompatActivity {

    private static final String METHOD_NAME = "ValidarUsuario";

    EditText txtUsuario, txtClave;
    CheckBox chkRecordar;
    SharedPreferences sharedPreferences, cookies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        txtUsuario = findViewById(R.id.txtUsuario);
        txtClave = findViewById(R.id.txtClave);
        chkRecordar = findViewById(R.id.chkRecordar);

        sharedPreferences = getSharedPreferences(getString(R.string.SPREF), Context.MODE_PRIVATE);
        cookies = getSharedPreferences(getString(R.string.title_cookies), Context.MODE_PRIVATE);
        // Fields are filled only when the last successful login was made with the remember box
        // checked.
        if (cookies.getInt("recordar", 0) == 1) {
            txtUsuario.setText(cookies.getString("email", ""));
            txtClave.setText(cookies.getString("password", ""));
            chkRecordar.setChecked(true);
        }

        findViewById(R.id.btnIngresar).setOnClickListener(v -> {
            String usuario = txtUsuario.getText().toString().trim();
            // The user name is trimmed but the password is sent exactly as typed.
            String clave = txtClave.getText().toString();
            if (usuario.isEmpty() || clave.isEmpty()) {
                Toast.makeText(this, "Ingrese el usuario y la clave", Toast.LENGTH_LONG).show();
                return;
            }
            new LoginAsyncTask(usuario, clave).execute();
        });
    }

    public class LoginAsyncTask extends AsyncTask<Void, Void, String[]> {
        final String usuario, clave;

        public LoginAsyncTask(String usuario, String clave) {
            this.usuario = usuario;
            this.clave = clave;
        }

        @Override
        protected String[] doInBackground(Void... voids) {
            try {
                // A stored "urlLogin" preference overrides the URL from resources.
                String url = sharedPreferences.getString("urlLogin", getString(R.string.url_login));
                // Only the first returned row is used; an empty result throws, and the catch below
                // handles it.
                SoapObject fila = ServicioSoap.filas(url, METHOD_NAME, "strUsuario", usuario, "strClave", clave).get(0);
                // Parsing ID_USUARIO as an int makes a non-numeric id fall into the catch.
                return new String[]{String.valueOf(Integer.parseInt(fila.getProperty("ID_USUARIO").toString())),
                        fila.getProperty("URL_COLEGIO").toString(), fila.getProperty("MENSAJE").toString()};
            } catch (Exception e) {
                // Any failure yields id "0", so onPostExecute takes the rejection path and shows
                // this text.
                return new String[]{"0", "", "No fue posible validar el usuario: " + e.getMessage()};
            }
        }

        @Override
        protected void onPostExecute(String[] respuesta) {
            int idUsuario = Integer.parseInt(respuesta[0]);
            // A zero or negative id is a rejection: the service's MENSAJE is shown and nothing is
            // stored.
            if (idUsuario <= 0) {
                Toast.makeText(LoginActivity.this, respuesta[2], Toast.LENGTH_LONG).show();
                return;
            }
            // commit() writes synchronously, so the id and the service URL are stored before the
            // next activity starts.
            sharedPreferences.edit().putInt("idUsuario", idUsuario).putString("urlColegio", respuesta[1]).commit();
            // User and password are saved on every successful login; the "recordar" flag only
            // decides whether they prefill the form next time. The "cookies" key holds the same
            // service URL.
            cookies.edit()
                    .putString("email", usuario)
                    .putString("password", clave)
                    .putString("cookies", respuesta[1])
                    .putInt("idUsuario", idUsuario)
                    .putInt("recordar", chkRecordar.isChecked() ? 1 : 0)
                    .commit();
            startActivity(new Intent(LoginActivity.this, ListaPlacasActivity.class));
            // Finishing keeps the back button from returning to the login form.
            finish();
        }
    }
}
