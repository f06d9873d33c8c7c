/*
 * Drives the library through its public calls into the native core and checks what comes back
 * through the listener callbacks. The static dir outlives test instances, so init, path and token
 * run only before the first test. Every test then registers its own Listener and calls start, and
 * tearDown unregisters it. Listener turns each callback into a short text event in a shared list.
 * await polls that list while draining the main looper, where callbacks are delivered. The tests
 * cover connection, messaging, filters, files, keys, backups, profiles, groups, calls and read
 * sessions.
 */
package com.galvolia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.galvolia.api.Galvolia.FileInfo;
import com.galvolia.api.Galvolia.MessageParams;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The library's jobs through Galvolia's public calls into the native core's stand-in
 * (target/native/libgalvolia.so) and back through its callbacks. Galvolia and the native core
 * keep their state for the whole run, so the account is set up once.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeCoreTest {
    /**
     * Static, so it stays set across test instances. Null means the one-time setup has not run
     * yet.
     */
    static File dir;
    /**
     * Callbacks append here and tests read from here. The synchronized wrapper guards each single
     * add and contains call.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<>());
    final Listener listener = new Listener();

    @Before
    public void setUp() throws Exception {
        if (null == dir) {
            assertTrue(Galvolia.initEx(RuntimeEnvironment.getApplication()));
            dir = Files.createTempDirectory("galvolia").toFile();
            assertTrue(Galvolia.setPath(dir.getPath()));
            // startAndStopReachConnectionListener expects the address "me" after this token.
            assertEquals(0, Galvolia.setAccessToken("me:secret"));
        }
        Galvolia.addListener(listener);
        // start runs before every test, so a test that stopped the library does not leave the next
        // one stopped.
        Galvolia.start();
    }

    @After
    public void tearDown() {
        Galvolia.removeListener(listener);
    }

    void await(String event) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 seconds. Each round runs the callbacks queued on the
        // main looper, then sleeps so background work can post more.
        for (int i = 0; i < 500 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The failure message lists every event seen, to show what arrived instead.
        assertTrue(event + " in " + events, events.contains(event));
    }

    @Test
    public void startAndStopReachConnectionListener() throws Exception {
        assertEquals("me", Galvolia.getAddress());
        Galvolia.stop(false);
        // The stopped status must reach the listener and must also be what getConnectionStatus
        // reports.
        await("connection " + Galvolia.STATUS_STOPPED);
        assertEquals(Galvolia.STATUS_STOPPED, Galvolia.getConnectionStatus());
        // Cleared so the online event awaited next can only come from this restart, not from
        // setUp's start.
        events.clear();
        Galvolia.start();
        await("connection " + Galvolia.STATUS_ONLINE);
        assertEquals(Galvolia.STATUS_ONLINE, Galvolia.getConnectionStatus());
    }

    @Test
    public void messageToOwnAddressComesBackWithItsStatuses() throws Exception {
        long mid = Galvolia.random();
        // A message to the own address comes back. The sender sees the SENT and DELIVERED statuses
        // for its id, and the same text arrives as a message with origin 0.
        assertEquals(0, Galvolia.sendMessage(new MessageParams("me", 0), mid, "hello"));
        await("status " + mid + " " + Galvolia.MSGSTATUS_SENT);
        await("status " + mid + " " + Galvolia.MSGSTATUS_DELIVERED);
        await("message 0 hello");
    }

    @Test
    public void activityToOwnAddressComesBack() throws Exception {
        Galvolia.sendActivity(new MessageParams("me", 0), 0, Galvolia.ACTIVITY_TYPING, 0);
        await("activity " + Galvolia.ACTIVITY_TYPING);
    }

    @Test
    public void endToEndStatusOfAnAddressReachesListener() throws Exception {
        // enable(true) is undone in finally, so later tests send without end-to-end encryption.
        Galvolia.e2ee().enable(true);
        try {
            // No session with dave exists before sending. The send is what brings the ACTIVE
            // status and makes isActive return true.
            assertFalse(Galvolia.e2ee().isActive("dave"));
            Galvolia.sendMessage(new MessageParams("dave", 0), Galvolia.random(), "secret");
            await("e2e dave " + GalvoliaEndToEndEncryption.STATUS_ACTIVE);
            assertTrue(Galvolia.e2ee().isActive("dave"));
        } finally {
            Galvolia.e2ee().enable(false);
        }
    }

    @Test
    public void messageFilterVetoesAReceivedMessage() throws Exception {
        // A filter that returns false drops the message before the message listener sees it. The
        // received copy carries ORIGIN_FILTER and is dropped, while the sending side still reports
        // DELIVERED.
        Galvolia.MessageFilter incomingOnly = (p, type, data) -> p.origin != Galvolia.ORIGIN_FILTER;
        Galvolia.addListener(incomingOnly);
        long mid = Galvolia.random();
        Galvolia.sendMessage(new MessageParams("me", 0), mid, "vetoed");
        // DELIVERED is awaited first, so the received copy has had time to arrive before its
        // absence is checked.
        await("status " + mid + " " + Galvolia.MSGSTATUS_DELIVERED);
        Galvolia.removeListener(incomingOnly);
        assertFalse(events.contains("message 0 vetoed"));
    }

    @Test
    public void fileGoesThroughLoopbackServerAndComesBack() throws Exception {
        byte[] content = "a file".getBytes();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The port is known once the server is bound, so base can be built before start and used
        // inside the handlers.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/up", x -> {
            x.getRequestBody().readAllBytes();
            // The upload reply points the download at the second context on the same server.
            byte[] r = ("{\"result\":true,\"url\":\"" + base + "/f/note.txt\"}").getBytes();
            x.sendResponseHeaders(200, r.length);
            x.getResponseBody().write(r);
            // close ends the exchange. These handlers write without try-with-resources, so without
            // it the reply would not be completed.
            x.close();
        });
        server.createContext("/f/note.txt", x -> {
            x.sendResponseHeaders(200, content.length);
            x.getResponseBody().write(content);
            x.close();
        });
        server.start();
        try {
            Galvolia.setUploadUrl(base + "/up", "key");
            File f = new File(dir, "note.txt");
            Files.write(f.toPath(), content);
            FileInfo fi = new FileInfo();
            fi.setPath(f.getPath());
            fi.type = FileInfo.TYPE_OTHER;
            // The local file is uploaded to the URL set above, and the looped-back message carries
            // the URL from the upload reply, which the file event awaits.
            assertEquals(0, Galvolia.sendFile(new MessageParams("me", 0), Galvolia.random(), fi));
            await("file " + base + "/f/note.txt");
            // The received copy is expected under the TYPE_OTHER folder with its original name.
            File got = new File(Galvolia.getFilePath(FileInfo.TYPE_OTHER), "note.txt");
            // Checking the length as well as existence makes the loop wait for the complete
            // content before reading it.
            for (int i = 0; i < 500 && !(got.exists() && got.length() == content.length); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals("a file", new String(Files.readAllBytes(got.toPath())));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void keysAreKept() {
        assertTrue(Galvolia.setKey("colour", "blue"));
        assertEquals("blue", Galvolia.readKey("colour"));
        assertTrue(Galvolia.deleteKey("colour"));
        assertNull(Galvolia.readKey("colour"));
        // Deleting a key that is already gone returns false.
        assertFalse(Galvolia.deleteKey("colour"));
    }

    @Test
    public void databaseIsBackedUpAndRestored() throws Exception {
        Thread.sleep(1100); // the database is now more than a second old, and less than a day
        // backupDatabase(null, 1) gives null here, while the one-argument backupDatabase(null)
        // below makes a backup.
        assertNull(Galvolia.backupDatabase(null, 1));
        Galvolia.setKey("kept", "before");
        assertNotNull(Galvolia.backupDatabase(null));
        Galvolia.setKey("kept", "after");
        // Restoring brings back the value saved before the backup, so "after" is lost.
        assertEquals(0, Galvolia.restoreDatabase(null));
        assertEquals("before", Galvolia.readKey("kept"));
        assertTrue(Galvolia.backupAge() >= 0);
        // A backup name that does not exist gives a non-zero result.
        assertTrue(Galvolia.restoreDatabase("missing.db") != 0);
    }

    @Test
    public void savedProfileIsReadBack() {
        GalvoliaProfile p = Galvolia.getProfile("bob");
        p.setName("Bob Builder");
        assertTrue(p.save());
        // After reset, bob is no longer found, and syncContacts brings back the saved profile, so
        // save must have stored it.
        Galvolia.reset();
        assertNull(Galvolia.getProfileIfExists("bob"));
        Galvolia.syncContacts();
        assertEquals("Bob Builder", Galvolia.getProfileIfExists("bob").getName());
        // "Bob Builder" gives the first name "Bob".
        assertEquals("Bob", Galvolia.getProfileIfExists("bob").getFirstName());
    }

    @Test
    public void deletedProfilesAreHiddenOnlyWhileAsked() {
        GalvoliaProfile p = Galvolia.getProfile("erin");
        p.setName("Erin");
        p.setDeleted();
        // The deleted profile is missing from the sorted list only while hiding is switched on,
        // and it returns once hiding is switched off.
        Galvolia.hideInactiveGroupProfiles(true);
        assertFalse(Galvolia.getSortedUserProfiles().contains(p));
        Galvolia.hideInactiveGroupProfiles(false);
        assertTrue(Galvolia.getSortedUserProfiles().contains(p));
    }

    @Test
    public void pictureUploadThatFailsOrIsRefusedEndsTheSaveAndItsSlot() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/up", x -> {
            x.getRequestBody().readAllBytes();
            // The reply {} has no result field, so the picture upload does not succeed.
            x.sendResponseHeaders(200, 2);
            x.getResponseBody().write("{}".getBytes());
            x.close();
        });
        server.start();
        HttpFileTransferHandler handler = new HttpFileTransferHandler();
        GalvoliaSelfProfile p = Galvolia.getSelfProfile();
        Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        try {
            Galvolia.setUploadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/up", "key");
            p.setImage(picture);
            assertTrue(p.save());
            // Waits until addUploads(0) reports zero, which shows the upload started by the save
            // has ended even though the server refused it.
            for (int i = 0; i < 500 && handler.addUploads(0) != 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(0, handler.addUploads(0));
            shadowOf(Looper.getMainLooper()).idle();
            p.setImage(null);
            // Clearing the image and saving again still succeeds after the refused upload.
            assertTrue(p.save());

            // With an ftp URL, saving with an image fails at once, while saving without one still
            // succeeds.
            Galvolia.setUploadUrl("ftp://127.0.0.1/up", "key");
            p.setImage(picture);
            assertFalse(p.save());
            p.setImage(null);
            assertTrue(p.save());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void downloadBesideAFileOfTheSameNameTakesANewName() throws Exception {
        File kept = new File(Galvolia.getFilePath(FileInfo.TYPE_OTHER), "same.txt");
        Files.write(kept.toPath(), "kept".getBytes());
        FileInfo fi = new FileInfo();
        fi.setUrl("http://127.0.0.1:1/same.txt");
        fi.size = 10;
        fi.type = FileInfo.TYPE_OTHER;
        fi.source = FileInfo.SOURCE_PROFILE;
        fi.params = new MessageParams("me", 0);
        fi.userInteraction = true;
        // Only the local path chosen when the transfer starts is checked, not whether any bytes
        // arrive.
        Galvolia.startFileTransfer(fi);
        // Canonical paths make the comparison hold even when the strings differ in relative parts
        // or links.
        assertNotEquals(kept.getCanonicalPath(), new File(fi.getPath()).getCanonicalPath());
    }

    @Test
    public void createdGroupReachesGroupListener() {
        // The group event is checked without await, so createGroup must have delivered it to the
        // listener before returning.
        assertTrue(Galvolia.createGroup("Crew", 0, listener));
        assertTrue(events.toString(), events.contains("group Crew"));
    }

    @Test
    public void callStatusesReachCallAndConfListeners() throws Exception {
        Galvolia.call("carol", false);
        Galvolia.answer(false);
        Galvolia.hangup(0);
        Galvolia.groupcall_start(5);
        await("call " + Galvolia.CALLSTATUS_COMPLETE);
        await("conf 5 " + Galvolia.CALLSTATUS_INPROGRESS);
        // Only the call events are kept, in arrival order, and they must be exactly these three.
        // The conference start is reported separately as a conf event for group 5.
        assertEquals(List.of("call 3", "call 48", "call 64"), events.stream().filter(e -> e.startsWith("call ")).collect(Collectors.toList()));
    }

    @Test
    public void readSessionSyncsAndReadsKeptMessages() throws Exception {
        Galvolia.sendMessage(new MessageParams("me", 0), Galvolia.random(), "history");
        Galvolia.ReadDbSession rs = new Galvolia.ReadDbSession("me", listener);
        // The read below runs only after the sync event has arrived.
        rs.sync(10, listener);
        await("sync");
        // Both counts are checked only as lower bounds, since earlier tests in the run may have
        // added messages to the same database.
        assertTrue(rs.read(100) >= 2);
        // Kept messages come back to the message listener tagged ORIGIN_DBMESSAGE.
        await("message " + Galvolia.ORIGIN_DBMESSAGE + " history");
        assertTrue(rs.getReceivedMessageCount() >= 1);
        rs.stop();
    }

    /**
     * Each callback a test looks at adds one space-separated event, and the others do nothing.
     */
    class Listener implements Galvolia.ConnectionListener, Galvolia.MessageListener, Galvolia.GroupListener,
            Galvolia.CallListener, Galvolia.ConfListener, Galvolia.SyncListener, Galvolia.EndToEndEncryptionListener {
        public void Galvolia_onConnectionStatus(int status) { events.add("connection " + status); }
        /**
         * List.add always returns true, so every received message is accepted and recorded.
         */
        public boolean Galvolia_onMessage(MessageParams p, byte[] data) { return events.add("message " + p.origin + " " + new String(data)); }
        public void Galvolia_onMessageStatus(MessageParams p) { events.add("status " + p.mid + " " + p.getStatus()); }
        public void Galvolia_onFile(MessageParams p, FileInfo info) { events.add("file " + info.getUrl()); }
        public void Galvolia_onActivity(MessageParams p, int activity) { events.add("activity " + activity); }
        public void Galvolia_onLocation(MessageParams p, Galvolia.Location location) {}
        public void Galvolia_onSync(int count) { events.add("sync"); }
        public void Galvolia_onGroupCreated(GalvoliaProfile p) { events.add("group " + p.getName()); }
        public void Galvolia_onGroupError(GalvoliaProfile p, long error) {}
        public void Galvolia_onGroupJoined(GalvoliaProfile p) {}
        public void Galvolia_onGroupLeft(GalvoliaProfile p) {}
        public void Galvolia_onGroupMembers(GalvoliaProfile p, GalvoliaGroupProfile.Member[] m) {}
        public void Galvolia_onGroupMembersJoined(GalvoliaProfile p, GalvoliaGroupProfile.Member[] m) {}
        public void Galvolia_onGroupMembersRemoved(GalvoliaProfile p, GalvoliaGroupProfile.Member[] m) {}
        public void Galvolia_onGroupSettings(GalvoliaProfile p, GalvoliaGroupProfile.GroupSettings s,
                                             GalvoliaGroupProfile.MemberPermissions mp, GalvoliaGroupProfile.GroupPin[] pins) {}
        /**
         * Returning true accepts the incoming call.
         */
        public boolean Galvolia_onCall(long peer, long callid, GalvoliaProfile p, int flags) { return true; }
        public void Galvolia_onCallServer(int type, String url, String user, String credential) {}
        public boolean Galvolia_onCallStatus(long peer, long callid, int status, long flags, long info, long res, String sdp) {
            // The add result, always true, is returned as the callback's answer.
            return events.add("call " + status);
        }
        public void Galvolia_onConfCall(long gid, long hint, int type, long status, long flags, int mute, long res, long uid,
                                        String address, String sdp, int port) { events.add("conf " + gid + " " + status); }
        public void Galvolia_onConfParitcipant(long gid, long id, String sdp, String name, long status, long flags) {}
        public void Galvolia_onEndToEndEncryption(GalvoliaProfile p, int status) { events.add("e2e " + p.getAddress() + " " + status); }
    }
}
