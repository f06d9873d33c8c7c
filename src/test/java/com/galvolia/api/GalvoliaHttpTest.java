/*
 * Tests Galvolia.Http and HttpQueue against an in-process HTTP server. By default the server
 * echoes the method and body. It also serves a 200,000-byte seeded file with Range support,
 * answers uploads with a fixed JSON reply, fails the first /flaky request with 500, and holds
 * /slow until a latch opens. Every request is logged as method, path, optional Range and body, and
 * the tests match those lines for order and count. Listeners built by http() check that progress
 * arrives on the main thread and record each percent, so tests call idle() before reading them.
 */
package com.galvolia.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.galvolia.api.Galvolia.Http;
import com.galvolia.api.Galvolia.HttpQueue;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GalvoliaHttpTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Filled from Random(1), so the content is the same on every run and a resumed download can be
     * compared byte for byte.
     */
    private final byte[] file = new byte[200000];
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<Integer> percents = Collections.synchronizedList(new ArrayList<>());
    private final CountDownLatch slow = new CountDownLatch(1);
    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        new Random(1).nextBytes(file);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A thread pool lets /slow block while other requests are still served.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void serve(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), range = x.getRequestHeaders().getFirst("Range");
        // ISO-8859-1 turns each byte into exactly one char, so multipart bodies with binary data
        // can be logged and echoed back unchanged.
        String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        requests.add(x.getRequestMethod() + " " + path + (null == range ? "" : " " + range) + " " + body);
        byte[] reply = (x.getRequestMethod() + " " + body).getBytes(StandardCharsets.ISO_8859_1);
        int code = 200;
        if ("/file".equals(path)) {
            // Strips every non-digit from the Range header, so "bytes=1000-" gives 1000. Only
            // open-ended ranges are handled.
            int from = (null == range) ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            reply = Arrays.copyOfRange(file, from, file.length);
            // A Range request gets 206 with the tail of the file, and a plain request gets 200
            // with all of it.
            code = (null == range) ? 200 : 206;
        } else if ("/upload".equals(path)) {
            reply = "{\"result\":true,\"url\":\"http://files/1.jpg\"}".getBytes(StandardCharsets.UTF_8);
        } else if ("/flaky".equals(path) && 1 == count(path)) {
            code = 500;
        } else if ("/slow".equals(path)) {
            try {
                // Held until the test counts down slow, or for at most 10 seconds.
                slow.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
        }
        x.sendResponseHeaders(code, reply.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(reply);
        }
    }

    private int count(String path) {
        int n = 0;
        // Locks the synchronized list itself, because iterating it is not covered by the list's
        // own per-call locking.
        synchronized (requests) {
            // Field 1 of a logged line is the path, so "GET /flaky " counts for /flaky.
            for (String r : requests) if (r.split(" ")[1].equals(path)) n++;
        }
        return n;
    }

    private Http http(String path) {
        Http h = new Http();
        h.url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        h.listener = (x, state, percent) -> {
            assertTrue(FileUtils.isUiThread());
            percents.add(percent);
            return true;
        };
        return h;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadReportsProgressOnTheMainThreadUpToHundred() throws Exception {
        File dst = new File(tmp.getRoot(), "d.bin");
        Http h = http("/file");
        h.downloadFile = dst.getPath();
        assertTrue(h.execute());
        // waitToComplete returns once the transfer ends, but progress callbacks are posted to the
        // main looper, so idle() has to run before percents is read.
        assertTrue(h.waitToComplete());
        idle();
        assertArrayEquals(file, Files.readAllBytes(dst.toPath()));
        assertEquals(100, (int) percents.get(percents.size() - 1));
        // The first recorded percent must be below 100, which shows that progress came in steps
        // rather than as one final report.
        assertTrue(percents.get(0) < 100);
    }

    @Test
    public void uploadSendsTheFileWithTheFieldsAndHandsOverTheReplyAtHundred() throws Exception {
        File src = tmp.newFile("photo.jpg");
        Files.write(src.toPath(), "PHOTO-BYTES".getBytes(StandardCharsets.UTF_8));
        Http h = http("/upload");
        h.uploadFile = src.getPath();
        h.uploadFileField = "photo";
        h.postBundle = new Bundle();
        h.postBundle.putString("op", "upload");
        String[] reply = new String[1];
        h.listener = (x, state, percent) -> {
            // The reply body is read only on the last download-state callback, at 100 percent.
            if (100 == percent && Http.STATE_DOWNLOAD == state) reply[0] = x.getDataString();
            return true;
        };
        assertTrue(h.executeAndWait());
        idle();
        assertEquals("{\"result\":true,\"url\":\"http://files/1.jpg\"}", reply[0]);
        String sent = requests.get(0);
        assertTrue(sent, sent.startsWith("POST /upload "));
        // Checks the multipart layout: a text field from postBundle, then a file part named by
        // uploadFileField that carries the source's file name and bytes.
        assertTrue(sent, sent.contains("name=\"op\"\r\n\r\nupload\r\n"));
        assertTrue(sent, sent.contains("name=\"photo\"; filename=\"photo.jpg\""));
        assertTrue(sent, sent.contains("\r\n\r\nPHOTO-BYTES\r\n"));
    }

    @Test
    public void refusedRequestReportsFailure() throws Exception {
        int port;
        // Binds a free port and closes it at once, so the request goes to a port where nothing is
        // listening.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        }
        Http h = http("/");
        h.url = "http://127.0.0.1:" + port + "/";
        assertFalse(h.executeAndWait());
        idle();
        // A refused connection reports a single progress of -1 and leaves no data.
        assertEquals(Arrays.asList(-1), percents);
        assertNull(h.getData());
    }

    @Test
    public void failedRequestIsTriedAgain() {
        Http h = http("/flaky");
        h.maxRetries = 1;
        assertTrue(h.executeAndWait());
        // One retry means two requests in total. The second gets the echo "GET " because the body
        // is empty.
        assertEquals("GET ", h.getDataString());
        assertEquals(2, count("/flaky"));
    }

    @Test
    public void partialDownloadIsResumed() throws Exception {
        File dst = new File(tmp.getRoot(), "part.bin");
        // The 1000 bytes already on disk make the request ask for bytes from 1000 onward, and the
        // rest is appended to give the whole file.
        Files.write(dst.toPath(), Arrays.copyOf(file, 1000));
        Http h = http("/file");
        h.downloadFile = dst.getPath();
        assertTrue(h.executeAndWait());
        assertArrayEquals(file, Files.readAllBytes(dst.toPath()));
        assertTrue(requests.get(0), requests.get(0).startsWith("GET /file bytes=1000-"));
    }

    @Test
    public void queueRunsByPriorityAndCancelDropsAPendingRequest() throws Exception {
        HttpQueue q = new HttpQueue(1, 0);
        Http first = http("/slow"), normal = http("/normal"), high = http("/high"), dropped = http("/dropped");
        q.queue(first);
        // Waits until /slow has reached the server, so the next three requests are queued behind
        // it.
        for (int i = 0; i < 100 && requests.isEmpty(); i++) Thread.sleep(50);
        normal.queue(q, Http.PRIORITY_NORMAL);
        high.queue(q, Http.PRIORITY_HIGH);
        dropped.queue(q, Http.PRIORITY_NORMAL);
        // Cancelled while still pending, so it never reaches the server and its waitToComplete
        // returns false.
        dropped.cancel();
        slow.countDown();
        assertTrue(normal.waitToComplete());
        assertTrue(high.waitToComplete());
        assertFalse(dropped.waitToComplete());
        // /high was queued after /normal but runs first, and /dropped is absent from the log.
        assertEquals(Arrays.asList("GET /slow ", "GET /high ", "GET /normal "), requests);
    }

    @Test
    public void fetchPostsTheParamsWithTheGivenMethod() {
        Bundle p = new Bundle();
        p.putString("a", "1");
        // The server echoes the method and body, so "POST a=1" shows the Bundle was sent as a form
        // body with POST.
        assertEquals("POST a=1", Galvolia.fetch_deprecated(http("/echo").url, p, "POST", null, 0));
    }
}
