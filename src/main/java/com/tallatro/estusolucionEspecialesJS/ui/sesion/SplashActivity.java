/*
 * Shows the splash layout, then after five seconds opens the menu if a user id above 0 is saved,
 * or the login screen otherwise, and closes itself. It also installs a process-wide
 * uncaught-exception handler that writes the stack trace into a string and then hands the crash to
 * the handler that was installed before. onDestroy cancels the timer, so leaving the splash early
 * prevents the delayed navigation.
 */
package com.tallatro.estusolucionEspecialesJS.ui.sesion;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tallatro.estusolucionEspecialesJS.MenuActivity;
import com.tallatro.estusolucionEspecialesJS.R;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    int idUsuario = 0;
    Timer timer;
    private Thread.UncaughtExceptionHandler manejadorAnterior;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default handler for every thread in the process; the crash is then passed
        // on to the handler that was there before.
        manejadorAnterior = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> excepcionCapturada(t, e));

        setContentView(R.layout.activity_splash);

        sharedPreferences = getSharedPreferences(getString(R.string.SPREF), Context.MODE_PRIVATE);
        // The value is read once here; the timer task uses this copy, not a fresh read, when it
        // fires.
        idUsuario = sharedPreferences.getInt("idUsuario", 0);

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (idUsuario > 0) {
                    Intent mainIntent = new Intent().setClass(SplashActivity.this, MenuActivity.class);
                    // Runs on the Timer's background thread, not the UI thread.
                    startActivity(mainIntent);
                } else {
                    Intent mainIntent = new Intent().setClass(SplashActivity.this, LoginActivity.class);
                    startActivity(mainIntent);
                }
                finish(); //Destruye la activity del layout splash
            }
        };

        (timer = new Timer()).schedule(timerTask, 5000); //Tiempo de retraso
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the activity is destroyed within five seconds, the pending task never runs, so no
        // other screen is opened.
        timer.cancel();
    }



    private void excepcionCapturada(Thread t, Throwable e) {
        StringWriter stackTrace = new StringWriter();
        e.printStackTrace(new PrintWriter(stackTrace));
        // When no handler was installed before, nothing more is done with the crash once it is
        // formatted.
        if (manejadorAnterior != null) manejadorAnterior.uncaughtException(t, e);
    }
}
