package com.tallatro.estusolucionEspecialesJS.ui.logistica.escaneoGuia;

import androidx.appcompat.app.AppCompatActivity;

public class EscaneoCodigoActivity extends AppCompatActivity {}
