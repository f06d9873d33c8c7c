package com.galvolia.api;

import android.os.Bundle;

import com.galvolia.api.Galvolia.Http;

import java.io.IOException;

/**
 * The plain blocking HTTP helpers of the deprecated calls: each runs an Http on the calling
 * thread and throws IOException when it fails.
 */
public final class HttpUtils {
    /**
     * Sleep after each chunk in HttpManager.copy; 0 turns it off.
     */
    static int testingDelay = 0;

    public interface ProgressListener {
        /**
         * percent < 0 is a failure, 100 is done with the reply; false stops the transfer.
         */
        boolean onProgress(int percent, byte[] data);
    }

    static void setTestingDelay(int delayMillis) {
        testingDelay = delayMillis;
    }

    static String get(String url, Bundle params) throws IOException {
        return run(http(query(url, params), null, null)).getDataString();
    }

    /**
     * method is GET, POST or PUT, or for an upload the key of params that holds the file's path:
     * the file is then sent as multipart with the other params.
     */
    static String request(Object ctx, String url, String method, Bundle params, String headers, ProgressListener l) throws IOException {
        Http h = http(url, headers, l);
        // params holding the method as a key means an upload; the copy sends the other params
        // without that key.
        if (null != params && params.containsKey(method)) {
            h.uploadFileField = method;
            h.uploadFile = params.getString(method);
            h.postBundle = new Bundle(params);
            h.postBundle.remove(method);
        } else if ("GET".equalsIgnoreCase(method)) {
            h.url = query(url, params);
        } else {
            // An empty bundle still gives a body, which makes transfer use POST or PUT and not
            // GET.
            h.postBundle = (null == params) ? new Bundle() : params;
            h.put = "PUT".equalsIgnoreCase(method);
        }
        return run(h).getDataString();
    }

    static byte[] download(Object ctx, String url, String method, int timeoutMillis, ProgressListener l) throws IOException {
        Http h = http(url, null, l);
        h.connectionTimeout = timeoutMillis;
        // An empty post forces POST with an empty body.
        if ("POST".equalsIgnoreCase(method)) h.post = new byte[0];
        return run(h).getData();
    }

    static byte[] postFile(String url, Bundle params, String fieldName, String fileName, byte[] data) throws IOException {
        Http h = http(url, null, null);
        h.postBundle = params;
        h.uploadFileField = fieldName;
        h.uploadFileName = fileName;
        h.post = data;
        return run(h).getData();
    }

    private static String query(String url, Bundle params) {
        String q = HttpManager.urlEncode(params);
        // Joins with '&' if the URL already has a query, else with '?'.
        return q.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + q;
    }

    private static Http http(String url, String headers, final ProgressListener l) {
        Http h = new Http();
        h.url = url;
        h.extraHeaders = headers;
        // Callbacks run on the calling thread, which is blocked in these helpers.
        h.onMainThread = false;
        // The reply is passed only at 100; other reports get null.
        if (null != l) h.listener = (x, state, percent) -> l.onProgress(percent, (100 == percent) ? x.getData() : null);
        return h;
    }

    private static Http run(Http h) throws IOException {
        // The message is the last failure's text, null if no attempt ran.
        if (!h.executeAndWait()) throw new IOException(h.error);
        return h;
    }
}
