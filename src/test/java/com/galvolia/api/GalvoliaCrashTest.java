/*
 * Checks the crash path end to end against a loopback HTTP server. An uncaught exception handed to
 * the installed default handler must be written to crashlog.txt with a 16-hex-digit signature. A
 * later upload must post that log and a dump file from the same folder, and then leave the folder
 * empty. The JVM-wide default handler is saved first and restored in finally, so later tests see
 * it unchanged.
 */
package com.galvolia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalvoliaCrashTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void crashIsWrittenThenUploadedAndCleared() throws Exception {
        List<String> posts = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each POST body is kept as ISO-8859-1 text, which maps every byte to one char, so the
        // dump bytes survive for the contains checks.
        server.createContext("/crash", x -> {
            posts.add(new String(x.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            x.sendResponseHeaders(200, 2);
            try (OutputStream out = x.getResponseBody()) {
                out.write("ok".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        try {
            File dir = tmp.getRoot();
            Galvolia.initCrashHandler(key -> { });
            // the crash log goes to the loopback server instead of the library's default url; a
            // second install must not chain to the first handler (both share CrashLogger's state)
            Thread.setDefaultUncaughtExceptionHandler(original);
            CrashLogger.install("http://127.0.0.1:" + server.getAddress().getPort() + "/crash", dir.getPath(), "com.galvolia.", null);
            // a dump whose name makes the dump header longer than its 256 bytes
            String dump = new String(new char[220]).replace('\0', 'd') + ".dmp";
            Files.write(new File(dir, dump).toPath(), "DUMP".getBytes(StandardCharsets.UTF_8));
            // The handler is called directly on the test thread instead of letting an exception
            // escape, so the test keeps running after the crash is recorded.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            String log = new String(Files.readAllBytes(new File(dir, "crashlog.txt").toPath()), StandardCharsets.UTF_8);
            assertTrue(log, log.contains("GalvoliaCrashLog") && log.contains("boom"));
            assertTrue(log, log.matches("(?s).*CrashSignature:[0-9a-f]{16}\n.*"));

            Galvolia.uploadCrashLogs();
            // Polls up to 200 times at 50 ms, about 10 seconds, until the upload has removed every
            // file.
            for (int i = 0; i < 200 && dir.list().length > 0; i++) Thread.sleep(50);
            assertEquals(0, dir.list().length);
            // Two posts are expected: the crash log first, then the dump with its header.
            assertEquals(2, posts.size());
            assertTrue(posts.get(0).contains("java.lang.IllegalStateException: boom"));
            assertTrue(posts.get(1).contains("=TMJNICrashLog=:") && posts.get(1).contains("DUMP"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
            server.stop(0);
        }
    }
}
