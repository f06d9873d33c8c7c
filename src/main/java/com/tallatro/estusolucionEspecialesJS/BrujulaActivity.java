package com.tallatro.estusolucionEspecialesJS;

import androidx.appcompat.app.AppCompatActivity;

public class BrujulaActivity extends AppCompatActivity {}
