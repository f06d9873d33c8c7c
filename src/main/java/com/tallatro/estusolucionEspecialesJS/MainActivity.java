/*
 * Declares only a public static label field for connectivity text, which other code may assign.
 */
package com.tallatro.estusolucionEspecialesJS;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    public static TextView lblConectividad;
}
