package com.tallatro.estusolucionEspecialesJS;

import androidx.appcompat.app.AppCompatActivity;

public class ListaServiciosActivity extends AppCompatActivity {}
