package com.tallatro.estusolucionEspecialesJS.ui.logistica.cargueGuias;

import androidx.appcompat.app.AppCompatActivity;

public class CargueActivity extends AppCompatActivity {}
