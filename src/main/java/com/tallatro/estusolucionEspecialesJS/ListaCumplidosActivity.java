package com.tallatro.estusolucionEspecialesJS;

import androidx.appcompat.app.AppCompatActivity;

public class ListaCumplidosActivity extends AppCompatActivity {}
