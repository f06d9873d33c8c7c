package com.tallatro.estusolucionEspecialesJS.utilidades;

import android.content.Context;

/**
 * Sends a crash report to the service and waits for the call, at most its timeout, so that the
 * report has gone before the crash goes on. The call runs on a thread of its own, as the crashing
 * thread may be the main one. The screens' handlers pass a crash on to one another, each to this:
 * only the first, from the screen opened last, is sent; a report that did not reach the service
 * does not stop the next. It runs inside uncaught-exception handlers, so it never throws.
 */
public class LogErrorDB {
    /**
     * Both the check and the assignment of ultimoEnviado run under this lock, so only one report
     * thread is ever started at a time.
     */
    private static final String METHOD_NAME = "RegistrarError";
    private static volatile String ultimoEnviado;

    public static synchronized void LogError(int idUsuario, String stackTrace, String className, String baseUrl, Context context) {
        try {
            // A trace that already reached the service is not sent again. ultimoEnviado is set
            // only after a call returns, so the next handler retries one that failed.
            if (stackTrace.equals(ultimoEnviado)) return;
            Thread envio = new Thread(() -> {
                try {
                    ServicioSoap.llamar(baseUrl, METHOD_NAME, "IdUsuario", idUsuario, "strError", stackTrace, "strClase", className);
                    ultimoEnviado = stackTrace;
                } catch (Throwable ignored) {
                }
            });
            envio.start();
            // Waits at most TIMEOUT, 30 s. If the call has not returned by then, the crash goes on
            // without it.
            envio.join(ServicioSoap.TIMEOUT);
        } catch (Throwable ignored) {
        }
    }
}
