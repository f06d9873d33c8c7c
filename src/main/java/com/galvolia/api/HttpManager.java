/*
 * Carries out a Galvolia.Http request and reports its progress to the request's listener. It
 * tracks running requests so that cancel and the native callbacks can reach them. execute, queue
 * and a queue's thread all lead to run, which assigns an id, retries transfer, resets the
 * request's flags and then releases waitSemaphore so waitToComplete returns. transfer builds and
 * sends the body, then reads the reply; both directions go through copy, which reports through
 * notify, and notify cancels the request when the listener answers false.
 */
package com.galvolia.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.galvolia.api.Galvolia.Http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs a Galvolia.Http with HttpURLConnection: a GET; a POST (PUT with put) of post or of
 * postBundle as a form; a multipart file (uploadFile, or post, under uploadFileField) with the
 * bundle's fields; the reply into data or into downloadFile, which resume continues with a Range
 * request. A failure is tried again up to maxRetries times. The listener hears the sending as
 * STATE_UPLOAD and the receiving as STATE_DOWNLOAD below 100, then 100 in STATE_DOWNLOAD with the
 * reply in data, or percent -1 on failure; on the main thread when onMainThread is set. A queued
 * request runs on its queue's thread, one not queued on its own thread.
 */
final class HttpManager {
    /**
     * Lets cancel disconnect the live connection from another thread; each attempt in transfer
     * stores its new connection over the last.
     */
    private static final Map<Http, HttpURLConnection> connections = new ConcurrentHashMap<>();
    /**
     * Holds run's ids for onHttpStatus and onHttpData; an entry exists only while run is in
     * progress.
     */
    private static final Map<Long, Http> byId = new ConcurrentHashMap<>();
    private static final AtomicLong ids = new AtomicLong();

    static void cancel(Http h) {
        // Further cancels do nothing until run clears aborted at its end.
        if (h.aborted) return;
        h.aborted = true;
        if (null != h.jobQueue) h.jobQueue.cancel(h);
        HttpURLConnection c = connections.get(h);
        // Disconnecting makes a blocked read or write fail, and with aborted set run makes no
        // further attempt.
        if (null != c) c.disconnect();
    }

    static boolean execute(final Http h, boolean wait) {
        // A request that is already executing is refused.
        if (h.executing) return false;
        h.executing = true;
        // New with no permits for each execution; run releases it once.
        h.waitSemaphore = new Semaphore(0);
        h.callbackHandler = h.onMainThread ? new Handler(Looper.getMainLooper()) : null;
        // With wait or a queue, run executes on the calling thread and the result is the outcome;
        // otherwise true only means the thread was started.
        if (wait || null != h.jobQueue) {
            run(h);
            return h.dataLoaded;
        }
        new Thread(() -> run(h), "Http").start();
        return true;
    }

    static boolean waitToComplete(Http h) {
        Galvolia.HttpQueue q = h.jobQueue;
        if (null != q) q.waitForJob(h);
        Semaphore s = h.waitSemaphore;
        if (null != s) {
            // Acquiring and then releasing leaves the permit in place, so every waiter, and any
            // later call, passes once run has finished.
            s.acquireUninterruptibly();
            s.release();
        }
        return h.dataLoaded;
    }

    static boolean queue(Http h, Galvolia.HttpQueue q, int priority) {
        return (null == q) ? execute(h, false) : q.queue(h, priority);
    }

    static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    static String urlEncode(Bundle p) {
        StringBuilder sb = new StringBuilder();
        if (null != p)
            for (String k : p.keySet())
                sb.append(sb.length() > 0 ? "&" : "").append(urlEncode(k)).append('=').append(urlEncode(String.valueOf(p.get(k))));
        return sb.toString();
    }

    /**
     * The native side reports on a running request by the id that run() gave it.
     */
    static int onHttpStatus(long id, int code, int state, long totalLength, long totalToSend, long totalSent, String meta, String uploadUrl, String response, String obj, int conn) {
        Http h = byId.get(id);
        if (null == h) return -1;
        h.respCode = code;
        h.contentLength = totalLength;
        if (null != response) h.data = response.getBytes(StandardCharsets.UTF_8);
        // Progress is the sent share capped at 99, e.g. 250 of 1000 bytes gives 25, leaving 100
        // for completion.
        notify(h, state, (totalToSend > 0) ? (int) Math.min(99, totalSent * 100 / totalToSend) : 0);
        return 0;
    }

