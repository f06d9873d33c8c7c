package com.tallatro.estusolucionEspecialesJS.utilidades;

import android.content.Context;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Sends a crash report to the service on its own thread. It runs inside uncaught-exception
 * handlers, so it never throws.
 */
public class LogErrorDB {
    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String METHOD_NAME = "RegistrarError";

    public static void LogError(int idUsuario, String stackTrace, String className, String baseUrl, Context context) {
        try {
            new Thread(() -> {
                try {
                    SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
                    request.addProperty("IdUsuario", idUsuario);
                    request.addProperty("strError", stackTrace);
                    request.addProperty("strClase", className);
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
                    envelope.implicitTypes = true;
                    envelope.dotNet = true;
                    envelope.setOutputSoapObject(request);
                    new HttpTransportSE(baseUrl, 30000).call(NAMESPACE + METHOD_NAME, envelope);
                } catch (Throwable ignored) {
                }
            }).start();
        } catch (Throwable ignored) {
        }
    }
}
