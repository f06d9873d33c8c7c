package com.tallatro.estusolucionEspecialesJS.utilidades;

import android.content.Context;

/**
 * Sends a crash report to the service on its own thread. It runs inside uncaught-exception
 * handlers, so it never throws.
 */
public class LogErrorDB {
    private static final String METHOD_NAME = "RegistrarError";

    public static void LogError(int idUsuario, String stackTrace, String className, String baseUrl, Context context) {
        try {
            new Thread(() -> {
                try {
                    ServicioSoap.llamar(baseUrl, METHOD_NAME, "IdUsuario", idUsuario, "strError", stackTrace, "strClase", className);
                } catch (Throwable ignored) {
                }
            }).start();
        } catch (Throwable ignored) {
        }
    }
}