    static int onHttpData(long id, int state, int flags, byte[] data) {
        Http h = byId.get(id);
        if (null == h || null == data) return -1;
        // Without concatData each chunk replaces data; with it chunks are appended, e.g. 3 bytes
        // then 4 give 7.
        byte[] d = (null == h.data || !h.concatData) ? new byte[0] : h.data;
        h.data = Arrays.copyOf(d, d.length + data.length);
        System.arraycopy(data, 0, h.data, d.length, data.length);
        return 0;
    }

    private static void run(Http h) {
        long id = ids.incrementAndGet();
        byId.put(id, h);
        h.startedAt = System.currentTimeMillis();
        // Starts as failure so an abort before any attempt ends as not loaded.
        h.result = -1;
        h.error = null;
        // With maxRetries 2 there are up to three attempts; an abort stops before the next one.
        for (int tries = 0; !h.aborted; tries++) {
            try {
                transfer(h);
                h.result = 0;
                break;
            } catch (Exception e) {
                h.error = e.toString();
                if (tries >= h.maxRetries) break;
            }
        }
        connections.remove(h);
        byId.remove(id);
        h.dataLoaded = (0 == h.result);
        h.executing = false;
        // The flags are cleared before the final notify, so execute accepts this Http again even
        // from within that callback.
        h.aborted = false;
        h.jobQueue = null;
        try {
            // Success reports 100 in STATE_DOWNLOAD; failure reports -1 in the last state reached.
            notify(h, h.dataLoaded ? Http.STATE_DOWNLOAD : h.state, h.dataLoaded ? 100 : -1);
        } finally {
            // In finally so that waiters are freed even when the listener throws.
            h.waitSemaphore.release();
        }
    }

    private static void transfer(Http h) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(h.url).openConnection();
        connections.put(h, c);
        if (h.connectionTimeout > 0) c.setConnectTimeout((int) h.connectionTimeout);
        if (h.bodyTimeout > 0) c.setReadTimeout((int) h.bodyTimeout);
        if (null != h.extraHeaders)
            for (String line : h.extraHeaders.split("\r?\n")) {
                int i = line.indexOf(':');
                if (i > 0) c.setRequestProperty(line.substring(0, i).trim(), line.substring(i + 1).trim());
            }
        if (null != h.cookie) c.setRequestProperty("Cookie", h.cookie);
        if (null != h.userAgent) c.setRequestProperty("User-Agent", h.userAgent);
        File file = (null == h.downloadFile) ? null : new File(h.downloadFile);
        // A 5000-byte partial file sends Range bytes=5000-.
        long have = (null != file && h.resume) ? file.length() : 0;
        if (have > 0) c.setRequestProperty("Range", "bytes=" + have + "-");

