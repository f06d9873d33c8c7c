/*
 * Hosts the history screen titled "Historial de Reparto": a ViewPager2 filled by
 * TabHistorialAdapter, kept in step with a TabLayout, and a toolbar whose navigation button leaves
 * for ListaGuiasActivity. onCreate also installs a process-wide uncaught-exception handler that
 * reports crashes through LogErrorDB and then forwards them to the handler that was current
 * before. The preferences and base URL read in onCreate are what that report uses.
 */
package com.tallatro.estusolucionEspecialesJS.ui.logistica.historialReparto;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.tallatro.estusolucionEspecialesJS.R;
import com.tallatro.estusolucionEspecialesJS.databinding.ActivityHistorialRepartoBinding;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.enReparto.ListaGuiasActivity;
import com.tallatro.estusolucionEspecialesJS.ui.logistica.historialReparto.adapter.TabHistorialAdapter;
import com.tallatro.estusolucionEspecialesJS.utilidades.LogErrorDB;
import com.google.android.material.tabs.TabLayout;

import java.io.PrintWriter;
import java.io.StringWriter;

public class HistorialGuiaReparto extends AppCompatActivity {
    private Toolbar toolbar;
    private ActivityHistorialRepartoBinding binding;
    /**
     * Static, so the values read by the latest onCreate are shared by every instance; BASE_URL
     * stays null until some onCreate reaches the preference read.
     */
    static String PREFS_NAME;
    static String BASE_URL;
    SharedPreferences sharedPreferences;
    private TabHistorialAdapter tabHistorialAdapter;
    static String TAG="HistorialReparto";
    private Thread.UncaughtExceptionHandler manejadorAnterior;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved handler is the one current at this moment, so after the activity is recreated
        // the new handler forwards to the one the earlier instance installed.
        manejadorAnterior = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this::excepcionCapturada);

        binding = ActivityHistorialRepartoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        tabHistorialAdapter = new TabHistorialAdapter(this);
        binding.pagesTab.setAdapter(tabHistorialAdapter);

        binding.toolbar.lblTextoToolbar.setText("Historial de Reparto");

        PREFS_NAME  = getString(R.string.SPREF);
        sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // An empty string is stored when no "urlColegio" is saved; a crash before this line
        // reports with the previous value of BASE_URL, or null on first use.
        BASE_URL= sharedPreferences.getString("urlColegio", "");

        //region Toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(v -> {
            // The navigation button is the way out of this screen, since back presses are
            // swallowed; it opens the list activity and finishes this one.
            startActivity(new Intent(HistorialGuiaReparto.this, ListaGuiasActivity.class));
            finish();
        });
        //endregion
        binding.tabHistorial.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                binding.pagesTab.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        binding.pagesTab.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Selecting a tab that is already selected only reaches the empty onTabReselected,
                // so the two listeners do not keep triggering each other.
                binding.tabHistorial.getTabAt(position).select();
            }
        });
    }

    /**
     * Turns the throwable's full stack trace into a string and sends it to LogErrorDB with the
     * user id, then passes the throwable on to the previous handler. It uses 0 when no "idUsuario"
     * is stored or the preferences are not read yet.
     */
    private void excepcionCapturada(Thread t, Throwable e) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);
        String stacktrace = result.toString();
        int idUsuario = sharedPreferences == null ? 0 : sharedPreferences.getInt("idUsuario", 0);
        LogErrorDB.LogError(idUsuario,stacktrace, getClass().getCanonicalName(), BASE_URL, this);
        if (manejadorAnterior != null) {
            manejadorAnterior.uncaughtException(t, e);
        }
    }

    /**
     * Left empty without calling super, so the system back action does nothing here.
     */
    @Override
    public void onBackPressed() {
    }
}
