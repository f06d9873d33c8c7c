/*
 * Walks through the library's main calls in the order a caller makes them. It initialises with the
 * app context, sets a temporary data folder, registers this object as listener, sets a token,
 * starts, sends one message to its own signed-in address, and then stops. Nothing is asserted: the
 * callbacks print the names of connection and message statuses. Every step is followed by idle(),
 * so callbacks queued on the main looper are delivered before the next step.
 */
package com.galvolia.api;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

/**
 * The messaging library as its caller uses it, on the native core's stand-in; it prints what
 * happens. Run: mvn -B test -Dtest=GalvoliaExample
 */
@RunWith(RobolectricTestRunner.class)
public class GalvoliaExample implements Galvolia.ConnectionListener, Galvolia.MessageListener {
    /**
     * Indexed by the status code passed to the callback. A code beyond the end of the array is
     * printed as a plain number instead.
     */
    static final String[] STATUS = {"unknown", "online", "offline", "signed out", "auth failed", "stopped"};
    static final String[] MESSAGE = {"outbox", "sent", "delivered", "read"};

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Galvolia.initEx(context);
        Galvolia.setPath(Files.createTempDirectory("galvolia").toString());
        Galvolia.addListener(this);
        Galvolia.setAccessToken("alice:token");
        Galvolia.start();
        idle();
        System.out.println("signed in as " + Galvolia.getAddress());
        Galvolia.sendMessage(new Galvolia.MessageParams(Galvolia.getAddress(), 0), Galvolia.random(), "Hello, me");
        idle();
        Galvolia.stop(false);
        idle();
    }

    static void idle() {
        // Runs every task queued on Robolectric's main looper, which is where the library's
        // callbacks arrive in this test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void Galvolia_onConnectionStatus(int status) {
        System.out.println("connection: " + (status < STATUS.length ? STATUS[status] : status));
    }

    public boolean Galvolia_onMessage(Galvolia.MessageParams p, byte[] data) {
        System.out.println("message from " + p.peer + ": " + new String(data));
        // Returning true accepts the message.
        return true;
    }

    public void Galvolia_onMessageStatus(Galvolia.MessageParams p) {
        System.out.println("message " + p.mid + ": " + (p.getStatus() < MESSAGE.length ? MESSAGE[p.getStatus()] : p.getStatus()));
    }

    public void Galvolia_onFile(Galvolia.MessageParams p, Galvolia.FileInfo info) {
    }

    public void Galvolia_onLocation(Galvolia.MessageParams p, Galvolia.Location location) {
    }

    public void Galvolia_onActivity(Galvolia.MessageParams p, int activity) {
    }
}