        InputStream src = null;
        long len = 0;
        byte[] head = new byte[0], tail = head;
        String type = h.contentType;
        // Multipart needs a field name plus a file or raw bytes; the bundle's fields go before the
        // file part.
        if (null != h.uploadFileField && (null != h.uploadFile || null != h.post)) {
            String b = "galvolia" + System.nanoTime();
            // The part's filename is uploadFileName, else the file's own name, else the field
            // name.
            String name = (null != h.uploadFileName) ? h.uploadFileName : (null != h.uploadFile) ? new File(h.uploadFile).getName() : h.uploadFileField;
            head = (form(h.postBundle, b) + "--" + b + "\r\nContent-Disposition: form-data; name=\"" + h.uploadFileField + "\"; filename=\"" + name
                    + "\"\r\nContent-Type: " + ((null != h.uploadFileType) ? h.uploadFileType : "application/octet-stream") + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
            tail = ("\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8);
            type = "multipart/form-data; boundary=" + b;
            src = (null != h.uploadFile) ? new FileInputStream(h.uploadFile) : new ByteArrayInputStream(h.post);
            len = (null != h.uploadFile) ? new File(h.uploadFile).length() : h.post.length;
        } else if (null != h.post || null != h.postBundle) {
            byte[] d = (null != h.post) ? h.post : urlEncode(h.postBundle).getBytes(StandardCharsets.UTF_8);
            // Only a form-encoded bundle gets a default type; raw post bytes use contentType as it
            // is.
            if (null == h.post && null == type) type = "application/x-www-form-urlencoded";
            src = new ByteArrayInputStream(d);
            len = d.length;
        }
        if (null != src) {
            c.setDoOutput(true);
            c.setRequestMethod(h.put ? "PUT" : "POST");
            if (null != type) c.setRequestProperty("Content-Type", type);
            // The declared length must equal head plus payload plus tail, so all three are
            // counted.
            c.setFixedLengthStreamingMode(head.length + len + tail.length);
            try (InputStream in = src; OutputStream out = c.getOutputStream()) {
                out.write(head);
                // Upload progress counts only the payload, not head and tail.
                copy(h, in, out, 0, len, Http.STATE_UPLOAD);
                out.write(tail);
            }
        }

        int code = c.getResponseCode();
        h.respCode = code;
        // a resumed file that is already whole
        if (416 == code && have > 0) return;
        if (code >= 400) throw new IOException("HTTP " + code);
        // 206 means the server honoured Range, so progress and the appended file continue from
        // have; any other success restarts at zero and overwrites the file.
        h.offset = (206 == code) ? have : 0;
        long n = c.getContentLength();
        // An unknown length stays -1, which makes copy report 0 percent throughout.
        h.contentLength = (n < 0) ? -1 : h.offset + n;
        try (InputStream in = c.getInputStream(); OutputStream out = (null != file) ? new FileOutputStream(file, 206 == code) : new ByteArrayOutputStream()) {
            // After an upload the reply is read without progress reports, so the listener sees
            // STATE_UPLOAD and then the final 100.
            copy(h, in, out, h.offset, h.contentLength, (null != src) ? -1 : Http.STATE_DOWNLOAD);
            if (null == file) h.data = ((ByteArrayOutputStream) out).toByteArray();
        }
    }

    private static String form(Bundle p, String boundary) {
        StringBuilder sb = new StringBuilder();
        if (null != p)
            for (String k : p.keySet())
                sb.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(k).append("\"\r\n\r\n").append(p.get(k)).append("\r\n");
        return sb.toString();
    }

    /**
     * Reports progress in the given state (none when it is negative).
     */
    private static void copy(Http h, InputStream in, OutputStream out, long done, long total, int state) throws IOException {
        byte[] buf = new byte[(h.bufferSize > 0) ? h.bufferSize : 8192];
        int last = -1;
        for (int n; (n = in.read(buf)) > 0; ) {
            // The abort flag is checked after each read, so a cancel takes effect at the next
            // chunk at the latest.
            if (h.aborted) throw new IOException("aborted");
            out.write(buf, 0, n);
            done += n;
            if (HttpUtils.testingDelay > 0) SystemClock.sleep(HttpUtils.testingDelay);
            int p = (total > 0) ? (int) Math.min(99, done * 100 / total) : 0;
            // Only changes in the whole percent are reported, and the value stays at 99 or below.
            if (state >= 0 && p != last) notify(h, state, last = p);
        }
    }

    /**
     * A listener that answers false to a progress report stops the request.
     */
    private static void notify(final Http h, final int state, final int percent) {
        h.state = state;
        h.progress = percent;
        final Galvolia.HttpListener l = h.listener;
        // With notifyOnCompleteOnly only the final 100 and the -1 failure get through.
        if (null == l || (h.notifyOnCompleteOnly && percent >= 0 && percent < 100)) return;
        Runnable r = () -> {
            // A false answer to 100 or -1 is ignored, since the request is already over.
            if (!l.Galvolia_onHttpProgress(h, state, percent) && percent >= 0 && percent < 100) cancel(h);
        };
        // Through callbackHandler the listener runs later on the main thread, so a false answer
        // cancels only at that point.
        if (null != h.callbackHandler) h.callbackHandler.post(r);
        else r.run();
    }
}
