/*
 * SQLite open helper for the app's local database. On first creation it makes the estados table of
 * code and name pairs and the guias_offline table.
 */
package com.tallatro.estusolucionEspecialesJS.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Db extends SQLiteOpenHelper {

    public Db(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // code is unique, so the "insert or ignore" in ListaGuiasActivity.cargarEstados can run on
        // every load without duplicating states.
        db.execSQL("create table estados (code text unique, name text)");
        // Pruebas de entrega que no se pudieron enviar sin conexion: cada columna es un parametro
        // de ActualizarEstado.
        db.execSQL("create table guias_offline (id integer primary key autoincrement, IdUsuario integer,"
                + " DocumentoReferencia text, Fecha text, Estado integer, Latitud text, Longitud text, Imagen text,"
                + " ImgenGuia text, srtRecibido text, lstImagenes text, strObs text)");
    }

    /**
     * Empty: a higher version number runs no migration here, so existing tables keep the columns
     * onCreate gave them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
