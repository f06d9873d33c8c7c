package com.tallatro.estusolucionEspecialesJS.ui.logistica.historicoGuias;

import androidx.appcompat.app.AppCompatActivity;

public class HistoricoGuia extends AppCompatActivity {}
