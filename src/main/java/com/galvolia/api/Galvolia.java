/*
 * Wraps a native messaging engine behind one static facade for an Android app. init loads the
 * native library and sets up storage, device metrics and the profile and group managers; setPath
 * and setDatabase decide where files and the database live; setAccessToken followed by start
 * brings the connection up. Outgoing calls such as sendMessage, sendFile and call turn
 * MessageParams into native parameter objects and forward them. The engine calls back into the
 * static on_* methods, which pack each event into a Bundle and post it to messageHandler. The
 * handler fans events out to weakly held listener sets, or to the listener of the ReadDbSession
 * that asked for stored messages, while file transfers run through a pluggable FileTransferHandler
 * and report back through updateFileTransferProgress.
 */
package com.galvolia.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

/**
 * Client for Galvolia
 */
public final class Galvolia implements LifecycleObserver, NetworkStateReceiver.NetworkListener, CrashLogger.CrashListener {
    public static final String TAG = "Galvolia";

    /**
     * Connectivity values cached in networkConnectivity by onNetworkChanged and returned by
     * getNetworkConnectivity. While the cached value is CONNECTIVITY_DISCONNECTED,
     * getNetworkConnectivity also asks the network receiver to recheck.
     */
    public static final int CONNECTIVITY_WIFI = 0;
    public static final int CONNECTIVITY_2G = 1;
    public static final int CONNECTIVITY_3G = 2;
    public static final int CONNECTIVITY_4G = 3;
    public static final int CONNECTIVITY_UNKNOWN = -1;
    public static final int CONNECTIVITY_DISCONNECTED = 255;

    /**
     * STATUS_UPDATE has the same value, 20, as the private WHAT_UPDATE code.
     */
    public static final int STATUS_UPDATE = 20;

    /**
     * Connection states passed to ConnectionListener through on_status and returned by
     * getConnectionStatus, which reports STATUS_UNKNOWN as STATUS_OFFLINE. STATUS_SHUTDOWN is also
     * produced locally by stop(true).
     */
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_ONLINE = 1;
    public static final int STATUS_OFFLINE = 2;
    public static final int STATUS_SIGNOUT = 3;
    public static final int STATUS_AUTHFAIL = 4;
    public static final int STATUS_STOPPED = 5;
    public static final int STATUS_CONNECTING = 6;
    public static final int STATUS_CONNECTFAILURE = 7;
    public static final int STATUS_NONETWORK = 8;
    public static final int STATUS_ONPREMISEERROR = 9;
    public static final int STATUS_SUSPENDED = 10;
    public static final int STATUS_ACTIVITY = -1;
    public static final int STATUS_MANDUPDATE = 21;
    public static final int STATUS_SHUTDOWN = 22;

    /**
     * Origin of an event, carried in each bundle under "origin". A non-realtime origin with a
     * nonzero read-session id is delivered only to that session's listener. ORIGIN_DBSUMMARY
     * reuses the channel field as an unread count, ORIGIN_FILTER marks the params handed to a
     * MessageFilter and makes setParams skip profile lookups, and on_messagestatus forces
     * ORIGIN_MESSAGESTATUS.
     */
    public static final int ORIGIN_REALTIME = 0;
    public static final int ORIGIN_DBMESSAGE = 1;
    public static final int ORIGIN_DBSUMMARY = 2;
    public static final int ORIGIN_DBPENDING = 3;
    public static final int ORIGIN_FILTER = 4;
    public static final int ORIGIN_MESSAGESTATUS = 5;

    public static final int GROUP_SUBSCRIBERS = 2;
    public static final int GROUP_PROVSUBSCRIBERS = 4;
    public static final int GROUP_KNOWNSUBSCRIBERS = 3;
    public static final int GROUP_KNOWNPROVSUBSCRIBERS = 5;
    public static final int GROUP_SUBSCRIBERSALL = 6;
    public static final int GROUP_KNOWNSUBSCRIBERSALL = 7;
    public static final int GROUP_CONTACTS = 8;
    public static final int GROUP_CONTACTSUBSCRIBERS = 9;
    public static final int GROUP_SUBSCRIBED = 10;
    public static final int GROUP_PROVSUBSCRIBED = 11;

    public static final int CONTACT_UPDATE = 0;
    public static final int CONTACT_DELETE = 1;

    /**
     * Table bits for resetDatabase; DBTABLE_ALL is the three bits 1, 2 and 4 together, which gives
     * 7.
     */
    public static final int DBTABLE_MESSAGES = 1;
    public static final int DBTABLE_PROFILES = 2;
    public static final int DBTABLE_KEYS = 4;
    public static final int DBTABLE_ALL = 7;

    public static final int PRESENCE_ONLINE = 1;
    public static final int PRESENCE_OFFLINE = 2;
    public static final int PRESENCE_TYPING = 3;
    public static final int PRESENCE_TYPINGCLEARED = 4;
    public static final int PRESENCE_JOINED = 10;
    public static final int PRESENCE_LEFT = 11;
    public static final int PRESENCE_RESERVED = 255;

    public static final int ONLINEMODE_LOGIN = 1;
    public static final int ONLINEMODE_FOREGROUND = 2;
    public static final int ONLINEMODE_MANUAL = 3;

    public static final int SERVERTYPE_STUN = 0;
    public static final int SERVERTYPE_TURN = 1;

    /**
     * Values held in MessageParams.status. Outgoing states run from 0 to 3, received ones are 18
     * and 19, call log entries are 21 to 23, and 32 to 35 are local states. The MessageParams
     * helpers such as isIncoming, isCall and isSavedMessage compare against these exact values.
     */
    public static final int MSGSTATUS_OUTBOX = 0;
    public static final int MSGSTATUS_SENT = 1;
    public static final int MSGSTATUS_DELIVERED = 2;
    public static final int MSGSTATUS_READ = 3;
    public static final int MSGSTATUS_RECEIVEDNEW = 18;
    public static final int MSGSTATUS_RECEIVEDREAD = 19;
    public static final int MSGSTATUS_CUSTOM = 32;
    public static final int MSGSTATUS_DELETED = 33;
    public static final int MSGSTATUS_WIPED = 34;
    public static final int MSGSTATUS_E2E = 35;
    public static final int MSGSTATUS_CALLMISSED = 21;
    public static final int MSGSTATUS_CALLINCOMING = 22;
    public static final int MSGSTATUS_CALLOUTGOING = 23;

    // ++ ERROR STATUS ++
    public static final int MSGSTATUS_FAIL = 128;
    public static final int MSGSTATUS_USEROFFLINE = 129;
    public static final int MSGSTATUS_INBOXFULL = 130;
    public static final int MSGSTATUS_INVALIDDEST = 131;
    public static final int MSGSTATUS_EXPIRED = 132;
    public static final int MSGSTATUS_BLOCKED = 136;
    public static final int MSGSTATUS_GROUPPAUSED = 144;
    public static final int MSGSTATUS_NOTMEMBER = 145;

    /**
     * Result codes reuse several message error statuses, so RESULT_FAIL equals MSGSTATUS_FAIL and
     * RESULT_NOSUCHUSER equals MSGSTATUS_INVALIDDEST. Every nonzero result code here has bit 128
     * set.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAIL = MSGSTATUS_FAIL;
    public static final int RESULT_GENERROR = MSGSTATUS_USEROFFLINE;
    public static final int RESULT_NOSUCHUSER = MSGSTATUS_INVALIDDEST;
    public static final int RESULT_BADREQ = 133;
    public static final int RESULT_OVERCAPACITY = 134;
    public static final int RESULT_RETRYLATER = 135;
    public static final int RESULT_AUTHFAIL = 192;
    public static final int RESULT_DENIED = 193;
    public static final int RESULT_INBOXFULL = MSGSTATUS_INBOXFULL;
    public static final int RESULT_TIMEOUT = 176;
    public static final int RESULT_CONNECTFAIL = 177;
    public static final int RESULT_DISCONNECTED = 178;
    public static final int RESULT_REQINPROGRESS = 179;
    public static final int RESULT_BUFFERFULL = 180;

    // -- ERROR STATUS ---

    public static final int ACTIVITY_NONE = 0;
    /**
     * Activity codes that arrive through on_activity. The handler forwards only nonzero codes, so
     * ACTIVITY_NONE never reaches Galvolia_onActivity.
     */
    public static final int ACTIVITY_ONLINE = 1;
    public static final int ACTIVITY_ONLINERESP = 2;
    public static final int ACTIVITY_TYPING = 3;
    public static final int ACTIVITY_TYPINGCLEARED = 4;
    public static final int ACTIVITY_JOINED = 10;
    public static final int ACTIVITY_LEFT = 11;

    /**
     * Call flags are separate bits that can be ORed together. The handler also tests the private
     * CALLFLAG_RECONNECT bit to tell a reconnection apart from a new incoming call.
     */
    public static final int CALLFLAG_AUDIO = 1;
    public static final int CALLFLAG_VIDEO = 2;
    public static final int CALLFLAG_STARTCALL = 4;
    public static final int CALLFLAG_CALLWAITING = 8;
    public static final int CALLFLAG_WIFI = 16;
    public static final int CALLFLAG_SLOWNETWORK = 32;
    public static final int CALLFLAG_MISSED = 4096;

    /**
     * Call states passed to CallListener. The handler routes CALLSTATUS_INCOMING and
     * CALLSTATUS_SERVER to their own callbacks and sends every other value to
     * Galvolia_onCallStatus.
     */
    public static final int CALLSTATUS_NONE = 0;
    public static final int CALLSTATUS_INCOMING = 1;
    public static final int CALLSTATUS_INPROGRESS = 2;
    public static final int CALLSTATUS_RINGING = 3;
    public static final int CALLSTATUS_ANSWER = 5;
    public static final int CALLSTATUS_UPDATE = 6;
    public static final int CALLSTATUS_DTMF = 7;
    public static final int CALLSTATUS_SDP = 8;
    public static final int CALLSTATUS_MUTE = 9;
    public static final int CALLSTATUS_UNMUTE = 10;
    public static final int CALLSTATUS_HOLD = 11;
    public static final int CALLSTATUS_UNHOLD = 12;
    public static final int CALLSTATUS_PUBLISH = 13;
    public static final int CALLSTATUS_PING = 33;
    public static final int CALLSTATUS_INFO = 35;
    public static final int CALLSTATUS_ECHO = 36;
    public static final int CALLSTATUS_REDIRECT = 37;
    /**
     * CALLSTATUS_CHANNELUP and CALLSTATUS_CONNECTED are two names for the same value, 48.
     */
    public static final int CALLSTATUS_CHANNELUP = 48;
    public static final int CALLSTATUS_CONNECTED = 48;
    public static final int CALLSTATUS_QUALITY = 49;
    public static final int CALLSTATUS_RECONNECTING = 50;
    public static final int CALLSTATUS_SERVER = 58;
    public static final int CALLSTATUS_COMPLETE = 64;
    public static final int CALLSTATUS_CANCEL = 65;
    public static final int CALLSTATUS_NOANSWER = 66;
    public static final int CALLSTATUS_BUSY = 67;
    public static final int CALLSTATUS_UNREACHABLE = 68;
    public static final int CALLSTATUS_OFFLINE = 69;
    public static final int CALLSTATUS_INVALIDDEST = 70;
    public static final int CALLSTATUS_INVALIDSTATE = 71;
    public static final int CALLSTATUS_NOCALLS = 72;
    public static final int CALLSTATUS_NOVIDEOCALLS = 73;
    public static final int CALLSTATUS_NOTALLOWED = 74;
    public static final int CALLSTATUS_BLOCKED = 75;
    public static final int CALLSTATUS_DURATIONEXCEEDED = 76;
    public static final int CALLSTATUS_AUTHFAIL = 80;
    public static final int CALLSTATUS_NOCREDITS = 81;
    public static final int CALLSTATUS_NONTRINGMEDEST = 82;
    public static final int CALLSTATUS_INCOMPATIBLE = 83;
    public static final int CALLSTATUS_BADCALLID = 84;
    public static final int CALLSTATUS_ERROR = 96;
    public static final int CALLSTATUS_HWERROR = 97;
    public static final int CALLSTATUS_NETWORKERROR = 98;
    public static final int CALLSTATUS_NETWORKBLOCKED = 99;

    /**
     * Mute states are bits of one mask; for example, audio muted and on hold together give 1 | 4 =
     * 5.
     */
    public static final int CALL_MUTESTATUS_AUDIO = 1;
    public static final int CALL_MUTESTATUS_VIDEO = 2;
    public static final int CALL_MUTESTATUS_HOLD = 4;

    /**
     * Several names share a value: RESOLUTION_HD and RESOLUTION_720p are both 3, and
     * RESOLUTION_FHD and RESOLUTION_1080p are both 4.
     */
    public static final int RESOLUTION_DEFAULT = 0;
    public static final int RESOLUTION_QVGA = 1;
    public static final int RESOLUTION_VGA = 2;
    public static final int RESOLUTION_HD = 3;
    public static final int RESOLUTION_720p = 3;
    public static final int RESOLUTION_FHD = 4;
    public static final int RESOLUTION_1080p = 4;
    public static final int RESOLUTION_4K = 5;
    public static final int RESOLUTION_QQVGA = 8;
    public static final int RESOLUTION_180P = 9;
    public static final int RESOLUTION_NHD = 10;

    /**
     * Retraction options are distinct bits and can be combined; for example, RETRACT_WIPE |
     * RETRACT_DELMEDIA gives 66.
     */
    public static final int RETRACT_MODIFY = 1;
    public static final int RETRACT_WIPE = 2;
    public static final int RETRACT_DELETE = 4;
    public static final int RETRACT_DELUNREAD = 16;
    public static final int RETRACT_DELREAD = 32;
    public static final int RETRACT_DELMEDIA = 64;
    public static final int RETRACT_DELTHREAD = 128;
    public static final int RETRACT_DELALL = 256;
    public static final int RETRACT_DELCONTACT = 4096;

    /**
     * Message flag for a file message whose upload is still pending. sendFileMessage sends it on
     * the placeholder message, and once the upload is done it clears this bit from the params.
     */
    protected static final long FLAG_FILE_DOWNLOAD = 1152921504606846976L;
    /**
     * Connection status that the handler shows as a 15-second toast instead of passing it to
     * connection listeners.
     */
    private static final int STATUS_ALERT = 12;
    /**
     * Values used as Message.what for messageHandler. WHAT_NONE and WHAT_MESSAGE are both 0, so a
     * zero what is always handled as a message.
     */
    private static final int WHAT_NONE = 0;
    private static final int WHAT_MESSAGE = 0;
    private static final int WHAT_MESSAGE_STATUS = 1;
    private static final int WHAT_CONNECTION = 2;
    private static final int WHAT_PROFILE = 10;
    private static final int WHAT_ACTIVITY = 11;
    private static final int WHAT_GROUP = 12;
    private static final int WHAT_LOCATION = 13;
    private static final int WHAT_FILE = 14;
    private static final int WHAT_FILE_PROGRESS = 15;
    private static final int WHAT_CALL = 16;
    private static final int WHAT_CONFERENCE = 17;
    private static final int WHAT_SYNC = 18;
    private static final int WHAT_UPDATE = 20;
    /**
     * Bit in the call flags. An incoming call that carries it goes to Galvolia_onCallStatus
     * instead of Galvolia_onCall.
     */
    private static final int CALLFLAG_RECONNECT = 0x40000000;

    /**
     * Message flags are bits of the long MessageParams.flag. FLAG_DEFAULT, the value 3, asks for
     * both delivery and read receipts.
     */
    public static final long FLAG_DELIVERYRECEIPT = 1;
    public static final long FLAG_READRECEIPT = 2;
    /**
     * Send this message only if receiver is online.
     */
    public static final long FLAG_TRANSIENT = 4;
    public static final long FLAG_DEFAULT = FLAG_DELIVERYRECEIPT | FLAG_READRECEIPT;
    /**
     * Private flag bits. FLAG_PRESENCE routes a message to presence handling, and MessageParams
     * tests FLAG_FORWARDED, FLAG_ENCRYPTED, FLAG_MODIFIED and FLAG_DELETED in its is* helpers.
     */
    private static final long FLAG_PRESENCE = 8;
    private static final long FLAG_FORWARDED = 64;
    private static final long FLAG_ENCRYPTED = 128;
    private static final long FLAG_MODIFIED = 0x40000L;
    private static final long FLAG_DELETED = 0x200000000000000L;
    public static final long FLAG_BROADCAST = 0x80000L;
    /**
     * FLAG_LASTMESSAGE and FLAG_EORS come with stored-message results; ReadDbSession.progress
     * records them in its eom and eor fields.
     */
    public static final long FLAG_LASTMESSAGE = 0x800000L;
    public static final long FLAG_EORS = 0x4000000L;
    /**
     * File state bits kept on the stored message: FLAG_FILETRANSFERRED after a completed transfer
     * and FLAG_FILEFAILED after a failed one. The handler restarts a transfer on its own only
     * while FLAG_FILEFAILED is clear.
     */
    public static final long FLAG_FILETRANSFERRED = 0x40L << 52;
    public static final long FLAG_FILEFAILED = 0x80L << 52;
    /**
     * Bit that saveCustomMessage adds to the native flags.
     */
    public static final long FLAG_SAVECUSTOM = 0x100000000000000L;
    /**
     * Keeps the low eight bits of the native fileflag; the result becomes FileInfo.type.
     */
    private static final int BYTE_MASK = 0xff;
    /**
     * Default Galvolia Key space Prefix
     */
    private static final String KEY_PREFIX = "app_";
    /**
     * Dimension of the thumbnail to be sent
     */
    private static final int THUMB_VIEW_SIZE = 200;
    /**
     * Quality of the thumbnail image (in percent) in application storage
     */
    private static final int THUMB_VIEW_QUALITY = 50;
    /**
     * Quality and flags of the thumbnail to be sent
     */
    private static final int THUMB_SEND_QUALITY = 30;
    private static final int THUMB_SEND_FLAGS = 8;
    /**
     * Android Application Context
     */
    private static Context context;

    /**
     * Dividing this by 1000 gives the 86400 seconds per day used to compare database and backup
     * ages.
     */
    private static final long DAY_MILLIS = 86400000L; // one day in milli seconds
    /**
     * Native API class instance
     */
    private static JNIAPI api;
    /**
     * Galvolia API class instance
     */
    private static Galvolia instance;
    /**
     * Created in init around the native api object and returned by e2ee; it stays null until then.
     */
    private static GalvoliaEndToEndEncryption encryption;
    /**
     * Stored by setAccessToken. It is also returned as the upload credential when uploadUrl points
     * at the default upload host.
     */
    private static String accessToken = null;
    /**
     * Taken from value1 of an online status in on_status.
     */
    private static long accessTokenValidity;
    /**
     * flag to enable or disable screenshots and to hide in recents
     */
    private static boolean secureScreen;
    /**
     * Maps a native read-session handle to its ReadDbSession, so callbacks that carry a session id
     * can find the session and its listener. initNative adds entries and endSession removes them.
     */
    private static ConcurrentHashMap<Long, ReadDbSession> readSessions = new ConcurrentHashMap<Long, ReadDbSession>();
    /**
     * Last status reported to onNetworkChanged. It stays -1, which is CONNECTIVITY_UNKNOWN, until
     * the first report arrives.
     */
    private static int networkConnectivity = -1;
    /**
     * Each listener set is backed by a WeakHashMap, so registering does not keep a listener alive.
     * The caller must hold its own reference, or the listener silently drops out of every fan-out
     * once it is collected.
     */
    private static Set<MessageListener> messageListeners = Collections
            .newSetFromMap(new WeakHashMap<MessageListener, Boolean>());
    private static Set<PresenceListener> presenceListeners = Collections
            .newSetFromMap(new WeakHashMap<PresenceListener, Boolean>());
    private static Set<ConnectionListener> connectionListeners = Collections
            .newSetFromMap(new WeakHashMap<ConnectionListener, Boolean>());
    private static Set<EndToEndEncryptionListener> encryptionListeners = Collections
            .newSetFromMap(new WeakHashMap<EndToEndEncryptionListener, Boolean>());
    private static Set<ProfileListener> profileListeners = Collections
            .newSetFromMap(new WeakHashMap<ProfileListener, Boolean>());
    private static Set<GroupListener> groupListeners = Collections
            .newSetFromMap(new WeakHashMap<GroupListener, Boolean>());
    /**
     * addListener and removeListener also lock the call and conference sets on themselves. The
     * dispatch code copies these sets into arrays before calling out.
     */
    private static Set<CallListener> callListeners = Collections.newSetFromMap(new WeakHashMap<CallListener, Boolean>());
    private static Set<ConfListener> confListeners = Collections.newSetFromMap(new WeakHashMap<ConfListener, Boolean>());
    private static Set<AppStateListener> appStateListeners = Collections.newSetFromMap(new WeakHashMap<AppStateListener, Boolean>());
    /**
     * Set to the wall-clock time by setRestartListener; invokeRestartIfNeeded checks only that it
     * is nonzero.
     */
    private static long restartTimestamp = 0;
    private static RestartListener restartListener = null;
    private static MessageFilter messageFilter = null;
    private static UIHelperListner uiHelperListener = null;
    /**
     * The fully qualified main path where logs, db, files are stored in
     * sub-directories
     */
    private static String rootPath = null;
    /**
     * basePath is the active storage root ending in "Galvolia/", set by setPath. Relative FileInfo
     * paths and all the directory names below are appended to it, while rootPath is the separate
     * internal directory given to the native setup.
     */
    private static String basePath = null;
    private static String databasePath = null;
    /* private directories - should only be accessed through overloaded Galvolia APIs */
    private static String imagesDirName = null;
    /**
     * Each directory name is relative and ends in "/", so it is joined directly after basePath.
     */
    private static String videosDirName = null;
    private static String filesDirName = null;
    private static String sentDirName = null;
    private static String tempDirName = null;
    private static String profilesDirName = null;
    private static String profileThumbsDirName = null;
    /**
     * Starts as rootPath in init and becomes basePath + "logs/" in setPath. The crash logger is
     * installed with whichever value is current at that moment.
     */
    private static String logsPath = null;
    /**
     * Default transfer handler. addListener can replace it, and disableFileTransfer or
     * removeListener can set it to null, after which startFileTransfer returns false.
     */
    private static FileTransferHandler fileTransferHandler = new HttpFileTransferHandler();
    private static boolean autoStart = true;
    private static String pendingKey = null;
    private static long lastRecheckTime = 0;
    private static long lastSyncTime = 0;
    private static long lastRetryTime = 0;
    private static long lastConnectTime = 0;
    private static boolean connectionEstablished = false;
    /**
     * Placeholder widths used until init reads the display. setMessageWidthInPercent then derives
     * the message width and the thumbnail cap from screenWidthPixels.
     */
    private static int screenWidthPixels = 640;
    private static int messageWidthPixels = 300;
    private static int thumbnailMaxWidth = 300;
    /**
     * Created in init. getProfile returns null while profileManager is still null.
     */
    private static ListenerRegistry profileManager = null;
    private static GroupManager groupManager = null;
    private static FileInfoCache fileCache = null;
    /**
     * Updated by the process lifecycle callbacks even before start. It decides whether the
     * connection is told to use foreground mode.
     */
    private static boolean appInForeground = false;
    private static long startTimestamp = 0;
    /**
     * Time of the last realtime message bundle, written by create_bundle.
     */
    private static long lastMessageTimestamp = 0;
    private static String crashLogUrl = "https://api.messaging.example/crashlog.php";
    /**
     * Local midnight as cached by daysElapsed, which recomputes it once more than a day has
     * passed.
     */
    private static long dayStartTimestamp = 0;
    private static long lastDayCheckTime = 0;
    private static String uploadUrl = "https://storage.messaging.example/api/api.php";
    private static String uploadAuthKey = "";
    /**
     * Weak reference to the session that last enabled read receipts; isReading consults it.
     */
    private static WeakReference<ReadDbSession> readReceiptSession = null;

    private static long lastReconnectTime = 0;
    private static boolean debugLogging = false;
    /**
     * -1 when no screen has reported itself as being in the foreground.
     */
    private static int foregroundId = -1;
    private static Context foregroundContext = null;
    private static int pendingCallFlags = 0;
    /**
     * setDatabase makes pathSet true, after which setPath refuses changes. databaseSet lets
     * setDatabase run only once, until setAccessToken clears it.
     */
    private static boolean pathSet = false;
    private static boolean galleryScanEnabled = false;
    private static boolean databaseSet = false;
    private static String databaseName = null;
    /**
     * True between an accepted setAccessToken and a later clearing call with an empty token.
     */
    private static boolean accessTokenSet = false;
    private static boolean readSessionActive = false;
    private static boolean profileLookupEnabled = true;
    private static boolean autoSyncContactsEnabled = true;
    /**
     * Set by start and cleared by stop. The lifecycle callbacks notify listeners and reconnect
     * only while it is true.
     */
    private static boolean started = false;
    private static String appName = null;

    private static CrashListener crashListener = null;
    private static boolean crashHandlerInitialized = false;
    private static boolean crashLogsUploaded = false;

    /**
     * Background service state. runInBackground and BackgroundServiceConnection fill it, and
     * stopRunningInBackground clears it.
     */
    private static GalvoliaService service = null;
    private static Context serviceContext = null;
    private static boolean runningInBackground = false;
    private static ServiceConnection serviceConnection = null;
    private static String packageName = null;
    private static Intent restartIntent = null;

    private NetworkStateReceiver networkReceiver = null;
    /**
     * Message from the last accepted crash report, handed to the CrashListener in
     * onCrashLogsCompleted.
     */
    private String crashMessage = null;

    /**
     * Created without an explicit Looper, so it is bound to the Looper of the thread that first
     * initializes this class. Every event posted through sendToHandler is dispatched on that
     * thread. msg.what selects the kind of event, and the bundle carries the fields written by
     * create_bundle.
     */
    private static Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            // Fields are read with a default of zero. A bundle from the short create_bundle form,
            // which lacks refid, rs and the age fields, therefore still yields usable params.
            Bundle b = msg.getData();
            int mtype = msg.what;
            int origin = b.getInt("origin");
            long session = b.getLong("rs");
            Object obj = msg.obj;

            MessageListener mlistener = null;
            // Stored-message results belong to a read session and go only to that session's
            // listener. They are dropped when the session has ended or its weakly held listener
            // has been collected. Realtime events leave mlistener null and fan out to all message
            // listeners.
            if (origin != ORIGIN_REALTIME && session > 0) {
                ReadDbSession rs = ReadDbSession.getInstance(session);
                if (null == rs) return;
                mlistener = rs.getListener();
                if (null == mlistener) return;
            }

            int channel = b.getInt("channel", 0);
            int type = b.getInt("type", 0);
            long mid = b.getLong("id", 0);
            long refid = b.getLong("refid", 0);
            long ts = b.getLong("when", 0);
            int status = b.getInt("status", 0);
            long statusFlags = b.getLong("statusFlags", 0);
            long flag = b.getLong("flag", 0);
            int uflags = b.getInt("uflags", 0);
            int dur = b.getInt("duration", 0);
            String from = b.getString("from");
            long groupid = b.getLong("groupid");

            MessageParams params = null;

            // Params are built only when there is a sender address, a group or a status event.
            // Connection, server and non-incoming call bundles carry an empty sender and group 0,
            // so they leave params null.
            if (!TextUtils.isEmpty(from) || 0 < groupid || WHAT_MESSAGE_STATUS == mtype) {
                params = new MessageParams(from, groupid, flag, origin);

                params.userFlags = uflags;
                params.channel = channel;
                params.type = type;
                params.status = status;
                params.flag = flag;
                params.mid = mid;
                params.refid = refid;
                params.ts = ts;
                params.duration = dur;
                params.statusFlags = statusFlags;
                params.agesent = b.getLong("agesent", 0);
                params.agerecv = b.getLong("agerecv", 0);
                params.ageread = b.getLong("ageread", 0);
                params.userdata = b.getLong("userdata", 0);
                params.threadid = b.getLong("threadid", 0);
                params.sensitivity = b.getLong("sensitivity", 0);

                // for summary messages, the channel carries the unread count
                if (ORIGIN_DBSUMMARY == origin) {
                    // A summary row has no real channel: the native side puts the unread count
                    // there. The count is copied onto the group profile if there is one, otherwise
                    // onto the peer profile, and the channel is then reset to 0. For example, a
                    // group summary with channel 5 sets groupProfile.unread to 5.
                    if (null != params.groupProfile)
                        params.groupProfile.unread = channel;
                    else if (null != params.profile)
                        params.profile.unread = channel;

                    params.channel = 0;
                }

                // An outbox message with zero expiry gets 3600 * 24 * 7 = 604800 seconds.
                if (MSGSTATUS_OUTBOX == params.status && 0 == params.expiry) {
                    params.expiry = 3600 * 24 * 7; //one week
                }
            }

            if (WHAT_MESSAGE == mtype) {
                if (null == params)
                    return;

                byte[] data = b.getByteArray("data");

                // Presence messages, which sendPresence marks with FLAG_PRESENCE, end here and
                // never reach message listeners.
                if (params.isPresence()) {
                    for (PresenceListener listener : presenceListeners) {

                    }
                    return;
                }

                if (null == mlistener) {
                    for (MessageListener listener : messageListeners) {
                        listener.Galvolia_onMessage(params, data);
                    }
                } else {
                    mlistener.Galvolia_onMessage(params, data);
                }

            } else if (WHAT_MESSAGE_STATUS == mtype) {
                // Status updates are always fanned out to every message listener, never to a
                // single session listener. A not-member status also marks the group profile
                // through setNotMemberNotDirty.
                int last = b.getInt("last");
                if (MSGSTATUS_NOTMEMBER == status && null != params.groupProfile) {
                    params.groupProfile.setNotMemberNotDirty();
                }

                for (MessageListener listener : messageListeners) {
                    listener.Galvolia_onMessageStatus(params);
                }
            } else if (WHAT_CONNECTION == mtype) {
                // The native alert text is shown as a toast for 15000 ms, and connection listeners
                // are not told.
                if (STATUS_ALERT == status) {
                    FileUtils.showToast(context, api.get_alert(), 15000);
                    return;
                }

                // Any other status, including offline ones, sets connectionEstablished before the
                // listeners are called.
                connectionEstablished = true;

                for (ConnectionListener listener : connectionListeners) {
                    listener.Galvolia_onConnectionStatus(status);
                }

            } else if (WHAT_ACTIVITY == mtype) {
                long activity = b.getLong("activity");
                b.getLong("activityval");
                // Only a nonzero activity is forwarded. The int cast keeps the low 32 bits of the
                // long code.
                if (0 != activity) {
                    for (MessageListener listener : messageListeners) {
                        listener.Galvolia_onActivity(params, (int) activity);
                    }
                }

                for (PresenceListener listener : presenceListeners) {

                }
            } else if (WHAT_CALL == mtype) {
                // For calls, the native cookie travels as "peerid" and the call id as "id". "info"
                // holds the extra id argument of on_call, and "resolution" holds the video
                // resolution.
                long calltoken = b.getLong("peerid");
                long info = b.getLong("info");
                long videores = b.getLong("resolution");
                String sdp = b.getString("sdp");

                GalvoliaProfile profile = null;
                String url = null;
                String username = null;
                String password = null;

                // Only server bundles carry the URL and credentials. Only an incoming call needs
                // the caller's profile, which getProfile looks up or creates.
                if (CALLSTATUS_SERVER == status) {
                    url = b.getString("url");
                    username = b.getString("username");
                    password = b.getString("password");
                } else if (CALLSTATUS_INCOMING == status) {
                    profile = Galvolia.getProfile(from);
                }

                // The listeners are copied into an array first, so a callback that adds or removes
                // a call listener does not disturb the loop. Five spare slots are allocated, but
                // only the first count entries are used.
                CallListener[] listenerArray = new CallListener[callListeners.size() + 5];

                int count = 0;
                for (CallListener listener : callListeners) {
                    listenerArray[count] = listener;
                    count++;
                }

                for (int i = 0; i < count; i++) {
                    CallListener listener = listenerArray[i];
                    // An incoming call whose flags include CALLFLAG_RECONNECT falls through to
                    // Galvolia_onCallStatus together with all other statuses.
                    if (CALLSTATUS_SERVER == status) {
                        listener.Galvolia_onCallServer(type, url, username, password);
                    } else if (CALLSTATUS_INCOMING == status && 0 == (flag & CALLFLAG_RECONNECT)) {
                        listener.Galvolia_onCall(calltoken, mid, profile, (int) flag);
                    } else {
                        listener.Galvolia_onCallStatus(calltoken, mid, status, flag, info, videores, sdp);
                    }
                }
            } else if (WHAT_LOCATION == mtype) {
                // Location events come from on_file when fileflag is 0. The optional thumbnail
                // bytes are decoded into the location image.
                Location location = new Location();
                location.mid = mid;
                location.lat = b.getFloat("lat");
                location.lon = b.getFloat("lon");
                location.message = b.getString("message");
                location.title = b.getString("title");

                byte[] image = b.getByteArray("thumbnail");
                if (null != image && image.length != 0) {
                    location.image = BitmapStore.fromBytes(image);
                }

                if (null == mlistener) {
                    for (MessageListener listener : messageListeners) {
                        listener.Galvolia_onLocation(params, location);
                    }
                } else {
                    mlistener.Galvolia_onLocation(params, location);
                }
            } else if (WHAT_FILE == mtype) {
                // A received status means the file is to be downloaded; any other status,
                // including outbox, means it is to be uploaded.
                boolean isOutgoing = true;
                if (MSGSTATUS_RECEIVEDNEW == params.status || MSGSTATUS_RECEIVEDREAD == params.status)
                    isOutgoing = false;

                int mode = (isOutgoing) ? FileInfo.MODE_UPLOAD : FileInfo.MODE_DOWNLOAD;
                String path = b.getString("filepath");
                String url = b.getString("url");
                // The FileInfo comes from fileCache, so repeated events for the same message share
                // one object and its transfer state.
                FileInfo info = Galvolia.getFileInstance(params, params.mid, mode, FileInfo.SOURCE_MESSAGE, FileInfo.TYPE_AUTO, path, url, null);
                // Only an idle entry with zero progress is filled from the bundle. A transfer
                // already under way keeps its state when the message is reported again.
                if (FileInfo.STATUS_IDLE == info.status && 0 == info.progress) {
                    info.thumbnailView = b.getByteArray("thumbnail");
                    info.type = b.getInt("fileflag") & BYTE_MASK;
                    info.size = b.getInt("filesize");
                    info.url = url;
                    info.launchUrl = b.getString("launchurl");
                    info.title = b.getString("title");
                    info.message = b.getString("message");
                    info.lat = b.getFloat("lat");
                    info.lon = b.getFloat("lon");

                    info.image = BitmapStore.fromBytes(info.thumbnailView);

                    info.transferred = false;

                    // A download counts as present only if the local file exists; uploads skip
                    // that check.
                    boolean exist = (FileInfo.MODE_DOWNLOAD == info.mode) ? fileExists(info.getPath()) : true;
                    // A message flagged as transferred whose file is present is marked complete at
                    // 100 percent. Its view thumbnail is dropped and it leaves fileCache.
                    if ((FLAG_FILETRANSFERRED & params.flag) > 0 && exist) {
                        info.progress = 100;
                        info.transferred = true;
                        info.thumbnailView = null;

                        fileCache.removeFileInfo(info);
                        // remember uploads of the last three days so that the same file is not uploaded again
                        if (FileInfo.MODE_UPLOAD == info.mode) {
                            // 3 * DAY_MILLIS is 259200000 ms; an upload sent longer ago than that
                            // is not remembered.
                            if (Galvolia.getTimestamp() - ts < (3 * DAY_MILLIS))
                                fileCache.putCached(info.getPath(), info.getUrl());
                        }
                    }
                    // A transfer starts on its own only when no failure flag is set, the file is
                    // still untransferred, and it is either a download or an outbox upload. A
                    // failed upload therefore waits for an explicit startFileTransfer.
                    if (0 == (FLAG_FILEFAILED & params.flag) && (MSGSTATUS_OUTBOX == params.status || FileInfo.MODE_DOWNLOAD == mode) && (!info.transferred)) {
                        Galvolia.startFileTransfer(info);
                    }

                }

                if (null == mlistener) {
                    for (MessageListener listener : messageListeners) {
                        listener.Galvolia_onFile(params, info);
                    }
                } else {
                    mlistener.Galvolia_onFile(params, info);
                }
            } else if (WHAT_FILE_PROGRESS == mtype) {
                // Progress events carry the FileInfo itself as msg.obj, put there by
                // updateFileTransferProgress.
                FileInfo info = (FileInfo) obj;
                long fmid = info.mid;
                b.getInt("progress");

                // Files that do not belong to a message, such as profile images, only notify their
                // own listener; the message bookkeeping below is skipped.
                if (FileInfo.SOURCE_MESSAGE != info.source) {
                    notifyFileTransferProgress(info);
                    return;
                }

                // Completion runs once. transferred is set at the end, and
                // updateFileTransferProgress ignores every later report for a transferred file.
                if (100 == info.progress && !info.transferred) {
                    if (FileInfo.MODE_UPLOAD == info.mode) {
                        // A finished upload now has its URL. The message is sent again as
                        // transferred, carrying the URL and the thumbnails.
                        sendFileMessage(info, true);
                    } else {
                        // A finished download gets a fresh view thumbnail built from the
                        // downloaded file at thumbnailMaxWidth. The thumbnail replaces info.image
                        // and is stored in the message along with FLAG_FILETRANSFERRED and the
                        // file path.
                        try {
                            byte[] jpeg = BitmapStore.getThumbnail(info.getPath(), thumbnailMaxWidth, thumbnailMaxWidth, THUMB_VIEW_QUALITY, 0);
                            Bitmap bmp = null;
                            if (null != jpeg)
                                bmp = BitmapStore.fromBytes(jpeg);

                            if (null != bmp)
                                info.image = bmp;

                            api.update_message(fmid, FLAG_FILETRANSFERRED, -1, jpeg, info.filePath);
                        } catch (Exception e) {
                            new StringBuilder("Bitmap exception: ").append(e);
                        }

                        // Both thumbnail buffers are released once the download has been recorded.
                        info.thumbnailView = null;
                        info.thumbnailSend = null;
                    }

                    info.transferred = true;
                    info.status = FileInfo.STATUS_IDLE;
                } else if (FileInfo.STATUS_FAILED == info.status) {
                    // On failure the stored message gets FLAG_FILEFAILED, which stops the handler
                    // from restarting the transfer. A failed upload is also given status
                    // MSGSTATUS_FAIL, while a download passes -1 instead.
                    if (FileInfo.MODE_UPLOAD == info.mode) {
                        api.update_message(fmid, FLAG_FILEFAILED, MSGSTATUS_FAIL, null, null);
                    } else {
                        api.update_message(fmid, FLAG_FILEFAILED, -1, null, null);
                    }
                }

                // The file's own listener hears about every progress event, including completion
                // and failure.
                notifyFileTransferProgress(info);
            }
        }
    };

    /**
     * Instances come only from getInstance, or from the service through GalvoliaService.getApi.
     */
    private Galvolia() {
    }

    /**
     * True only while the session that enabled read receipts is still reachable and is reading the
     * conversation that p belongs to.
     */
    public static boolean isReading(MessageParams p) {
        if (null == readReceiptSession) return false;
        ReadDbSession rs = readReceiptSession.get();
        if (null == rs) return false;
        return rs.isReading(p);
    }

    /**
     * The instance kept by GalvoliaService is preferred, so the service and the app share one
     * object. A new one is created only when the service has none.
     */
    public static Galvolia getInstance() {
        // Because the check is repeated under the class lock, concurrent first calls end up with
        // one shared object.
        if (null == instance) {
            synchronized (Galvolia.class) {
                if (null == instance) {
                    instance = GalvoliaService.getApi();
                    if (null == instance)
                        instance = new Galvolia();
                }
            }
        }
        return instance;
    }

    private static void moveStorageDirectory(String oldPath, String newPath) {
        oldPath = oldPath + File.separator + "Galvolia/";
        String flag = oldPath + "moved.txt";
        if (FileUtils.exists(flag)) return;
        newPath = newPath + File.separator + "Galvolia/";
        FileUtils.moveDirectory(oldPath, newPath, true);
        FileUtils.writeFile(null, oldPath + "moved.txt", flag.getBytes(), true);
    }

    /**
     * Runs init on the shared instance, so the network and lifecycle observers that init registers
     * point at that same object.
     */
    public static boolean initEx(Context ctx) {
        Galvolia galvolia = Galvolia.getInstance();
        return galvolia.init(ctx);
    }

    /**
     * Becomes true as soon as init has created the native api object.
     */
    public static boolean isReady() {
        return null != api;
    }

    protected static Context getAppContext() {
        return context;
    }

    /**
     * Must run before any other call that uses api. It returns false on a second call, when the
     * native library is not loaded, or when native setup fails. The native setup receives
     * rootPath, the slash-separated name of this class, an empty parameter object and the SDK
     * level.
     */
    public final boolean init(Context c) {
        if (null != api) return false;

        context = c;
        fileCache = new FileInfoCache();
        // rootPath lies under the app's internal files directory. It also serves as the log
        // directory until setPath moves logs under basePath.
        rootPath = context.getFilesDir().getAbsolutePath() + File.separator + "Galvolia/";
        FileUtils.createPath(rootPath);
        logsPath = rootPath;
        Galvolia.api = new JNIAPI();
        if (!JNIAPI.isLoaded()) {
            return false;
        }

        JNIAPI.JniMessageParams params = new JNIAPI.JniMessageParams();
        if (!api.setup(c, rootPath, "com/galvolia/api/Galvolia", params, Build.VERSION.SDK_INT)) {
            return false;
        }

        encryption = new GalvoliaEndToEndEncryption(api);
        File cacheDir = context.getCacheDir();
        Galvolia.api.http_cache_config(cacheDir.getAbsolutePath(), 0L);
        // Start time on the native clock. invokeRestartIfNeeded compares against it to wait three
        // minutes after start.
        startTimestamp = api.timestamp();
        // The managers receive the same weak listener sets, so listeners added later through
        // addListener reach them too.
        profileManager = new ListenerRegistry(api, profileListeners, encryptionListeners);
        groupManager = new GroupManager(api, groupListeners);
        Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Registers this instance for connectivity changes, which arrive in onNetworkChanged.
        NetworkStateReceiver.setListener(c, this);

        // If the app has not chosen a path before init, the default root under the internal files
        // directory is set up now.
        if (null == basePath)
            setPath(null);

        Context ictx = Galvolia.context;
        TextSanitizer.DeviceMetrics m = new TextSanitizer.DeviceMetrics();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) ictx.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();

        // On API 17 and later the real display size is used, which includes areas such as system
        // bars; older releases offer only the app-visible size.
        if (Build.VERSION.SDK_INT >= 17) {
            disp.getRealMetrics(metrics);
        } else {
            disp.getMetrics(metrics);
        }

        m.heightPixels = metrics.heightPixels;
        m.widthPixels = metrics.widthPixels;
        m.xdpi = metrics.xdpi;
        m.ydpi = metrics.ydpi;
        m.densityDpi = metrics.densityDpi;
        m.packageName = ictx.getPackageName();

        // The message width starts at 75 percent of the screen width; a 1080-pixel-wide screen
        // gives 810 pixels and a thumbnail cap of 400.
        screenWidthPixels = m.widthPixels;
        // Set message width
        setMessageWidthInPercent(75);

        api.set_device(m.widthPixels, m.heightPixels, m.density, m.packageName,
                version(), Build.VERSION.SDK_INT, m.model, m.manufacturer);

        GenericReceiver.init(c);
        // Once registered with the process lifecycle, onMoveToForeground and onMoveToBackground
        // keep appInForeground current from here on.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        return true;
    }

    protected static ListenerRegistry getProfileManager() {
        return profileManager;
    }

    protected static GroupManager getGroupManager() {
        return groupManager;
    }

    private static boolean isNewerThanLastMessage(long ts) {
        return lastMessageTimestamp > ts;
    }

    public static long getStartTimestamp() {
        return startTimestamp;
    }

    public static GalvoliaEndToEndEncryption e2ee() {
        return encryption;
    }

    /**
     * Records which screen is in front, or clears it when fg is false. It then reconnects in mode
     * 1 only if the process is in the foreground and the device is unlocked, and in mode 0
     * otherwise. The UI helper, if one is set, is told last.
     */
    public static void setForegroundContext(Context ctx, int id, boolean fg) {
        if (null == api) return;
        if (fg) {
            foregroundId = id;
            foregroundContext = ctx;
        } else {
            foregroundContext = null;
            foregroundId = -1;
        }

        int mode = 0;
        if (isAppInForeground() && !TextSanitizer.isDeviceLocked(Galvolia.context))
            mode = 1;

        reconnectWithNetworkMode(mode);

        if (null != uiHelperListener) {
            uiHelperListener.Galvolia_onForeground(ctx, id, fg);
        }
    }

    /**
     * Has the same effect as setForegroundContext and always returns true.
     */
    public static boolean setAppInForeground(Context ctx, int id, boolean fg) {
        setForegroundContext(ctx, id, fg);

        return true;
    }

    public static Context getForegroundContext() {
        return foregroundContext;
    }

    public static boolean isAppInForeground() {
        return appInForeground;
    }

    /**
     * STATUS_OFFLINE is returned both before init and when the native status is unknown.
     */
    public static int getConnectionStatus() {
        if (null == api)
            return Galvolia.STATUS_OFFLINE;

        int status = api.get_connectionstatus();
        if (status == Galvolia.STATUS_UNKNOWN)
            status = Galvolia.STATUS_OFFLINE;
        return status;
    }

    /**
     * Any path containing /dev/null is rejected. Otherwise the directory is created if needed, so
     * this check has the side effect of creating the path, and write access is then tested.
     */
    public static boolean isPathWritable(String path) {
        if (path.startsWith("/dev/null"))
            return false;
        if (path.contains("/dev/null"))
            return false;

        FileUtils.createPath(path);
        File dir = new File(path);
        return dir.canWrite();
    }

    /**
     * Falls back in order: the given path, then the app's external files directory when the path
     * starts with /sdcard/, then the internal files directory. If none of them is writable, the
     * trimmed input is returned, and null stays null.
     */
    private static String resolveWritablePath(String path) {
        if (null == path)
            return null;

        path = path.trim();
        if (isPathWritable(path))
            return path;

        if (path.startsWith("/sdcard/")) {
            String external = context.getExternalFilesDir(null).getAbsolutePath();
            if (isPathWritable(external))
                return external;
        }

        String internal = context.getFilesDir().getAbsolutePath();
        if (isPathWritable(internal))
            return internal;

        return path;
    }

    /**
     * Sets the root for all stored files as path + "/Galvolia/". It returns false once setDatabase
     * has fixed the path, or when the root cannot be created.
     */
    public static boolean setPath(String path) {
        path = resolveWritablePath(path);

        if (pathSet) {
            try {
                throw new IOException("Path already set and active");
            } catch (Exception e) {
                return false;
            }
        }

        basePath = path;

        // A null path means the app's internal files directory.
        if (null == basePath) {
            basePath = context.getFilesDir().getAbsolutePath();
        } else {
            pathSet = false;
        }

        // A path that cannot be written only logs a warning here; the outcome depends on creating
        // the root below.
        if (!isPathWritable(basePath))
            api.log("WARNING: galvolia files path is not writable: " + basePath);

        // For example, "/data/user/0/app/files" becomes "/data/user/0/app/files/Galvolia/".
        basePath = basePath + File.separator + "Galvolia/";

        // Sub-directory names are fixed, and profile thumbnails nest under Profiles/tn/.
        imagesDirName = "Images/";
        videosDirName = "Videos/";
        filesDirName = "Files/";
        sentDirName = "Sent/";
        tempDirName = "Temp/";
        profilesDirName = "Profiles/";
        profileThumbsDirName = profilesDirName + "tn/";
        databasePath = basePath + "Databases/";
        logsPath = basePath + "logs/";

        // Only a failure to create the root itself makes setPath return false; the results of
        // creating the sub-directories are not checked.
        if (!FileUtils.createPath(basePath)) {
            api.log("WARNING: Unable to create path: " + basePath);
            return false;
        }

        FileUtils.createPath(logsPath);
        FileUtils.createPath(databasePath);
        FileUtils.createPath(basePath + imagesDirName);
        FileUtils.createPath(basePath + videosDirName);
        FileUtils.createPath(basePath + filesDirName);
        FileUtils.createPath(basePath + sentDirName);
        FileUtils.createPath(basePath + tempDirName);
        FileUtils.createPath(basePath + profilesDirName);
        FileUtils.createPath(basePath + profileThumbsDirName);

        //hide subfolders from Gallery
        FileUtils.writeFile(basePath + filesDirName, ".nomedia", "".getBytes(), false);
        FileUtils.writeFile(basePath + tempDirName, ".nomedia", "".getBytes(), false);
        FileUtils.writeFile(basePath + sentDirName, ".nomedia", "".getBytes(), false);
        FileUtils.writeFile(basePath + profilesDirName, ".nomedia", "".getBytes(), false);
        FileUtils.writeFile(basePath + profileThumbsDirName, ".nomedia", "".getBytes(), false);

        FileUtils.writeFile(databasePath, ".nomedia", "".getBytes(), false);
        FileUtils.writeFile(logsPath, ".nomedia", "".getBytes(), false);

        // The native side gets five absolute directories ending in "/", in this order: profile
        // thumbnails, profile images, images, videos and other files.
        String[] dirs = {
                getFilePath(FileInfo.TYPE_PROFILETHUMBNAIL),
                getFilePath(FileInfo.TYPE_PROFILEIMAGE),
                getFilePath(FileInfo.TYPE_IMAGE),
                getFilePath(FileInfo.TYPE_VIDEO),
                getFilePath(FileInfo.TYPE_OTHER)
        };
        api.native_function(1, dirs, null, null);

        return true;
    }

    /**
     * When enabled, completed message downloads are passed to the media scanner in
     * updateFileTransferProgress.
     */
    public static void enableGalleryScanForMedia(boolean enabled) {
        galleryScanEnabled = enabled;
    }

    public static boolean isFileTransferEnabled() {
        return (null != fileTransferHandler);
    }

    public static void disableFileTransfer() {
        fileTransferHandler = null;
    }

    public static int getFileType(String path) {
        return BitmapStore.getFileType(path);
    }

    /**
     * Opens the message database, and runs once per token. It also fixes the storage path. An
     * empty name means databasePath + "galvolia.db". A bare name is placed under databasePath. A
     * name containing '/' is used as it is.
     */
    public static boolean setDatabase(String name, int flags) {
        if (databaseSet)
            return false;

        // Both flags are set before the native call, so even a failed open blocks any later
        // setDatabase or setPath.
        databaseSet = true;
        pathSet = true; // the path can no longer be changed

        // For example, with databasePath ending in "Databases/", "chat.db" becomes databasePath +
        // "chat.db", while "/tmp/chat.db" is used as given.
        if (TextUtils.isEmpty(name))
            name = databasePath + "galvolia.db";
        else if (name.indexOf('/') < 0)
            name = databasePath + name;

        // A nonzero native result means the database did not open, and databaseName stays unset.
        int r = api.set_database(name);
        if (r != 0)
            return false;

        databaseName = name;
        // Positive flags reset the chosen tables, given as DBTABLE_ bits, right after opening.
        if (flags > 0)
            resetDatabase(flags);

        // Contacts are read on a separate thread so the caller is not kept waiting.
        runInNewThread(new Runnable() {
            @Override
            public final void run() {
                api.read_contact(null, 0L, 0, 0L);
            }
        });

        return true;
    }

    public static String getDatabasePath() {
        return databasePath;
    }

    /**
     * Resolves a backup name the same way setDatabase resolves the database name, with "backup.db"
     * as the default.
     */
    public static String getDatabaseBackupPath(String name) {
        if (TextUtils.isEmpty(name))
            name = databasePath + "backup.db";
        else if (name.indexOf('/') < 0)
            name = databasePath + name;

        return name;
    }

    /**
     * Returns the backup file path, or null. With a positive maxAgeInDays, the backup is skipped
     * when the database age is unknown or below that many days, or when a previous backup is
     * younger than that.
     */
    public static String backupDatabase(String name, int maxAgeInDays) {
        if (null == api)
            return null;

        // For maxAgeInDays 7 the limit is 7 * 86400 = 604800 seconds. A database younger than
        // that, or of unknown age, is not backed up, and neither is one whose last backup is
        // younger than the limit. A backup age of -1, meaning no earlier backup is recorded, does
        // not block.
        if (0 < maxAgeInDays) {
            long age = databaseAge();
            if (age < 0) return null;
            // the ages are in seconds
            if (age < maxAgeInDays * (DAY_MILLIS / 1000)) return null;

            age = backupAge();
            if (age >= 0) {
                if (age < maxAgeInDays * (DAY_MILLIS / 1000)) return null;
            }
        }

        name = getDatabaseBackupPath(name);
        // backupDatabase passes 1 and restoreDatabase passes 0 to the same native call; a negative
        // result here yields null.
        int r = api.backup_database(name, 1);
        if (r < 0) return null;

        return name;
    }

    public static String backupDatabase(String name) {
        return backupDatabase(name, 0);
    }

    /**
     * Returns -4 before init; otherwise it returns the native result.
     */
    public static int restoreDatabase(String name) {
        if (null == api)
            return -4;

        name = getDatabaseBackupPath(name);
        return api.backup_database(name, 0);
    }

    /**
     * Marks the database as set without opening one, so start will not open the default database.
     */
    public static void disableDatabase(String name, int flags) {
        databaseSet = true;
    }

    /**
     * Age in whole seconds since the stored "initts" value, on the native clock. It is -1 before
     * init or when no time is stored; for example, 90061000 ms elapsed gives 90061.
     */
    public static long databaseAge() {
        if (null == api)
            return -1;

        long ts = api.get_key("initts", 0);
        if (0 == ts)
            return -1;

        ts = api.timestamp() - ts;
        ts = ts / 1000;
        return ts;
    }

    /**
     * Same calculation as databaseAge, based on the "backupts" value.
     */
    public static long backupAge() {
        if (null == api)
            return -1;

        long ts = api.get_key("backupts", 0);
        if (0 == ts)
            return -1;

        ts = api.timestamp() - ts;
        ts = ts / 1000;
        return ts;
    }

    public static boolean isFirstInstall() {
        if (null == api)
            return false;

        int r = api.is_new_install();
        return (r > 0);
    }

    public static void setSecureConnection(boolean enable) {
        if (null == api) return;
        api.set_security(enable ? 1 : 0);
    }

    public static void setSecureScreen(boolean enable) {
        secureScreen = enable;
    }

    public static boolean isSetSecureScreen() {
        return secureScreen;
    }

    /**
     * An empty token, or a call before init, logs out: the token and flags are cleared,
     * setDatabase may run again, profiles are cleared, and -1 is returned. Otherwise only the
     * first token is accepted, and later ones get -1 until the token is cleared; the accepted one
     * returns the native result.
     */
    public static int setAccessToken(String token) {
        if (null == api || TextUtils.isEmpty(token)) {
            accessTokenSet = false;
            accessToken = null;
            databaseSet = false;
            reset();
            return -1;
        }
        if (accessTokenSet)
            return -1;

        accessTokenSet = true;
        accessToken = token;
        return api.set_accesstoken(token);
    }

    protected static String getAccessToken() {
        return accessToken;
    }

    /**
     * Returns false before init or for an empty token; the native result is not checked.
     */
    public static boolean setPushToken(String token) {
        if (null == api || TextUtils.isEmpty(token))
            return false;
        api.set_pushtoken(token);

        return true;
    }

    public static long getAccessTokenValidity() {
        return accessTokenValidity;
    }

    public static void setOnlineStatusMode(int mode) {
        if (null == api) return;
        api.set_onlinestatus_mode(mode);
    }

    public static void setOnlinestatusTarget(long time) {
        if (null == api) return;
        api.set_onlinestatus_target(time);
    }

    public static void setOnlineStatusPrivacy(int flagsPrivacy) {
        if (null == api) return;
        api.set_onlinestatus_privacy(flagsPrivacy);
    }

    public static int subscribeTransient(String[] addresses, int flags, int expiryInSeconds, long topicid) {
        if (null == api)
            return -1;

        return api.subscribe_provisional(addresses, 0L, flags, expiryInSeconds, topicid);
    }

    public static int subscribeTransient(String address, int flags, int expiryInSeconds, long topicid) {
        String[] a = {address};
        return subscribeTransient(a, flags, expiryInSeconds, topicid);
    }

    /**
     * Both values are stored as given. getUploadAuthToken decides which credential goes with the
     * URL.
     */
    public static void setUploadUrl(String url, String authToken) {
        uploadUrl = url;
        uploadAuthKey = authToken;
    }

    public static String getUploadUrl() {
        return uploadUrl;
    }

    /**
     * Returns the access token when the URL contains the default upload host name. Otherwise it
     * returns the key set by setUploadUrl, which starts as the empty string.
     */
    public static String getUploadAuthToken() {
        if (uploadUrl.contains("messaging.example"))
            return accessToken;

        return uploadAuthKey;
    }

    /**
     * setDebug, log and setLoginFlags call the native api directly and need init to have run.
     */
    public static void setDebug(int flags, String server, long id) {
        api.set_debug(flags, server, id);
    }

    public static void log(String s) {
        api.log(s);
    }

    public static void setLoginFlags(int loginFlags) {
        api.set_loginflags(loginFlags);
    }

    /**
     * Add Listeners - invoke this function to add listeners to listen to
     * message, presence and connection events.
     *
     * @param listener listeners such as {@link MessageListener},
     *           {@link PresenceListener}
     */
    public static synchronized int addListener(Object listener) {
        // One object may implement several interfaces and is registered for each of them.
        // UIHelperListner, MessageFilter and FileTransferHandler each have a single slot, so the
        // newest replaces the previous one; the other kinds join weakly held sets. The result is
        // always 0.
        if (listener instanceof MessageListener)
            messageListeners.add((MessageListener) listener);
        if (listener instanceof PresenceListener)
            presenceListeners.add((PresenceListener) listener);
        if (listener instanceof ConnectionListener)
            connectionListeners.add((ConnectionListener) listener);
        if (listener instanceof EndToEndEncryptionListener)
            encryptionListeners.add((EndToEndEncryptionListener) listener);
        // The call and conference sets are locked on themselves in addition to the class lock.
        if (listener instanceof CallListener) {
            synchronized (callListeners) {
                callListeners.add((CallListener) listener);
            }
        }

        if (listener instanceof ConfListener) {
            synchronized (confListeners) {
                confListeners.add((ConfListener) listener);
            }
        }
        if (listener instanceof ProfileListener)
            profileListeners.add((ProfileListener) listener);
        if (listener instanceof GroupListener)
            groupListeners.add((GroupListener) listener);
        if (listener instanceof UIHelperListner)
            uiHelperListener = (UIHelperListner) listener;
        if (listener instanceof MessageFilter)
            messageFilter = (MessageFilter) listener;
        if (listener instanceof FileTransferHandler)
            fileTransferHandler = (FileTransferHandler) listener;
        if (listener instanceof AppStateListener)
            appStateListeners.add((AppStateListener) listener);

        return 0;
    }

    /**
     * Remove Listeners - remove previously added listeners such as
     * {@link MessageListener}, {@link PresenceListener} etc from getting future
     * notifications
     *
     * @param listener listeners
     */
    public static synchronized int removeListener(Object listener) {
        // Removes the object from every set it belongs to. The UIHelperListner slot is left
        // unchanged.
        if (listener instanceof MessageListener)
            messageListeners.remove((MessageListener) listener);
        if (listener instanceof PresenceListener)
            presenceListeners.remove((PresenceListener) listener);
        if (listener instanceof CallListener) {
            synchronized (callListeners) {
                callListeners.remove((CallListener) listener);
            }
        }
        if (listener instanceof ConfListener) {
            synchronized (confListeners) {
                confListeners.remove((ConfListener) listener);
            }
        }
        if (listener instanceof ConnectionListener)
            connectionListeners.remove((ConnectionListener) listener);
        if (listener instanceof EndToEndEncryptionListener)
            encryptionListeners.remove((EndToEndEncryptionListener) listener);
        if (listener instanceof ProfileListener)
            profileListeners.remove((ProfileListener) listener);
        if (listener instanceof GroupListener)
            groupListeners.remove((GroupListener) listener);
        // A single-slot entry is cleared only when it holds this exact object, so removing some
        // other filter or handler leaves the current one in place.
        if (listener instanceof MessageFilter && listener == messageFilter)
            messageFilter = null;
        if (listener instanceof FileTransferHandler && listener == fileTransferHandler)
            fileTransferHandler = null;
        if (listener instanceof AppStateListener)
            appStateListeners.remove((AppStateListener) listener);

        return 0;
    }

    /**
     * Native clock in milliseconds, as the 180000 three-minute check and the division by 1000 in
     * databaseAge treat it; needs init.
     */
    public static long getTimestamp() {
        return api.timestamp();
    }

    /**
     * Moves the conversation's profile to the recent list before a send. It is skipped when the id
     * argument is 0 or the params have no peer profile; callers pass the message id as flags.
     */
    private static void refreshMessageProfile(MessageParams params, long flags) {
        if (0 == flags)
            return;

        if (null == params.profile)
            return;

        GalvoliaProfile profile = Galvolia.getProfile(params);
        profileManager.addRecentProfile(profile, false);
    }

    /**
     * Copies the fields the native send functions read. status, peer and userFlags are not copied;
     * each caller passes the peer separately.
     */
    private static JNIAPI.JniMessageParams toJniParams(MessageParams params, long mid) {
        JNIAPI.JniMessageParams jniparams = new JNIAPI.JniMessageParams();
        jniparams.channel = params.channel;
        jniparams.type = params.type;
        jniparams.expiry = params.expiry;
        jniparams.mid = mid;
        jniparams.refid = params.refid;
        jniparams.agesent = params.agesent;
        jniparams.agerecv = params.agerecv;
        jniparams.ageread = params.ageread;
        jniparams.userdata = params.userdata;
        jniparams.threadid = params.threadid;
        jniparams.sensitivity = params.sensitivity;
        jniparams.groupid = params.groupid;
        jniparams.flags = params.flag;

        return jniparams;
    }

    /**
     * Synchronized on the class, so sends reach the native layer one at a time. An installed
     * MessageFilter also sees outgoing messages; when it rejects one, 0 is returned and nothing is
     * sent.
     */
    public synchronized static int sendMessage(MessageParams params, long mid, byte[] message) {
        if (null != messageFilter) {
            boolean allowed = messageFilter.Galvolia_onMessageFilter(params, Galvolia.ORIGIN_REALTIME, message);
            if (!allowed)
                return 0;
        }

        refreshMessageProfile(params, mid);
        JNIAPI.JniMessageParams jniparams = toJniParams(params, mid);
        return api.send_message(jniparams, params.peer, message);
    }

    /**
     * Same path without the filter. FLAG_PRESENCE is added only to the native copy, so params.flag
     * is left unchanged.
     */
    public synchronized static int sendPresence(MessageParams params, long mid, byte[] message) {
        refreshMessageProfile(params, mid);
        JNIAPI.JniMessageParams jniparams = toJniParams(params, mid);
        jniparams.flags |= FLAG_PRESENCE;
        return api.send_message(jniparams, params.peer, message);
    }

    /**
     * The text is converted with String.getBytes, which uses the platform default charset.
     */
    public static int sendMessage(MessageParams params, long mid, String message) {
        return sendMessage(params, mid, message.getBytes());
    }

    /**
     * Only the id, expiry and peer go along with the text; the other params fields are not used.
     */
    public static int sendToWebhook(MessageParams params, long mid, String message) {
        return api.webhook(mid, params.expiry, params.peer, message);
    }

    /**
     * Stores the message through the normal native send with FLAG_SAVECUSTOM added. Both the
     * filter and the profile refresh are skipped.
     */
    public synchronized static int saveCustomMessage(MessageParams params, long mid, byte[] message) {
        JNIAPI.JniMessageParams jniparams = toJniParams(params, mid);
        jniparams.flags |= FLAG_SAVECUSTOM;
        return api.send_message(jniparams, params.peer, message);
    }

    public static int saveCustomMessage(MessageParams params, long mid, String message) {
        return saveCustomMessage(params, mid, message.getBytes());
    }

    /**
     * A zero id is replaced by a native random id. The status is forced to MSGSTATUS_CUSTOM, which
     * isSavedMessage reports, and the message then passes through sendMessage, filter included.
     */
    public static int addCustomMessage(MessageParams params, long mid, byte[] message) {
        if (0 == mid)
            mid = Galvolia.random();

        params.status = Galvolia.MSGSTATUS_CUSTOM;
        return sendMessage(params, mid, message);
    }

    public static int addCustomMessage(MessageParams params, long mid, String message) {
        return addCustomMessage(params, mid, message.getBytes());
    }

    /**
     * Sends a request with channel -1 and no peer or body.
     */
    public static void sendMessages() {
        JNIAPI.JniMessageParams params = new JNIAPI.JniMessageParams();
        params.channel = -1;
        api.send_message(params, null, null);
    }

    /**
     * True when the native resend returns 0.
     */
    public static boolean resend(long messageId) {
        return (0 == api.resend(messageId));
    }

    /**
     * Returns false when no transfer handler is set. When caching is enabled on the FileInfo, an
     * upload reuses a cached URL for the same path and completes at once through
     * updateFileTransferProgress, without calling the handler.
     */
    public static boolean startFileTransfer(FileInfo fi) {
        if (null == fileTransferHandler)
            return false;

        if (FileInfo.MODE_UPLOAD == fi.mode) {
            fi.status = FileInfo.STATUS_INPROGRESS;
            fi.progress = 0;

            if (fi.enableCache) {
                String path = fi.getPath();
                String url = fileCache.getCached(path);
                if (!TextUtils.isEmpty(url)) {
                    fi.cachedTransfer = true;
                    fi.setUrl(url);
                    updateFileTransferProgress(fi, 100, FileInfo.STATUS_INPROGRESS);
                    return true;
                }
            }

            // When the handler declines, the entry leaves fileCache and goes back to idle so it
            // can be started again.
            boolean r = fileTransferHandler.Galvolia_onStartFileTransfer(fi);
            if (!r) {
                fileCache.removeFileInfo(fi);
                fi.status = FileInfo.STATUS_IDLE;
            }

            return r;
        }

        // A download without a local path gets one derived from the URL: images go under Images/,
        // videos and audio under Videos/, and anything else under Files/ by the URL's file name.
        int progress = 0;
        boolean updateDb = false;
        if (null == fi.filePath) {
            String ext = FileUtils.getExtension(fi.url);
            String name = FileUtils.getFileName(fi.url);
            if (FileInfo.TYPE_IMAGE == fi.type) {
                fi.filePath = FileUtils.getFilePathForUrl(basePath, imagesDirName, fi.url, true, false);
            } else if (FileInfo.TYPE_VIDEO == fi.type) {
                fi.filePath = FileUtils.getFilePathForUrl(basePath, videosDirName, fi.url, true, false);
            } else if (FileInfo.TYPE_AUDIO == fi.type) {
                fi.filePath = FileUtils.getFilePathForUrl(basePath, videosDirName, fi.url, true, false);
            } else {
                fi.filePath = filesDirName + name;
            }

            // If a file already at that path has exactly the expected size, the download counts as
            // done. A file of another size is left untouched, and a new unique name with an IMG-,
            // VID-, AUD- or FILE- prefix is generated instead. For example, expected size 5000
            // with 5000 bytes on disk goes straight to 100 percent.
            File file = new File(fi.getPath());
            int flen = (int) file.length();
            if (flen > 0) {
                if (flen == fi.size) {
                    // file already downloaded
                    progress = 100;
                } else {
                    if (FileInfo.TYPE_IMAGE == fi.type) {
                        fi.filePath = FileUtils.generateFileName(basePath, imagesDirName, "IMG-", "jpg", true, false);
                    } else if (FileInfo.TYPE_VIDEO == fi.type) {
                        fi.filePath = FileUtils.generateFileName(basePath, videosDirName, "VID-", ext, true, false);
                    } else if (FileInfo.TYPE_AUDIO == fi.type) {
                        fi.filePath = FileUtils.generateFileName(basePath, videosDirName, "AUD-", ext, true, false);
                    } else {
                        fi.filePath = FileUtils.generateFileName(basePath, filesDirName, "FILE-", ext, true, false);
                    }
                }
            }
            // A newly chosen path is written back to the stored message, so later reports for it
            // reuse the path.
            updateDb = true;
        }

        fi.status = FileInfo.STATUS_INPROGRESS;
        fi.progress = progress;
        if (updateDb)
            api.update_message(fi.mid, 0, -1, null, fi.filePath);

        // A file that is already complete bypasses the handler. It is reported as 100 percent in
        // progress, which the handler thread then turns into completion.
        if (100 == progress) {
            updateFileTransferProgress(fi, 100, FileInfo.STATUS_INPROGRESS);
            return true;
        }

        boolean r = fileTransferHandler.Galvolia_onStartFileTransfer(fi);
        if (!r) {
            fileCache.removeFileInfo(fi);
            fi.status = FileInfo.STATUS_IDLE;
        }

        return r;
    }

    /**
     * The RETRYLATER status set here sticks, because updateFileTransferProgress will not overwrite
     * it with the handler's status. The result is the handler's answer, or false when no handler
     * is set.
     */
    public static boolean stopFileTransfer(FileInfo fi) {
        if (null != fi)
            fi.status = FileInfo.STATUS_RETRYLATER;

        if (null != fileTransferHandler)
            return fileTransferHandler.Galvolia_onStopFileTransfer(fi);

        return false;
    }

    /**
     * Transfer handlers call this, from any thread, to report progress; it is synchronized on the
     * class. Reports for a file already marked transferred are ignored and return false.
     */
    public synchronized static boolean updateFileTransferProgress(FileInfo fi, int progress, int status) {
        if (fi.transferred) {
            return false;
        }

        fi.progress = progress;
        if (fi.status != FileInfo.STATUS_RETRYLATER)
            fi.status = status;

        Bundle b = new Bundle();
        b.putLong("mid", fi.mid);
        b.putInt("progress", fi.progress);

        // A final report, meaning 100 percent or any status other than in progress, ends the cache
        // entry. A finished upload has its path cached with its URL unless the URL itself came
        // from the cache, and a finished message download goes to the media scanner when scanning
        // is enabled.
        if (FileInfo.STATUS_INPROGRESS != fi.status || 100 == fi.progress) {
            if (FileInfo.MODE_UPLOAD == fi.mode && 100 == fi.progress && !fi.cachedTransfer)
                fileCache.putCached(fi.getPath(), fi.getUrl());

            if (galleryScanEnabled && FileInfo.MODE_DOWNLOAD == fi.mode && 100 == fi.progress && FileInfo.SOURCE_MESSAGE == fi.source) {
                FileUtils.scanMedia(context, fi.getPath());
            }

            fileCache.removeFileInfo(fi);
        }

        // The rest of the work happens on the handler thread under WHAT_FILE_PROGRESS, with the
        // FileInfo as msg.obj.
        sendToHandler(b, WHAT_FILE_PROGRESS, fi);
        return true;
    }

    /**
     * With upload false, the message goes out as a placeholder flagged FLAG_FILE_DOWNLOAD. With
     * upload true, it is flagged FLAG_FILETRANSFERRED, that bit is cleared from the params, and an
     * empty URL is replaced by the file name. Returns -1 when fi or its params are null.
     */
    private static int sendFileMessage(FileInfo fi, boolean upload) {
        if (null == fi)
            return -1;

        if (null == fi.params)
            return -1;

        int r;

        long flags = FLAG_FILE_DOWNLOAD;
        MessageParams params = fi.params;
        if (upload) {
            flags = FLAG_FILETRANSFERRED;
            params.flag = params.flag & (~FLAG_FILE_DOWNLOAD);
            if (TextUtils.isEmpty(fi.url))
                fi.url = FileUtils.getFileName(fi.filePath);

            refreshMessageProfile(params, fi.mid);
        }

        JNIAPI.JniMessageParams jniparams = toJniParams(params, fi.mid);
        jniparams.flags |= flags;
        r = api.send_messagebundle(jniparams, params.peer, fi.type,
                fi.size, fi.url, fi.filePath, fi.thumbnailSend, fi.thumbnailView,
                fi.title, fi.message, fi.launchUrl, fi.lat, fi.lon);

        // After a successful placeholder send the thumbnails are kept, because the final send
        // after the upload includes them again. They are dropped after the final send or after any
        // failed send.
        if (upload || 0 != r) {
            fi.thumbnailView = null;
            fi.thumbnailSend = null;
        }

        return r;
    }

    /**
     * Prepares fi for upload and sends it. Images are scaled and given thumbnails, and videos get
     * thumbnails. The message is then sent either as transferred, when fi already has a URL, or as
     * a placeholder followed by startFileTransfer. Returns -1 when there is no usable file or
     * image.
     */
    public static int sendFile(MessageParams params, long mid, FileInfo fi) {
        if (null == fi) return -1;
        if (null == params) return -1;
        if (0 == fi.mid)
            fi.mid = mid;

        int size = 0;//file size
        if (null == fi.filePath && null == fi.image)
            return -1;

        // With only an in-memory bitmap the file is treated as an image. With a path, an empty
        // file and no bitmap fails, and TYPE_AUTO is resolved from the file.
        if (null == fi.filePath) {
            fi.type = FileInfo.TYPE_IMAGE;
        } else {
            File f = new File(fi.filePath);
            size = (int) f.length();
            if (0 == size && null == fi.image) {
                return -1;
            }

            if (FileInfo.TYPE_AUTO == fi.type) {
                fi.type = BitmapStore.getFileType(fi.filePath);
            }
        }

        // maxDimension defaults to 1280 and is raised to at least thumbnailMaxWidth; for example,
        // 200 with a thumbnailMaxWidth of 300 becomes 300. maxSize defaults to 300 KiB.
        if (0 == fi.maxDimension)
            fi.maxDimension = FileInfo.DEFAULT_MAX_DIMENSION;
        else if (fi.maxDimension < thumbnailMaxWidth)
            fi.maxDimension = thumbnailMaxWidth;

        if (0 == fi.maxSize)
            fi.maxSize = FileInfo.MAX_UNSCALED_FILE_SIZE;

        if (FileInfo.TYPE_IMAGE == fi.type) {
            Bitmap bmp = null;
            BitmapDecoder.DecodeOptions o = new BitmapDecoder.DecodeOptions();
            // A supplied bitmap is scaled to fit maxDimension, and the original is recycled if a
            // new bitmap was made. Otherwise the file is decoded already bounded to that size.
            if (null != fi.image) {
                bmp = BitmapDecoder.scaleBitmap(fi.image, fi.maxDimension, BitmapDecoder.ScaleMode.FIT, o);
                if (fi.image != bmp)
                    fi.image.recycle();
            } else {
                bmp = BitmapDecoder.decodeBounded(fi.filePath, fi.maxDimension, BitmapDecoder.ScaleMode.FIT, o);
            }
            if (null == bmp)
                return -1;

            // Two thumbnails are made: a view thumbnail up to thumbnailMaxWidth at quality 50 that
            // stays local, and a 200-pixel one at quality 30 that travels with the message.
            fi.thumbnailView = BitmapStore.getThumbnail(bmp, thumbnailMaxWidth, thumbnailMaxWidth, THUMB_VIEW_QUALITY, 0);
            fi.thumbnailSend = BitmapStore.getThumbnail(bmp, THUMB_VIEW_SIZE, THUMB_VIEW_SIZE, THUMB_SEND_QUALITY, THUMB_SEND_FLAGS);

            String relPath;
            // A file already under basePath, but not in Temp/, is referenced by its relative path
            // and marked as possibly already on the server. Any other file is stored in Sent/
            // first, so the message never depends on a path outside the Galvolia tree.
            if (null != fi.filePath && fi.filePath.startsWith(basePath) && (!fi.filePath.startsWith(getTempFilesPath()))) {
                relPath = fi.filePath.substring(basePath.length());
                fi.mayExistOnServer = true;
            } else {
                //If file is external to galvolia directory, save it as local
                relPath = FileUtils.generateFileName(basePath, sentDirName, "IMG-", "jpg", true, false);
                String outPath = basePath + relPath;

                // The original file is copied unchanged when no bitmap was supplied and either
                // decoding needed no scaling or the file is under maxSize. Otherwise the scaled
                // bitmap is saved at quality 70. For example, a 200 KiB photo that was scaled is
                // still copied as it is, because it is under the 300 KiB default.
                if (null == fi.image && (!o.scaled || size < fi.maxSize)) {
                    if (!FileUtils.copyFile(fi.filePath, outPath)) {
                        return -1;
                    }
                } else if (!BitmapStore.saveBitmap(bmp, outPath, 70)) {
                    return -1;
                }
            }

            // From here on filePath is relative to basePath, and getPath rebuilds the absolute
            // path. The small view thumbnail replaces the full bitmap in memory.
            fi.filePath = relPath;
            bmp.recycle();
            fi.image = BitmapStore.fromBytes(fi.thumbnailView);
        } else if (FileInfo.TYPE_VIDEO == fi.type) {
            // Videos get thumbnails from the file, or from a supplied preview bitmap that is then
            // recycled. A send thumbnail made from a bitmap uses flags 0.
            if (null == fi.image) {
                fi.thumbnailView = BitmapStore.getThumbnail(fi.filePath, thumbnailMaxWidth, thumbnailMaxWidth, THUMB_VIEW_QUALITY, 0);
                fi.thumbnailSend = BitmapStore.getThumbnail(fi.filePath, THUMB_VIEW_SIZE, THUMB_VIEW_SIZE, THUMB_SEND_QUALITY, THUMB_SEND_FLAGS);
            } else {
                fi.thumbnailView = BitmapStore.getThumbnail(fi.image, thumbnailMaxWidth, thumbnailMaxWidth, THUMB_VIEW_QUALITY, 0);
                fi.thumbnailSend = BitmapStore.getThumbnail(fi.image, THUMB_VIEW_SIZE, THUMB_VIEW_SIZE, THUMB_SEND_QUALITY, 0);
                fi.image.recycle();
            }
            fi.image = BitmapStore.fromBytes(fi.thumbnailView);
        }

        // If no thumbnail could be made, media types fall back to TYPE_OTHER, and such files then
        // get their file name as title.
        if (null == fi.thumbnailSend && null == fi.thumbnailView &&
                (FileInfo.TYPE_IMAGE == fi.type || FileInfo.TYPE_VIDEO == fi.type || FileInfo.TYPE_AUTO == fi.type))
            fi.type = FileInfo.TYPE_OTHER;

        if (FileInfo.TYPE_OTHER == fi.type && null == fi.title)
            fi.title = FileUtils.getFileName(fi.filePath);

        fi.mode = FileInfo.MODE_UPLOAD;
        fi.params = params;
        // The size is taken from the stored file, which for images may be the scaled copy in
        // Sent/.
        fi.size = (int) new File(fi.getPath()).length();
        if (0 == fi.size)
            return -1;

        // Without a URL, the placeholder is sent first, and the upload starts only if that send
        // returned 0. The completion handler later sends the message again with the URL.
        int r = sendFileMessage(fi, !TextUtils.isEmpty(fi.url));
        if (TextUtils.isEmpty(fi.url) && 0 == r) {
            startFileTransfer(fi);
            return 0;
        }

        return r;
    }

    /**
     * A location is sent as a message bundle with file type 0 and no file fields; its coordinates
     * are narrowed to float.
     */
    public static int sendLocation(MessageParams params, long mid, Location l) {
        refreshMessageProfile(params, mid);
        JNIAPI.JniMessageParams jniparams = toJniParams(params, mid);
        return api.send_messagebundle(jniparams, params.peer, 0, 0, null, null, null, null,
                l.title, l.message, null, (float) l.lat, (float) l.lon);
    }

    /**
     * Forwards the stored message refmid as the new message mid.
     */
    public static int forwardMessage(MessageParams params, long mid, long refmid) {
        refreshMessageProfile(params, mid);
        JNIAPI.JniMessageParams jniparams = toJniParams(params, mid);
        return api.forward_message(jniparams, params.peer, refmid);
    }

    /**
     * Downloads a static map image for the location into a generated LOC- file under basePath,
     * then stores it with the message. A location already downloading is skipped. The listener is
     * held weakly, so a closed screen is not kept alive.
     */
    public static void updateLocationImage(final MessageParams params, final Location l, MessageListener listener) {
        if (l.downloadInProgress)
            return;
        final String path;
        final Location location = l;
        final WeakReference<MessageListener> weakListener = new WeakReference<MessageListener>(listener);

        l.downloadInProgress = true;
        String url = api.get_mapimage_url((float) l.lat, (float) l.lon, thumbnailMaxWidth, l.zoom, l.title);
        path = FileUtils.generateFileName(basePath, "", "LOC-", "jpg", false, true);

        Http http = new Http();
        http.url = url;
        http.downloadFile = path;
        http.resume = true;
        http.maxRetries = 10;
        http.notifyOnCompleteOnly = true;

        // Only the final 100 percent report is handled. The file is read, deleted and decoded, and
        // the image is saved as the message thumbnail; after a 100 ms pause it goes to the
        // listener if that still exists. Exceptions are swallowed, and every report returns true.
        http.listener = new HttpListener() {
            @Override
            public final boolean Galvolia_onHttpProgress(Http http, int state, int percent) {
                if (100 != percent)
                    return true;

                try {
                    byte[] data = FileUtils.readFile(path, true);
                    deleteFile(path);

                    location.image = BitmapStore.fromBytes(data);
                    if (null == location.image)
                        return true;

                    location.update = true;
                    api.update_message(location.mid, 0, -1, data, null);

                    Thread.sleep(100);
                    MessageListener mlistener = weakListener.get();
                    if (null != mlistener)
                        mlistener.Galvolia_onLocation(params, location);
                } catch (Exception e) {

                }

                return true;
            }
        };

        http.execute();
    }

    /**
     * Nothing is sent unless the client is online; in that case 0 is returned.
     */
    public static int sendActivity(MessageParams params, long mid, long activity, long d, int conv) {
        if (Galvolia.STATUS_ONLINE != getConnectionStatus())
            return 0;

        refreshMessageProfile(params, mid);
        JNIAPI.JniMessageParams jniparams = toJniParams(params, mid);
        return api.send_activity(jniparams, params.peer, activity, d, conv);
    }

    /**
     * This overload passes 0 as the activity value and dur as the conv argument.
     */
    public static int sendActivity(MessageParams params, long mid, int activity, int dur) {
        return sendActivity(params, mid, activity, 0, dur);
    }

    public static int setBufferLen(int bytes, boolean enable) {
        return api.set_bufferlen(bytes, (enable) ? 1 : 0);
    }

    public static int sendReadReceipt(int status, String address, long messageId, long groupId) {
        return api.send_readreceipt(status, address, messageId, groupId);
    }

    private static boolean isReadSessionActive() {
        return readSessionActive;
    }

    /**
     * Each setter passes -1 for the policy argument it does not set, and the getter passes -1 for
     * both.
     */
    public static int setMessageRetractionInterval(long interval) {
        return api.delete_policy(interval, -1);
    }

    public static int getMessageRetractionInterval() {
        return api.delete_policy(-1, -1);
    }

    public static void setRemoteRetractionPolicy(long policy) {
        api.delete_policy(-1, policy);
    }

    public static void setMessageRetractionPolicy(long policy) {
        setRemoteRetractionPolicy(policy);
    }

    /**
     * The wipe methods pass 1 as the second native argument and the delete methods pass 0; the
     * third argument carries the remote retraction choice, which wipeAndRecall always sets.
     */
    public static int wipeAndRecallMessages(long[] ids) {
        return api.delete_message_ids(ids, 1, 1);
    }

    public static int wipeAndRecallMessage(long id) {
        long[] m = new long[1];
        m[0] = id;
        return wipeAndRecallMessages(m);
    }

    public static int wipeMessages(long[] ids, boolean retractRemote) {
        int rp = retractRemote ? 1 : 0;
        return api.delete_message_ids(ids, 1, rp);
    }

    public static int wipeMessages(long[] ids) {
        return wipeMessages(ids, false);
    }

    public static int wipeMessage(long id, boolean retractRemote) {
        long[] m = new long[1];
        m[0] = id;
        return wipeMessages(m, retractRemote);
    }

    public static int wipeMessage(long id) {
        return wipeMessage(id, false);
    }

    public static int deleteMessages(long[] ids, boolean retractRemote) {
        int rp = retractRemote ? 1 : 0;
        return api.delete_message_ids(ids, 0, rp);
    }

    public static int deleteMessage(long id, boolean retractRemote) {
        long[] m = new long[1];
        m[0] = id;
        return deleteMessages(m, retractRemote);
    }

    public static int deleteMessage(long id) {
        return deleteMessage(id, false);
    }

    public static int deleteMessages(long[] ids) {
        return deleteMessages(ids, false);
    }

    /**
     * With no flags, no address and a group id, an inactive group's profile is removed from the
     * profile manager before its messages are deleted. An empty address string is sent as null.
     */
    public static int deleteMessages(String addresses, long groupId, long flags) {
        if (0 == flags && TextUtils.isEmpty(addresses) && groupId > 0) {
            GalvoliaProfile profile = getProfile(groupId);
            if (null != profile && !profile.isActive()) {
                profileManager.removeProfile(profile);
            }
        }
        if (TextUtils.isEmpty(addresses))
            addresses = null;

        return api.delete_messages(0, addresses, groupId, flags);
    }

    public static boolean isProfileLookupEnabled() {
        return profileLookupEnabled;
    }

    public static void enableProfileLookup(boolean enable) {
        profileLookupEnabled = enable;
    }

    public static void updateLookups() {
        profileManager.retryLookups();
    }

    /**
     * Does nothing when lookups are disabled. Otherwise it builds the sorted profile list on a new
     * thread and discards the result.
     */
    public static void lookupProfiles() {
        if (!profileLookupEnabled) return;

        runInNewThread(new Runnable() {
            @Override
            public final void run() {
                // ignore the return value;
                Galvolia.getSortedUserProfiles();
            }
        });
    }

    public static GalvoliaSelfProfile getSelfProfile() {
        return profileManager.selfProfile;
    }

    public static GalvoliaProfile getProfileIfExists(String address) {
        return profileManager.getProfile(address, 0);
    }

    public static GalvoliaProfile getProfileIfExists(long groupId) {
        return profileManager.getProfile(null, groupId);
    }

    public static GalvoliaProfile getProfile(String address) {
        return getProfile(address, 0);
    }

    public static GalvoliaProfile getProfile(long groupId) {
        return getProfile(null, groupId);
    }

    public static GalvoliaProfile getProfile(MessageParams p) {
        return getProfile(p.peer, p.groupid);
    }

    /**
     * Null before init or when neither an address nor a group is given; otherwise the profile is
     * fetched or created. getProfileIfExists uses the manager's plain lookup instead.
     */
    public static GalvoliaProfile getProfile(String address, long groupId) {
        if (null == profileManager) return null;
        if (TextUtils.isEmpty(address) && 0 == groupId)
            return null;

        return profileManager.getOrCreateProfile(address, groupId);
    }

    public static boolean isAutoSyncContactsEnabled() {
        return autoSyncContactsEnabled;
    }

    /**
     * Ignored before init, so the cached flag changes only when the native side is told as well.
     */
    public static void enableAutoSyncContacts(boolean enabled) {
        if (null == api) return;
        autoSyncContactsEnabled = enabled;
        api.enable_autosync_contact((enabled) ? 1 : 0);
    }

    /**
     * The sync variants differ only in the fifth native argument: 1 for the syncAndUpdate forms
     * and 0 for the sync forms.
     */
    public static void syncAndUpdateContacts(String[] addresses, boolean ok, boolean deleted, int flags, boolean validation) {
        api.add_contacts(addresses, (ok) ? 1 : 0, (deleted) ? 1 : 0, flags, 1, (validation) ? 1 : 0);
    }

    public static void syncAndUpdateContact(String address, boolean ok, boolean deleted, int flags, boolean validation) {
        String[] addresses = new String[1];
        addresses[0] = address;
        syncAndUpdateContacts(addresses, ok, deleted, flags, validation);
    }

    public static void syncContacts(String[] addresses, boolean ok, boolean deleted, int flags, boolean validation) {
        api.add_contacts(addresses, (ok) ? 1 : 0, (deleted) ? 1 : 0, flags, 0, (validation) ? 1 : 0);
    }

    public static void syncContact(String address, boolean deleted, boolean watch, int op, boolean validation) {
        String[] addresses = new String[1];
        addresses[0] = address;
        syncContacts(addresses, deleted, watch, op, validation);
    }

    /**
     * Passes no addresses, with validation set to 1.
     */
    public static void syncContacts() {
        api.add_contacts(null, 0, 0, 0, 0, 1);
    }

    /**
     * Returns All User Profiles (any profiles other than self and groups)
     *
     * @return list of profiles
     */
    public static ConcurrentHashMap<String, GalvoliaProfile> getUserProfiles() {
        // Returns the manager's live map itself.
        return profileManager.profilesByKey;
    }

    /**
     * Returns All User Profiles, sorted
     *
     * @return list of profiles
     */
    public static ArrayList<GalvoliaProfile> getSortedUserProfiles() {
        return profileManager.getSortedProfiles();
    }

    /**
     * Returns User Profiles that are set as recent
     *
     * @return list of profiles
     */
    public static ArrayList<GalvoliaProfile> getRecentUserProfiles() {
        return profileManager.recentProfiles;
    }

    /**
     * The cache is invalidated before the filter changes, so the next listing is rebuilt with the
     * new filter.
     */
    public static void hideInactiveGroupProfiles(boolean mode) {
        profileManager.invalidateCache();
        profileManager.setFilterHidden(mode);
    }

    /**
     * The listener is registered first, which yields the local id that links the native result to
     * it. Missing settings fall back to defaults, and GroupManager packs the call flags and the
     * resolution into one value. Always returns true.
     */
    public static boolean createGroup(GalvoliaGroupProfile.GroupSettings gs, GroupListener listener) {
        long lid = groupManager.registerListener(listener);
        if (null == gs) gs = new GalvoliaGroupProfile.GroupSettings();
        long callFlags = GroupManager.encodeCallFlags(gs.callFlags, gs.videoResolution);
        api.group_set(lid, 0, gs.flags, callFlags, gs.callDuration, gs.name);
        return true;
    }

    public static boolean createGroup(String name, long flags, GroupListener listener) {
        GalvoliaGroupProfile.GroupSettings gs = new GalvoliaGroupProfile.GroupSettings();
        gs.name = name;
        gs.flags = flags;
        return createGroup(gs, listener);
    }

    public static int cancel(int type, long tag) {
        return api.cancel(type, tag);
    }

    /**
     * Runs once until stop and returns -1 if already started. It opens the default database if
     * none was set, marks the client started so lifecycle callbacks begin reconnecting, and sends
     * foreground mode 1 only when the app is in front and unlocked. It then starts the native
     * engine and returns its result.
     */
    public static int start() {
        if (started) return -1;

        if (!databaseSet)
            setDatabase(null, 0);

        started = true;
        int mode = 0;
        if (isAppInForeground() && !TextSanitizer.isDeviceLocked(Galvolia.context))
            mode = 1;

        api.foreground(mode);
        return api.start();
    }

    /**
     * Clears started first, so lifecycle events stop reconnecting. With unsubscribe true, a
     * STATUS_SHUTDOWN event reaches connection listeners through on_status, just as a native
     * report would.
     */
    public static int stop(boolean unsubscribe) {
        started = false;
        int r = api.stop();

        if (unsubscribe)
            on_status(STATUS_SHUTDOWN, 0, 0, null);

        return r;
    }

    /**
     * A locked device always forces mode 0, whatever the caller asked for. Returns false only
     * before init.
     */
    private static boolean reconnectWithNetworkMode(int flags) {
        if (null == api) {
            return false;
        }

        if (TextSanitizer.isDeviceLocked(Galvolia.context))
            flags = 0;

        api.reconnect(flags);
        return true;
    }

    /**
     * A positive native result means true; before init the answer is false.
     */
    public static boolean isAccountSuspended() {
        if (null == api) return false;
        int suspended = api.is_suspended();
        if (suspended > 0)
            return true;

        return false;
    }

    public static boolean isAccountPaid() {
        if (null == api) return false;
        int paid = api.is_account_paid();
        if (paid > 0)
            return true;

        return false;
    }

    /**
     * Returns 0 before init.
     */
    public static long getUid() {
        if (null == api) return 0;
        return api.get_uid(null);
    }

    public static String getAddress() {
        if (null == api) return null;
        return api.get_address();
    }

    /**
     * A name set here takes precedence over the native name in getAppName.
     */
    public static void setAppName(String appName) {
        Galvolia.appName = appName;
    }

    public static String getAppName() {
        if (!TextUtils.isEmpty(appName)) return appName;
        if (null == api) return "";
        return api.get_appname();
    }

    /**
     * Returns 0 before init.
     */
    public static long random() {
        if (null == api) return 0;
        return api.random();
    }

    public static int getMessageWidthInPixel() {
        return messageWidthPixels;
    }

    /**
     * Accepts 30 to 95 percent; anything else returns false and leaves the widths unchanged. For
     * example, a 720-pixel screen at 50 percent gives 360 pixels for both widths, and at 75
     * percent the message width is 540 while the thumbnail cap stays at 400.
     */
    public static boolean setMessageWidthInPercent(int percent) {
        if (percent > 95 || percent < 30)
            return false;

        messageWidthPixels = ((screenWidthPixels * percent) / 100);
        thumbnailMaxWidth = messageWidthPixels;

        if (thumbnailMaxWidth > 400)
            thumbnailMaxWidth = 400;

        return true;
    }

    public static MessageFilter getMessageFilter() {
        return messageFilter;
    }

    public static UIHelperListner getUIHelperListner() {
        return uiHelperListener;
    }

    public static void launchLocation(Context ctx, Location l) {
        FileUtils.launchLocation(ctx, l);
    }

    public static void launchFile(Context ctx, String url) {
        FileUtils.launchFile(ctx, url);
    }

    public static Uri uriFromFile(Context ctx, String path) {
        return FileUtils.uriFromFile(ctx, path);
    }

    /**
     * Starts a new plain thread on every call and always returns true.
     */
    private static boolean runInNewThread(Runnable r) {
        Thread t = new Thread(r);
        t.start();
        return true;
    }

    /**
     * Uses a GET when method is empty and a request with the given method and headers otherwise.
     * Any exception yields null.
     */
    public static String fetch_deprecated(String base, Bundle p, String method, String headers, int connectTimeoutMillis) {
        String response = null;
        try {
            response = TextUtils.isEmpty(method) ? HttpUtils.get(base, p) : HttpUtils.request(null, base, method, p, headers, null);
        } catch (Exception e) {
        }
        return response;
    }

    /**
     * Runs on its own thread, and any exception is swallowed.
     */
    public static void download_deprecated(final Object context, final String url, final String method,
                                           final int connectTimeoutMillis, final HttpUtils.ProgressListener l) {
        runInNewThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    HttpUtils.download(context, url, method, connectTimeoutMillis, l);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Runs on its own thread, and any exception is swallowed.
     */
    public static void upload_deprecated(final Object context, final String base, final String fileParamName,
                                         final Bundle otherParams, final String headers, int connectTimeoutMillis,
                                         final HttpUtils.ProgressListener l) {
        runInNewThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    HttpUtils.request(context, base, fileParamName, otherParams, headers, l);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * App keys carry the "app_" prefix, which keeps them apart from the unprefixed internal keys
     * used here, such as "initts" and "crashsign". Mode 1 writes the value, and a native result of
     * 0 counts as success.
     */
    public static boolean setKey(String key, String value) {
        key = KEY_PREFIX + key;
        int r = api.access_key(key, value, 1);
        return (0 == r);
    }

    public static String readKey(String key) {
        key = KEY_PREFIX + key;
        byte[] bytes = api.read_key(key);
        return GalvoliaUtils.byteToString(bytes);
    }

    /**
     * Mode 2 deletes the key. Unlike setKey, success here is a native result of 1.
     */
    public static boolean deleteKey(String key) {
        key = KEY_PREFIX + key;
        int r = api.access_key(key, null, 2);
        if (1 == r)
            return true;

        return false;
    }

    /**
     * Returns false when the source cannot be decoded. If no scaling was needed, the file is
     * copied unchanged; otherwise the scaled bitmap is written at quality 70.
     */
    public static boolean resizeImage(String src, int dw, int dh, boolean crop, String dst) {
        BitmapDecoder.DecodeOptions o = new BitmapDecoder.DecodeOptions();
        Bitmap bmp = BitmapDecoder.decodeScaled(src, dw, dh, (crop) ? BitmapDecoder.ScaleMode.CROP : BitmapDecoder.ScaleMode.FIT, o);

        if (null == bmp)
            return false; //cannot decode

        if (!o.scaled)
            return FileUtils.copyFile(src, dst); //nothing to change

        return BitmapStore.saveBitmap(bmp, dst, 70);
    }

    /**
     * Returns the base path under which files are stored
     */
    public static String getBasePath() {
        return basePath;
    }

    /**
     * Audio and every other unlisted type map to Files/; only images, videos, profile images and
     * profile thumbnails have folders of their own.
     */
    public static String getFilePath(int type) {
        if (FileInfo.TYPE_IMAGE == type)
            return basePath + imagesDirName;
        else if (FileInfo.TYPE_VIDEO == type)
            return basePath + videosDirName;
        else if (FileInfo.TYPE_PROFILEIMAGE == type)
            return basePath + profilesDirName;
        else if (FileInfo.TYPE_PROFILETHUMBNAIL == type)
            return basePath + profileThumbsDirName;

        return basePath + filesDirName;
    }

    public static String getTempFilesPath() {
        return basePath + tempDirName;
    }

    /**
     * The external cache directory is used only when asked for; otherwise the internal one is
     * returned.
     */
    public static String getCachePath(boolean external) {
        if (external)
            return context.getExternalCacheDir().getAbsolutePath();

        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * A null path skips directory creation and is passed to writeFile as it is.
     */
    public static boolean createFile(String path, String filename, byte[] data, boolean overwrite) {
        if (null != path && !FileUtils.createPath(path))
            return false;

        return FileUtils.writeFile(path, filename, data, overwrite);
    }

    public static boolean createPath(String path) {
        return FileUtils.createPath(path);
    }

    /**
     * An empty or null path is reported as missing.
     */
    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path))
            return false;

        File file = new File(path);
        return file.exists();
    }

    public static boolean renameFile(String src, String dst, boolean overwrite) {
        return FileUtils.renameFile(src, dst, overwrite);
    }

    public static boolean copyFile(String src, String dst) {
        return FileUtils.copyFile(src, dst);
    }

    public static void deleteFile(String path) {
        FileUtils.deleteFile(path);
    }

    /**
     * Looks up or creates the entry in fileCache, so the handler and callers share one FileInfo
     * for a file while it is cached.
     */
    public static FileInfo getFileInstance(MessageParams p, long mid, int mode, int source, int type, String filePath, String url, FileTransferListener listener) {
        return fileCache.getOrCreateFileInfo(p, mid, mode, type, source, filePath, url, listener);
    }

    public static byte[] getThumbnail(String path, int width, int height, int quality, int flags) {
        return BitmapStore.getThumbnail(path, width, height, quality, flags);
    }

    public static byte[] getThumbnail(Bitmap bmp, int width, int height, int quality, int flags) {
        return BitmapStore.getThumbnail(bmp, width, height, quality, flags);
    }

    public static Bitmap getBitmapFromBuffer(byte[] jpeg) {
        return BitmapStore.fromBytes(jpeg);
    }

    /**
     * Clears the profile manager and always returns true; needs init.
     */
    public static boolean reset() {
        profileManager.clear();
        return true;
    }

    public static boolean resetDatabase(int flags) {
        api.reset_database(flags);
        return true;
    }

    public static void setCallInterface(int type, long flags) {
        api.set_call_interface(type, flags);
    }

    public static void setCallStatus(int status, String sdp) {
        api.rtc_update(status, sdp);
    }

    public static boolean isUiThread() {
        return FileUtils.isUiThread();
    }

    protected static JNIAPI getJniApi() {
        return api;
    }

    public static int call(String callee, boolean video) {
        return api.call(callee, (video) ? 1 : 0);
    }

    public static int answer(boolean video) {
        return api.answer((video) ? 1 : 0);
    }

    public static int mute(boolean audio, boolean video, boolean hold) {
        return api.mute((audio) ? 1 : 0, (video) ? 1 : 0, (hold) ? 1 : 0);
    }

    public static int hold(boolean hold) {
        return api.hold((hold) ? 1 : 0);
    }

    public static int getMuteStatus() {
        return api.mute_status();
    }

    public static int hangup(long cookie) {
        return api.hangup(cookie);
    }

    public static int call_ack(boolean allow) {
        return api.call_ack((allow) ? 1 : 0);
    }

    public static int setConfig(long type, long cookie) {
        return api.set_config(type, cookie, null);
    }

    public static int setConfig(long type, String config) {
        return api.set_config(type, 0, config);
    }

    public static void call_info(long cookie, int status, int error) {
        api.call_info(cookie, status, error);
    }

    public static void setCallProcessing(int mode, int arg) {
        api.set_callprocessing(mode, arg);
    }

    public static int groupcall_start(long id) {
        return api.groupcall_start(id);
    }

    public static int groupcall_stop(long id) {
        return api.groupcall_stop(id);
    }

    public static int groupcall_create_participant(long gid, long uid) {
        return api.groupcall_create_participant(gid, uid);
    }

    public static int groupcall_call(long gid, long uid, long flags, long hint, boolean audio) {
        return api.groupcall_call(gid, uid, flags, hint, (audio) ? 1 : 0);
    }

    public static int groupcall_hangup(long gid, long uid) {
        return api.groupcall_hangup(gid, uid);
    }

    public static int groupcall_set_media(long gid, long uid, long flag, boolean audio) {
        return api.groupcall_set_media(gid, uid, flag, (audio) ? 1 : 0);
    }

    public static int groupcall_mute(long gid, long mid, boolean audio, boolean video, boolean hold) {
        return api.groupcall_mute(gid, mid, (audio) ? 1 : 0, (video) ? 1 : 0, (hold) ? 1 : 0);
    }

    public static int groupcall_sdp(long gid, long mid, long cookie, int status, String sdp, String dest, int port) {
        return api.groupcall_sdp(gid, mid, cookie, status, sdp, dest, port);
    }

    /**
     * Passes the admin ids through the generic native function with code 13.
     */
    public static void groupcall_admin(long[] admins) {
        api.native_function(13, null, null, admins);
    }

    public static void groupcall_fyi(long gid, int status, String message) {
        api.groupcall_fyi(gid, status, message);
    }

    /**
     * Pulls the file fields out of an encoded message by numbered field selector: 1 to 4 give
     * title, message, launch URL and thumbnail, and 16, 17 and 19 give type, size and URL. The
     * result is an untransferred download.
     */
    public static FileInfo decodeFileMessage(byte[] message) {
        FileInfo info = new FileInfo();
        info.title = GalvoliaUtils.byteToString(api.decode_message(message, 1));
        info.message = GalvoliaUtils.byteToString(api.decode_message(message, 2));
        info.launchUrl = GalvoliaUtils.byteToString(api.decode_message(message, 3));
        info.thumbnailView = api.decode_message(message, 4);
        info.type = GalvoliaUtils.bytesToInt(api.decode_message(message, 16));
        info.size = GalvoliaUtils.bytesToInt(api.decode_message(message, 17));
        info.url = GalvoliaUtils.byteToString(api.decode_message(message, 19));
        info.image = BitmapStore.fromBytes(info.thumbnailView);
        info.transferred = false;
        info.mode = FileInfo.MODE_DOWNLOAD;
        return info;
    }

    public static String version() {
        return "1.9.41";
    }

    /**
     * Counts calendar days before today for a time in milliseconds: 0 for today, 1 for yesterday,
     * and otherwise the whole days before the start of today plus one. Midnight is taken from the
     * system clock, not the native one, and is cached until more than a day has passed.
     */
    public static int daysElapsed(long timestamp) {
        long ms = System.currentTimeMillis(); //always use system time
        if (0 == dayStartTimestamp || ms > (dayStartTimestamp + DAY_MILLIS)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(ms);
            int h = calendar.get(Calendar.HOUR_OF_DAY);
            int m = calendar.get(Calendar.MINUTE);
            int s = calendar.get(Calendar.SECOND);
            // At 14:30:00 this subtracts (14 * 3600 + 30 * 60) * 1000 = 52200000 ms. The
            // milliseconds within the current second are not subtracted.
            dayStartTimestamp = ms - (1000 * ((h * 3600) + (m * 60) + (s)));
        }

        if (timestamp >= dayStartTimestamp) {
            return 0; //today
        } else if (timestamp >= (dayStartTimestamp - DAY_MILLIS)) {
            return 1; //yesterday
        }

        // A time 50 hours before midnight gives 50 / 24 = 2 whole days, plus 1, which is 3.
        return (((int) ((dayStartTimestamp - timestamp) / DAY_MILLIS)) + 1);
    }

    /**
     * Records when the listener was set; invokeRestartIfNeeded requires that time to be nonzero.
     */
    public static void setRestartListener(RestartListener listener) {
        restartTimestamp = (new Date()).getTime();
        restartListener = listener;
    }

    public static RestartListener getRestartListener() {
        return restartListener;
    }

    /**
     * The listener is replaced on every call, but the logger is installed only once. It uses the
     * crash log endpoint, the logsPath current at that moment and a package prefix, and reports
     * come back through onCrashLogs.
     */
    public static void initCrashHandler(CrashListener listener) {
        crashListener = listener;

        if (crashHandlerInitialized)
            return;

        crashHandlerInitialized = true;

        CrashLogger.install(Galvolia.crashLogUrl, Galvolia.logsPath, "com.galvolia.", Galvolia.getInstance());
    }

    /**
     * Only the first call in a process does anything, and it sends reports only if the crash
     * handler had been installed by then.
     */
    public static synchronized void uploadCrashLogs() {
        if (crashLogsUploaded)
            return;

        crashLogsUploaded = true;

        if (!crashHandlerInitialized)
            return;

        CrashLogger.sendPendingReports();
    }

    /**
     * Signatures are stored under "crashsign" with mode 1 only when the mode 3 call returns 0. The
     * message is kept for onCrashLogsCompleted.
     */
    @Override
    public final boolean onCrashLogs(String signature, String message) {
        Galvolia.getTimestamp();
        if (TextUtils.isEmpty(signature))
            return false;

        this.crashMessage = message;
        int r = Galvolia.api.access_key("crashsign", signature, 3);

        if (0 == r) {
            Galvolia.api.access_key("crashsign", signature, 1);
            return true;
        }

        return false;
    }

    /**
     * Passes the message kept by the last accepted onCrashLogs to the crash listener, if one is
     * set.
     */
    @Override
    public final void onCrashLogsCompleted() {
        if (null != crashListener)
            crashListener.Galvolia_onCrash(crashMessage);
    }

    /**
     * Tells each registered app-state listener the current foreground state.
     */
    private static void notifyAppStateListeners() {
        for (AppStateListener listener : appStateListeners) {
            listener.Galvolia_onForeground(appInForeground);
        }
    }

    /**
     * Both methods reconnect in mode 1 only when the app is in the foreground; in the background
     * they do nothing.
     */
    protected static void reconnectIfInForeground() {
        int mode = appInForeground ? 1 : 0;
        if (mode != 0)
            reconnectWithNetworkMode(mode);
    }

    protected static void resumeIfInForeground() {
        int mode = appInForeground ? 1 : 0;
        if (mode != 0)
            reconnectWithNetworkMode(mode);
    }

    /**
     * Process lifecycle event. appInForeground is updated even before start, so start can pick the
     * right mode; listeners and the reconnect run only once the client has started.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onMoveToForeground() {
        appInForeground = true;
        if (!started)
            return;

        notifyAppStateListeners();
        reconnectWithNetworkMode(1);
    }

    /**
     * Mirror of onMoveToForeground, which reconnects in mode 0 once the client has started.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onMoveToBackground() {
        appInForeground = false;
        if (!started)
            return;

        notifyAppStateListeners();
        reconnectWithNetworkMode(0);
    }

    public static boolean getLifecycleState() {
        return appInForeground;
    }

    /**
     * Locks the listener while calling it, so reports for files that share a listener arrive one
     * at a time. lastProgress keeps the last positive value, so a failure report at 0 still shows
     * how far the transfer got.
     */
    private static void notifyFileTransferProgress(FileInfo info) {
        if (null == info)
            return;

        FileTransferListener listener = info.getListener();
        if (null == listener)
            return;

        synchronized (listener) {
            if (info.progress > 0)
                info.lastProgress = info.progress;
            listener.Galvolia_onFileTransferProgress(info);
        }
    }

    protected static Handler getMessageHandler() {
        return messageHandler;
    }

    /**
     * Returns a new Handler on the main Looper on every call.
     */
    protected static Handler getUiHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Returns the cached value immediately; a recheck requested while disconnected reaches the
     * cache later through onNetworkChanged.
     */
    public static int getNetworkConnectivity() {
        if (CONNECTIVITY_DISCONNECTED == networkConnectivity)
            NetworkStateReceiver.recheck();

        return networkConnectivity;
    }

    /**
     * The status is cached even before the native engine is ready. It is forwarded only once api
     * exists and the library is loaded.
     */
    @Override
    public final void onNetworkChanged(int status, String data, int type, int subtype) {
        networkConnectivity = status;

        if (api == null || !JNIAPI.isLoaded()) return;
        api.set_network(status, type, subtype, 0);
    }

    /**
     * The Message carries the bundle and an optional object, which is the FileInfo for progress
     * events. An exception while posting is caught.
     */
    private static void sendToHandler(Bundle b, int type, Object obj) {
        Message msg = messageHandler.obtainMessage(type, obj);
        msg.setData(b);
        try {
            messageHandler.sendMessage(msg);
        } catch (Exception e) {
            new StringBuilder("Exception sending bundle: ").append(e);
        }
    }

    /**
     * Short form used for connection, activity, call and server events. It has no refid, read
     * session or ages, so the handler's zero defaults apply. The "msgtype" value is written, but
     * the handler switches on msg.what.
     */
    public static Bundle create_bundle(int msgtype, int channel, int type, long mid, long groupid, long ts, int status, long flag, String address, int origin) {
        Bundle b = new Bundle();
        b.putInt("msgtype", msgtype);
        b.putInt("type", type);
        b.putInt("channel", channel);
        b.putLong("id", mid);
        b.putLong("groupid", groupid);
        b.putInt("status", status);
        b.putLong("when", ts);
        b.putString("from", address);
        b.putInt("origin", origin);
        b.putLong("flag", flag);

        if (origin == Galvolia.ORIGIN_REALTIME) lastMessageTimestamp = ts;
        return b;
    }

    /**
     * Full form for message, status and file events, including the read-session id "rs" that the
     * handler uses to route stored results.
     */
    public static Bundle create_bundle(int msgtype, JNIAPI.JniMessageParams p, String from) {
        Bundle b = new Bundle();
        b.putInt("msgtype", msgtype);
        b.putInt("type", p.type);
        b.putInt("channel", p.channel);
        b.putLong("id", p.mid);
        b.putLong("groupid", p.groupid);
        b.putInt("status", p.status);
        b.putLong("when", p.when);
        b.putString("from", from);
        b.putInt("origin", p.origin);
        b.putLong("flag", p.flags);
        b.putLong("refid", p.refid);
        b.putLong("rs", p.rs);
        b.putInt("uflags", (int) p.uflags);
        b.putLong("userdata", p.userdata);
        b.putLong("threadid", p.threadid);
        b.putLong("sensitivity", p.sensitivity);

        b.putLong("agesent", p.agesent);
        b.putLong("agerecv", p.agerecv);
        b.putLong("ageread", p.ageread);

        // statusFlags is added only for status events, where
        // MessageParams.isMessageStatusInProgress reads it.
        if (WHAT_MESSAGE_STATUS == msgtype)
            b.putLong("statusFlags", p.statusFlags);

        // Only realtime messages move lastMessageTimestamp; messages read from the database do
        // not.
        if (p.origin == Galvolia.ORIGIN_REALTIME) lastMessageTimestamp = p.when;
        return b;
    }

    /**
     * Returns true if the message does not belong to a read session, otherwise
     * whether the session is still active and accepts it
     */
    public static boolean checkDBReaders(int origin, long session, long flags) {
        if (0 == session || origin == ORIGIN_REALTIME) return true;

        ReadDbSession rs = ReadDbSession.getInstance(session);
        if (null == rs) return false;
        return rs.progress(flags);
    }

    private static void testNativeCall() {
        String[] sa = new String[6];
        sa[0] = "test1";
        sa[1] = "test2";
        sa[2] = null;
        sa[3] = "fail";
        sa[4] = "no";
        sa[5] = "yes";

        byte[][] ba = new byte[3][];
        byte[] b1 = new byte[3];
        b1[0] = 5;
        b1[1] = 6;
        b1[2] = 7;

        byte[] b3 = new byte[4];
        b3[0] = 10;
        b3[1] = 11;
        b3[2] = 12;
        b3[3] = 13;

        ba[0] = b1;
        ba[1] = null;
        ba[2] = b3;

        long[] la = new long[4];
        la[0] = 1;
        la[1] = 5;
        la[2] = 10;
        la[3] = 14;

        api.native_function(1, sa, ba, la);
    }

    /**
     * Codes 10 to 13 select the contact, member, group permission and group error handlers; any
     * other code returns 0 without further work.
     */
    public static int on_native_callback(int what, String[] sa, byte[][] ba, long[] la) {
        GalvoliaUtils.NativeArgs args = new GalvoliaUtils.NativeArgs(sa, ba, la);

        if (10 == what)
            return on_contact(args);
        else if (11 == what)
            return on_member(args);
        else if (12 == what)
            return on_group_perm(args);
        else if (13 == what)
            return on_group_error(args);

        return 0;
    }

    /**
     * The native engine calls this for each incoming or stored message. It returns 0 for an empty
     * body or a filtered message, -1 when the message belongs to a read session that is gone or
     * whose listener was collected, and 1 once the message is queued to the handler.
     */
    public static int on_message(JNIAPI.JniMessageParams p, String from, byte[] message) {
        if (null == message) return 0;

        if (!checkDBReaders(p.origin, p.rs, p.flags)) return -1;

        int status = p.status;

        // The filter sees only realtime messages, and not those with status 0 or a call log
        // status. It receives fresh params with ORIGIN_FILTER, so filtering triggers no profile
        // lookup or recent-list update.
        if (null != messageFilter && p.origin == Galvolia.ORIGIN_REALTIME) {
            if (0 == status || MSGSTATUS_CALLMISSED == status || MSGSTATUS_CALLINCOMING == status || MSGSTATUS_CALLOUTGOING == status)
                ; //don't filter
            else {
                MessageParams param = new MessageParams(from, p.groupid, 0, ORIGIN_FILTER);
                param.setType(p.type);
                param.setStatus(p.status);
                param.mid = p.mid;
                param.ts = p.when;
                param.channel = p.channel;
                boolean allowed = messageFilter.Galvolia_onMessageFilter(param, Galvolia.ORIGIN_REALTIME, message);
                if (!allowed) return 0;
            }
        }

        String msg = GalvoliaUtils.byteToString(message);
        new StringBuilder("on_message from: ").append(from).append(" msg: ").append(msg);

        // The body and the call duration travel with the standard fields.
        Bundle b = create_bundle(WHAT_MESSAGE, p, from);
        b.putByteArray("data", message);
        b.putInt("duration", (int) p.callDuration);

        sendToHandler(b, WHAT_MESSAGE, null);

        return 1;
    }

    /**
     * Before bundling, the origin is forced to ORIGIN_MESSAGESTATUS and the type to 0, and "last"
     * is added.
     */
    public static void on_messagestatus(JNIAPI.JniMessageParams p, String from, int last) {
        p.origin = ORIGIN_MESSAGESTATUS;
        p.type = 0;
        Bundle b = create_bundle(WHAT_MESSAGE_STATUS, p, from);
        b.putInt("last", last);
        sendToHandler(b, WHAT_MESSAGE_STATUS, null);
    }

    /**
     * Runs on the native caller's thread. For STATUS_ONLINE it stores value1 as the token validity
     * and refreshes the self profile before the status is queued. value2 travels as the channel
     * and value1 as "substatus".
     */
    public static void on_status(int status, long value1, int value2, String from) {
        Bundle b = create_bundle(WHAT_CONNECTION, value2, 0, 0, 0, 0, status, 0, from, 0);
        if (Galvolia.STATUS_ONLINE == status) {
            accessTokenValidity = value1;
            profileManager.refreshSelf();
        }
        b.putLong("substatus", value1);
        sendToHandler(b, WHAT_CONNECTION, null);
    }

    /**
     * Activity code and value go into the bundle; the handler forwards only a nonzero activity.
     */
    public static void on_activity(int channel, long groupid, String from, long activity, long value) {
        Bundle b = create_bundle(WHAT_ACTIVITY, channel, 0, 0, groupid, 0, 0, 0, from, 0);
        b.putLong("activity", activity);
        b.putLong("activityval", value);
        sendToHandler(b, WHAT_ACTIVITY, null);
    }

    /**
     * The read-session check runs first, as in on_message. A positive fileflag marks a file
     * message; 0 or less turns the same bundle into a location event.
     */
    public static int on_file(JNIAPI.JniMessageParams p, String from, int fileflag, int filesize, String url, byte[] thumbnail, byte[] title, byte[] message, String launchurl, String filepath, int token, float lat, float lon) {
        if (!checkDBReaders(p.origin, p.rs, p.flags)) return -1;

        Bundle b = create_bundle(WHAT_FILE, p, from);
        b.putByteArray("thumbnail", thumbnail);
        b.putInt("fileflag", fileflag);
        b.putInt("filesize", filesize);
        b.putString("url", url);
        b.putString("launchurl", launchurl);
        b.putString("filepath", filepath);
        b.putString("title", GalvoliaUtils.byteToString(title));
        b.putString("message", GalvoliaUtils.byteToString(message));
        b.putFloat("lat", lat);
        b.putFloat("lon", lon);

        if (fileflag > 0)
            sendToHandler(b, WHAT_FILE, null);
        else
            sendToHandler(b, WHAT_LOCATION, null);

        return 1;
    }

    /**
     * Unknown sessions are ignored; known ones get onSync on the main thread.
     */
    public static void on_sync(long session, final int count, final long timestamp) {
        final ReadDbSession rs = ReadDbSession.getInstance(session);

        if (null == rs) return;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                rs.onSync(count, timestamp);
            }
        });
    }

    /**
     * For an incoming call, from is the caller's address. For any other status the same argument
     * carries SDP text, which is stored under "sdp", and the sender is left empty.
     */
    public static void on_call(long cookie, long callid, int status, String from, long flags, long id, long videores) {
        Bundle b = create_bundle(WHAT_CALL, 0, 0, callid, 0, 0, status, flags, (CALLSTATUS_INCOMING == status) ? from : "", 0);
        b.putLong("peerid", cookie);
        b.putLong("info", id);
        b.putLong("resolution", videores);
        if (CALLSTATUS_INCOMING != status && null != from)
            b.putString("sdp", from);

        sendToHandler(b, WHAT_CALL, null);
    }

    /**
     * Posted as a Runnable on messageHandler, so it runs on the same thread as other events. As
     * with call events, the listener set is copied into an array before the calls.
     */
    public static void on_conf_participant(final long gid, final long id, final String sdp, final String name, final long status, final long flags) {
        messageHandler.post(new Runnable() {
            @Override
            public final void run() {
                ConfListener[] listenerArray = new ConfListener[confListeners.size() + 5];

                int count = 0;
                for (ConfListener listener : confListeners) {
                    listenerArray[count] = listener;
                    count++;
                }

                for (int i = 0; i < count; i++) {
                    listenerArray[i].Galvolia_onConfParitcipant(gid, id, sdp, name, status, flags);
                }
            }
        });
    }

    /**
     * Same dispatch as on_conf_participant, with the conference call fields passed through
     * unchanged.
     */
    public static void on_conf_call(final long gid, final long hint, final int type, final long status, final long flags, final int mute, final long videores, final long uid, final String address, final String sdp, final int lport) {
        messageHandler.post(new Runnable() {
            @Override
            public final void run() {
                ConfListener[] listenerArray = new ConfListener[confListeners.size() + 5];

                int count = 0;
                for (ConfListener listener : confListeners) {
                    listenerArray[count] = listener;
                    count++;
                }

                for (int i = 0; i < count; i++) {
                    listenerArray[i].Galvolia_onConfCall(gid, hint, type, status, flags, mute, videores, uid, address, sdp, lport);
                }
            }
        });
    }

    /**
     * Reuses the call path with status CALLSTATUS_SERVER, so Galvolia_onCallServer receives the
     * server type, URL and credentials. A null address becomes the empty string.
     */
    public static void on_server(int type, String address, String username, String password) {
        Bundle b = create_bundle(WHAT_CALL, 0, type, 0, 0, 0, CALLSTATUS_SERVER, 0, "", 0);
        if (null == address)
            address = "";

        b.putString("url", address);
        b.putString("username", username);
        b.putString("password", password);
        sendToHandler(b, WHAT_CALL, null);
    }

    /**
     * Fields are read in a fixed order that must match the native packing: the group id, seven
     * strings, then five longs. A positive id makes a group profile.
     */
    public static int on_contact(GalvoliaUtils.NativeArgs args) {
        GalvoliaProfile contact;
        long id = args.nextLong(0);

        if (id > 0) {
            contact = new GalvoliaGroupProfile();
        } else {
            contact = new GalvoliaProfile();
        }

        contact.groupid = id;
        contact.address = GalvoliaUtils.byteToString(args.nextBytes());
        contact.imageUrl = GalvoliaUtils.byteToString(args.nextBytes());
        contact.name = GalvoliaUtils.byteToString(args.nextBytes());
        contact.status = GalvoliaUtils.byteToString(args.nextBytes());
        contact.info = GalvoliaUtils.byteToString(args.nextBytes());
        contact.custom = GalvoliaUtils.byteToString(args.nextBytes());
        contact.groupAdmin = GalvoliaUtils.byteToString(args.nextBytes());
        contact.uid = args.nextLong(0);
        contact.flag = args.nextLong(0);
        contact.syncFlags = args.nextLong(0);
        contact.localProfileFields = args.nextLong(0);
        contact.groupAdminFlags = args.nextLong(0);

        // A group profile's address is blanked, and a user profile loses the group admin fields.
        if (contact.groupid > 0) {
            contact.address = "";
        } else {
            contact.groupAdmin = null;
            contact.groupAdminFlags = 0;
        }

        // The self-profile flag takes precedence over the deleted sync flag. Otherwise a deleted
        // contact is removed, and any other contact is stored or updated.
        if ((contact.flag & Profile.FLAG_SELFPROFILE) > 0) {
            profileManager.setSelfProfile(contact);
        } else {
            if ((contact.syncFlags & Profile.SYNCFLAG_DELETED) > 0) {
                profileManager.removeProfile(contact);
            } else {
                profileManager.setUserProfile(contact, false);
            }
        }

        return 0;
    }

    public static int on_group_perm(GalvoliaUtils.NativeArgs args) {
        GroupManager.onGroupPermissions(args);
        return 0;
    }

    public static int on_group_error(GalvoliaUtils.NativeArgs args) {
        GroupManager.onGroupError(args);
        return 0;
    }

    public static int on_member(GalvoliaUtils.NativeArgs args) {
        groupManager.onMember(args);
        return 0;
    }

    /**
     * getProfile creates the profile if needed, and the profile then handles the status.
     */
    public static void on_e2e_status(String address, int status) {
        GalvoliaProfile profile = getProfile(address);
        if (null != profile) profile.on_e2e_status(status);
    }

    /**
     * HTTP status and data from the native engine are passed to HttpManager, and its result is
     * returned.
     */
    public static int on_http_status(long id, int code, int state, long totalLength, long totalToSend, long totalSent, String meta, String uploadUrl, String response, String obj, int conn) {
        return HttpManager.onHttpStatus(id, code, state, totalLength, totalToSend, totalSent, meta, uploadUrl, response, obj, conn);
    }

    public static int on_http_data(long id, int state, int flags, byte[] data) {
        return HttpManager.onHttpData(id, state, flags, data);
    }

    /**
     * Writes the log line at error level under the given tag.
     */
    public static void print(String localname, String log) {
        Log.println(Log.ERROR, localname, log);
    }

    public static int getCountryCodeFromPhone(String phone) {
        return api.get_countrycode(phone);
    }

    public static String getFQN(String phone, int countryCode, int validateToLocal) {
        return api.phone_fqn(phone, countryCode, validateToLocal);
    }

    public static String getFirstName(String name) {
        return api.get_firstname(name);
    }

    protected static void invokeRestartIfNeeded() {
        new StringBuilder("invokeRestartIfNeeded: ").append(getConnectionStatus());
        if (accessTokenSet && started && 0 != restartTimestamp && Galvolia.STATUS_ONLINE != getConnectionStatus()) {
            if (null == api) return;
            //enable only if it is been 3 minutes since start
            if (Galvolia.getTimestamp() - getStartTimestamp() < 180000)
                return;

            new Date().getTime();
        }
    }

    /**
     * Unbinds, clears the service references and stops the service, ignoring any failure to stop
     * it. It uses serviceContext, so runInBackground must have run first.
     */
    public static void stopRunningInBackground() {
        if (null != serviceConnection)
            serviceContext.unbindService(serviceConnection);

        serviceConnection = null;
        service = null;
        runningInBackground = false;
        try {
            Intent intent = new Intent(serviceContext, GalvoliaService.class);
            serviceContext.stopService(intent);
        } catch (Exception e) {
        }
        serviceContext = null;
    }

    /**
     * Enables GenericReceiver, gives the restart intent to the service, then starts and binds the
     * service. Starting it before binding keeps it running after an unbind. Without a caller
     * connection, BackgroundServiceConnection hands this instance to the service once it is bound.
     */
    public static void runInBackground(Context ctx, ServiceConnection connection, Intent intentOnRestart) {
        runningInBackground = true;
        serviceContext = ctx;
        packageName = ctx.getPackageName();
        restartIntent = intentOnRestart;
        ctx.getPackageManager().setComponentEnabledSetting(new ComponentName(ctx, GenericReceiver.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        if (null == connection)
            connection = new BackgroundServiceConnection();

        GalvoliaService.setRestartIntent(intentOnRestart);
        serviceConnection = connection;
        Intent intent = new Intent(ctx, GalvoliaService.class);
        try {
            ctx.startService(intent);
            ctx.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            new StringBuilder("Service exception: ").append(e);
        }
    }

    public static void setFileTestingDelay(int delay) {
        HttpUtils.setTestingDelay(delay);
    }

    public static int getDeviceType() {
        return 1;
    }

    public static int getEncKey(String address) {
        return 0;
    }

    /**
     * The thumbnail is kept in Temp/; with create set, a missing one is made from the file.
     */
    public static Bitmap getThumbnailBitmap(String path, boolean create) {
        // The thumbnail file name comes from the path's hashCode in hex, so the same path always
        // maps to the same file. A newly built thumbnail is written there and decoded for the
        // return value; the result is null when none could be built.
        String tn = getTempFilesPath() + "TN-" + Integer.toHexString(path.hashCode()) + ".jpg";
        Bitmap bmp = BitmapStore.load(tn);
        if (null != bmp || !create)
            return bmp;

        byte[] jpeg = BitmapStore.getThumbnail(path, thumbnailMaxWidth, thumbnailMaxWidth, THUMB_VIEW_QUALITY, 0);
        if (null != jpeg)
            FileUtils.writeFile(null, tn, jpeg, true);
        return BitmapStore.fromBytes(jpeg);
    }

    public static void on_key(String key, String value) {
    }

    /**
     * Sends a file that is already at url, as sendFile does once its upload is done.
     */
    public static int sendFileURL(MessageParams params, long mid, String url, byte[] thumbnail, String title, String message, String launchUrl) {
        FileInfo fi = new FileInfo();
        fi.mid = mid;
        fi.params = params;
        fi.mode = FileInfo.MODE_UPLOAD;
        // The file type is guessed from the file name at the end of the URL.
        fi.type = BitmapStore.getFileType(FileUtils.getFileName(url));
        fi.url = url;
        fi.thumbnailSend = thumbnail;
        fi.thumbnailView = thumbnail;
        fi.title = title;
        fi.message = message;
        fi.launchUrl = launchUrl;
        return sendFileMessage(fi, true);
    }

    public static int setMessageUserFlags(long mid, int flags) {
        return api.update_message(mid, flags, -1, null, null);
    }

    /**
     * One HTTP request and its outcome. The public settings are read by HttpManager, and the
     * response fields are filled in as the request runs.
     */
    public static class Http {
        public static final int PRIORITY_EXECUTE = 2;
        public static final int PRIORITY_HIGH = 1;
        public static final int PRIORITY_NORMAL = 0;
        public static final int STATE_DONE = 2;
        public static final int STATE_DOWNLOAD = 1;
        public static final int STATE_UPLOAD = 0;

        protected long startedAt = 0;

        /* public settings */
        public String url = null;
        public String proxy = null;
        public byte[] post = null;
        public Bundle postBundle = null;
        public String contentType = null;
        public boolean put = false;
        public String cookie = null;
        public String caCertificateFile = null;
        public String downloadFile = null;
        public String uploadFile = null;
        public String uploadFileField = null;
        public String uploadFileOffsetField = null;
        public String uploadFileName = null;
        public String uploadFileType = null;
        public String uploadFileCheckUrl = null;
        public String extraHeaders = null;
        public String userAgent = null;
        public String referrer = null;
        public String origin = null;
        public String encoding = null;
        public String cacheControl = null;
        public String accept = null;
        public int bufferSize = 0;
        public long connectionTimeout = 0;
        public long headerTimeout = 0;
        public long bodyTimeout = 0;
        public long downloadOffset = 0;
        public long downloadEnd = 0;
        public long uploadOffset = 0;
        public long uploadEnd = 0;
        public long ims = 0;
        public int maxRedirects = 0;
        public int maxRetries = 0;
        protected boolean executing = false;
        public boolean headerOnly = false;
        public boolean resume = true;
        public boolean sendCacheHeader = false;
        public boolean concatData = true;
        public boolean onMainThread = true;
        public boolean notifyOnCompleteOnly = false;
        public boolean persistent = true;
        protected boolean cacheHit = false;

        public boolean readCache = true;
        public boolean readCacheForced = false;
        public boolean updateCache = true;
        public boolean updateCacheForced = false;
        public long ts = 0;

        public HttpListener listener = null;
        /* private, public readable */
        public int result = 0;
        public int respCode = 0;
        public int errorCode = 0;
        public String error = null;
        public int state = 0;
        public int progress = 0;
        public long contentLength = 0;
        public long offset = 0;
        public long contentAge = 0;
        public long respFlag = 0;
        public String respEncoding = null;
        public String respDisposition = null;
        public String respETag = null;
        public boolean respCached = false;
        protected HttpQueue jobQueue = null;
        protected boolean aborted = false;
        public byte[] data = null;
        protected boolean dataLoaded = false;
        protected Semaphore waitSemaphore = null;
        protected Handler callbackHandler = null;
        public Object other = null;

        /**
         * Clears only the outcome, so the same settings can be executed again; url, listener and
         * the other settings are kept.
         */
        public void reset() {
            startedAt = 0;
            result = 0;
            respCode = 0;
            errorCode = 0;
            error = null;
            state = 0;
            progress = 0;
            contentLength = 0;
            offset = 0;
            respEncoding = null;
            data = null;
            dataLoaded = false;
            waitSemaphore = null;
            cacheHit = false;
        }

        /**
         * Returns null unless result is 0.
         */
        public byte[] getData() {
            if (result != 0) return null;
            return data;
        }

        /**
         * Decodes the body as UTF-8. A decoding error returns the exception text instead of the
         * body.
         */
        public String getDataString() {
            if (result != 0) return null;
            try {
                if (null != data) return new String(data, "UTF-8");
            } catch (Exception e) {
                return e.toString();
            }

            return null;
        }

        public void cancel() {
            HttpManager.cancel(this);
        }

        /**
         * Both forms go through HttpManager; executeAndWait passes true so the call waits for
         * completion.
         */
        public boolean execute() {
            return HttpManager.execute(this, false);
        }

        public boolean executeAndWait() {
            return HttpManager.execute(this, true);
        }

        public boolean waitToComplete() {
            return HttpManager.waitToComplete(this);
        }

        /**
         * Hands the request to HttpManager together with the queue and priority.
         */
        public boolean queue(HttpQueue q, int priority) {
            return HttpManager.queue(this, q, priority);
        }

        public static String urlEncode(String text) {
            return HttpManager.urlEncode(text);
        }

        public static String urlEncode(Bundle p) {
            return HttpManager.urlEncode(p);
        }
    }

    /**
     * Bounded job queue for Http requests. JobQueue calls back here to run an item with execute or
     * to abort it with cancel.
     */
    public static class HttpQueue implements JobQueue.JobListener<Http> {
        private JobQueue<Http> jobs = null;

        @Override
        public boolean Galvolia_onJobExecute(Http item) {
            item.execute();
            return true;
        }

        @Override
        public boolean Galvolia_onJobAbort(Http item) {
            item.cancel();
            return true;
        }

        /**
         * Defaults to four concurrent requests, with 0 for the second limit.
         */
        public HttpQueue() {
            createJobList(4, 0);
        }

        public HttpQueue(int maxConnections, int maxRetry) {
            createJobList(maxConnections, maxRetry);
        }

        private void createJobList(int maxConcurrent, int maxIncomplete) {
            jobs = new JobQueue<Http>(maxConcurrent, maxIncomplete, this);
        }

        /**
         * The item remembers its queue, so waits on it go through this queue.
         */
        public boolean queue(Http item, int priority) {
            item.jobQueue = this; /* for wait */
            return jobs.add(item, priority);
        }

        public boolean queue(Http item) {
            return queue(item, 0);
        }

        public void cancel(Http item) {
            jobs.remove(item);
        }

        /**
         * Pending jobs are dropped under the queue lock; running ones are aborted only when
         * inprogress is true.
         */
        public void cancelAll(boolean inprogress) {
            JobQueue<Http> queue = jobs;
            synchronized (queue) {
                queue.pending.clear();
            }
            if (inprogress) {
                for (Object job : queue.running) {
                    JobQueue.abort(job, true);
                }
            }
        }

        protected final void waitForJob(Http item) {
            jobs.waitFor(item);
        }
    }

    public interface HttpListener {
        boolean Galvolia_onHttpProgress(Http http, int state, int percent);
    }

    /**
     * On connect, the service is given this process's instance, so the service and getInstance
     * share one object. On disconnect the binding is released and the references are dropped.
     */
    public static final class BackgroundServiceConnection implements ServiceConnection {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((GalvoliaService.LocalBinder) binder).getService();
            service.setApi(instance);
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            if (null != serviceConnection)
                serviceContext.unbindService(serviceConnection);

            serviceConnection = null;
            service = null;
        }
    }

    public interface HTTPUtilsProgress extends HttpUtils.ProgressListener {

    }

    /**
     * Single-slot UI hooks set through addListener. In this class only Galvolia_onForeground is
     * called, by setForegroundContext.
     */
    public interface UIHelperListner {

        void Galvolia_onDeleteProfile(Context context, GalvoliaProfile profile, Handler handler);

        void Galvolia_onForeground(Context context, int profileid, boolean foreground);

        int Galvolia_onGetMenuResourceId(Context context, int profileid, MessageParams params, Menu menu);

        boolean Galvolia_onMenuItemSelected(Context context, int profileid, MessageParams params, int itemId);

        boolean Galvolia_onShowLocation(Context context, MessageParams params);

        void Galvolia_onShowProfile(Context context, GalvoliaProfile profile);
    }

    /**
     * Called with the new state on each process foreground or background change, once the client
     * has started.
     */
    public interface AppStateListener {
        void Galvolia_onForeground(boolean fg);
    }

    /**
     * Receives the message from an accepted crash report after the crash logs are processed.
     */
    public interface CrashListener {
        void Galvolia_onCrash(String message);
    }

    public interface RestartListener {
        void Galvolia_onRestart();
    }

    public interface GroupListener {
        void Galvolia_onGroupCreated(GalvoliaProfile profile);

        void Galvolia_onGroupError(GalvoliaProfile profile, long error);

        void Galvolia_onGroupJoined(GalvoliaProfile profile);

        void Galvolia_onGroupLeft(GalvoliaProfile profile);

        void Galvolia_onGroupMembers(GalvoliaProfile profile, GalvoliaGroupProfile.Member[] members);

        void Galvolia_onGroupMembersJoined(GalvoliaProfile profile, GalvoliaGroupProfile.Member[] members);

        void Galvolia_onGroupMembersRemoved(GalvoliaProfile profile, GalvoliaGroupProfile.Member[] members);

        void Galvolia_onGroupSettings(GalvoliaProfile profile, GalvoliaGroupProfile.GroupSettings settings,
                                    GalvoliaGroupProfile.MemberPermissions permissions, GalvoliaGroupProfile.GroupPin[] pins);
    }

    public interface ProfileListener {
        boolean Galvolia_onGetProfile(GalvoliaProfile profile);

        void Galvolia_onProfileUpdated(GalvoliaProfile profile);
    }

    public interface EndToEndEncryptionListener {
        void Galvolia_onEndToEndEncryption(GalvoliaProfile profile, int status);
    }

    public interface ErrorListener {
        boolean Galvolia_onError(long peerId, long groupId, int error);
    }

    /**
     * Receives every connection status from on_status except STATUS_ALERT.
     */
    public interface ConnectionListener {
        void Galvolia_onConnectionStatus(int status);
    }

    public interface FileTransferListener {
        boolean Galvolia_onFileTransferProgress(FileInfo info);
    }

    /**
     * Performs the actual transfer for startFileTransfer. Returning false from the start call puts
     * the FileInfo back to idle; progress is reported through updateFileTransferProgress.
     */
    public interface FileTransferHandler {
        boolean Galvolia_onStartFileTransfer(FileInfo info);

        boolean Galvolia_onStopFileTransfer(FileInfo info);
    }

    /**
     * Returning false drops the message: an outgoing one in sendMessage, or a realtime incoming
     * one in on_message.
     */
    public interface MessageFilter {
        boolean Galvolia_onMessageFilter(Galvolia.MessageParams params, int type, byte[] data);
    }

    public interface Checkable {
        boolean check();
    }

    public interface ConfListener {
        void Galvolia_onConfCall(long gid, long hint, int type, long status, long flags, int mute, long videores, long uid, String address,
                               String sdp, int lport);

        void Galvolia_onConfParitcipant(long gid, long id, String sdp, String name, long status, long flags);
    }

    /**
     * Galvolia_onCall is used only for new incoming calls, Galvolia_onCallServer for server
     * details, and Galvolia_onCallStatus for everything else.
     */
    public interface CallListener {
        boolean Galvolia_onCall(long peerid, long callid, GalvoliaProfile profile, int flags);

        void Galvolia_onCallServer(int type, String url, String username, String credential);

        boolean Galvolia_onCallStatus(long peerid, long callid, int status, long flags, long info, long resolution, String sdp);
    }

    public interface PresenceListener {
        void onPresenceStart();

        void onPresenceUpdate();

        void onPresenceEnd();
    }

    public interface SyncListener {
        void Galvolia_onSync(int count);
    }

    /**
     * Realtime events reach every registered listener, while results of a ReadDbSession reach only
     * that session's listener.
     */
    public interface MessageListener {
        void Galvolia_onActivity(Galvolia.MessageParams params, int activity);

        void Galvolia_onFile(Galvolia.MessageParams params, FileInfo info);

        void Galvolia_onLocation(Galvolia.MessageParams params, Location location);

        boolean Galvolia_onMessage(Galvolia.MessageParams params, byte[] data);

        void Galvolia_onMessageStatus(Galvolia.MessageParams params);
    }

    public static class Server {
        public String host;
        public String password;
        public int type;
        public String username;
    }

    public static final class ProfileEntry {
        public long id;
        public boolean enabled;
        public int type;
        public long value;
        public String text;
        public Profile profile;
    }

    /**
     * Reads stored messages for a peer, a group, a keyword or all conversations. The native
     * session is created lazily on start, read, sync or a count, and it receives the flags set so
     * far, so the enable methods must be called before that; read receipts are the only flag also
     * updated on a live session. Results reach the weakly held listener through the handler.
     */
    public static class ReadDbSession {
        /**
         * These private flags hide the outer message flags with the same names; inside this class
         * FLAG_READRECEIPT is 0x01, not 2.
         */
        private static final int FLAG_READRECEIPT = 0x01;
        private static final int FLAG_FIFO = 0x04;
        private static final int FLAG_SUMMARY = 0x10;
        private static final int FLAG_NOMESSAGES = 0x20;    // do not return messages
        private static final int FLAG_THREADED = 0x40;
        private static final int FLAG_WITHFILES = 0x80;
        private static final int FLAG_MISSEDCALLS = 0x1000;
        private static final int FLAG_INCOMINGCALLS = 0x2000;
        private static final int FLAG_OUTGOINGCALLS = 0x4000;
        private static final int FLAG_DELETESESSION = 0x200;
        private String mPeer = null;
        private String mQuery = null;
        private long mGroupid = 0;
        private long mThreadId = 0;
        private long mFlags = 0;
        private long nativeSession = 0;
        private boolean eom = false;
        private boolean eor = false;
        private boolean eos = false;
        WeakReference<MessageListener> messageListener = null;
        WeakReference<SyncListener> syncListener = null;

        public ReadDbSession(long groupid, MessageListener l) {
            init(null, groupid, null, l);
        }

        public ReadDbSession(MessageListener l) {
            init(null, 0, null, l);
        }

        public ReadDbSession(GalvoliaProfile p, MessageListener l) {
            init(p.getAddress(), p.getGroupId(), null, l);
        }

        public ReadDbSession(String address, long groupid, String keyword, MessageListener l) {
            init(address, groupid, keyword, l);
        }

        public ReadDbSession(String address, MessageListener l) {
            init(address, 0, null, l);
        }

        private void init(String address, long groupid, String keyword, MessageListener l) {
            mPeer = address;
            mGroupid = groupid;
            mQuery = keyword;
            eor = false;
            eom = false;

            // Constructing any session sets the global readSessionActive.
            Galvolia.readSessionActive = true;

            // A null listener keeps the previous one, which restart relies on.
            if (null != l)
                messageListener = new WeakReference<MessageListener>(l);
        }

        public static ReadDbSession getInstance(long session) {
            return readSessions.get(session);
        }

        private boolean hasNative() {
            return nativeSession != 0;
        }

        public static void endAllSessions() {
            if (null == readSessions)
                return;

            ArrayList<ReadDbSession> list = new ArrayList<ReadDbSession>(readSessions.values());
            for (ReadDbSession rs : list) {
                rs.stop();
            }
        }

        /**
         * Ends the native session if the object is collected while the session is still open.
         */
        @Override
        public void finalize() {
            endSession();
        }

        /**
         * Removes the session from the lookup map before telling the native side, so later
         * callbacks for it are dropped. Does nothing without a native handle, and locks the shared
         * instance as initNative does.
         */
        synchronized private void endSession() {
            if (!hasNative()) return;
            synchronized (Galvolia.getInstance()) {
                readSessions.remove(nativeSession);
            }
            api.set_readsession(nativeSession, FLAG_DELETESESSION, 0, mPeer, mGroupid, mQuery, getHashCode());
            nativeSession = 0;
        }

        public boolean isReading(MessageParams p) {
            // read receipts not enabled
            if ((mFlags & FLAG_READRECEIPT) == 0) return false;
            // summary sessions do not read a conversation
            if ((mFlags & FLAG_SUMMARY) > 0) return false;

            return p.compare(mPeer, mGroupid);
        }

        protected MessageListener getListener() {
            if (null == messageListener)
                return null;

            return messageListener.get();
        }

        private int getHashCode() {
            MessageListener l = getListener();
            if (null == l)
                return 0;

            return (l.hashCode());
        }

        /**
         * Called through checkDBReaders for each result. It returns false once the listener is
         * collected, which makes the native callback get -1; otherwise it records the end-of-batch
         * and end-of-results flags.
         */
        protected boolean progress(long flags) {
            if (null == getListener())
                return false;

            if ((flags & FLAG_LASTMESSAGE) > 0)
                eom = true;

            if ((flags & FLAG_EORS) > 0)
                eor = true;

            return true;
        }

        public void stop() {
            endSession();
        }

        /**
         * Ends the native session and resets state, keeping the peer, group and listener but
         * dropping the keyword. The flags are kept and apply when the native session is created
         * again.
         */
        public void restart() {
            stop();
            init(mPeer, mGroupid, null, null);
        }

        /**
         * Creates the native session with the current flags, thread id and listener hash, and
         * registers it in readSessions only when the returned handle is nonzero.
         */
        private void initNative() {
            if (hasNative()) return;
            eor = false;
            eom = false;

            getHashCode();
            nativeSession = api.set_readsession(nativeSession, (int) mFlags, mThreadId, mPeer, mGroupid, mQuery, getHashCode());

            synchronized (Galvolia.getInstance()) {
                if (hasNative()) {
                    readSessions.put(nativeSession, this);
                }
            }
        }

        public int start() {
            initNative();
            if (!hasNative()) return -1;
            return 0;
        }

        /**
         * Returns 0 once the end of results has been seen, until a sync brings new messages, and
         * -1 when no native session can be made. Otherwise it asks for up to count messages, which
         * then arrive through on_message.
         */
        public int read(int count) {
            if (eor) return 0;

            initNative(); //native session may have been closed, bring it back if that is the case
            if (!hasNative())
                return -1;

            eom = false;
            return api.read(nativeSession, count);
        }

        /**
         * A positive native result means the answer arrives later through on_sync. Otherwise, or
         * once eos is set, onSync(0, 0) runs at once and ends the sync.
         */
        public void sync(int count, SyncListener l) {
            initNative();
            if (!hasNative()) return;

            if (null != l)
                syncListener = new WeakReference<SyncListener>(l);

            if (!eos) {
                int r = api.sync(nativeSession, count);
                if (0 < r) return;
            }

            onSync(0, 0);
        }

        /**
         * The flag selects what to count: -1 for all messages, -2 for sent, -3 for received, or a
         * status value such as MSGSTATUS_RECEIVEDNEW.
         */
        public int getMessageCount(int flag) {
            initNative();
            if (!hasNative()) return -1;
            return api.get_message_count(nativeSession, flag);
        }

        public int getTotalMessageCount() {
            return getMessageCount(-1);
        }

        public int getSentMessageCount() {
            return getMessageCount(-2);
        }

        public int getReceivedMessageCount() {
            return getMessageCount(-3);
        }

        public int getUnreadMessageCount() {
            return getMessageCount(MSGSTATUS_RECEIVEDNEW);
        }

        public void resetSync() {
            eos = false;
        }

        /**
         * A zero count marks the end of the sync. A positive count clears eor, so read can fetch
         * the new messages.
         */
        protected void onSync(int count, long ts) {
            if (0 == count)
                eos = true;

            if (0 < count)
                eor = false;

            if (null == syncListener)
                return;

            SyncListener l = syncListener.get();
            if (null != l)
                l.Galvolia_onSync(count);
        }

        public void setThreadId(long id) {
            mThreadId = id;
        }

        private void enableFlag(int flag, boolean enable) {
            if (enable) mFlags |= flag;
            else mFlags &= (~flag);
        }

        /**
         * Enabling makes this the one session that isReading consults. Disabling clears that
         * reference only if it still points at this session.
         */
        public void enableReadReceipt(boolean enable) {
            WeakReference<ReadDbSession> weakRs = readReceiptSession;
            if (enable) {
                readReceiptSession = new WeakReference<ReadDbSession>(this);
            } else if (null != weakRs) {
                ReadDbSession rs = weakRs.get();
                if (this == rs) {
                    weakRs.clear();
                }
            }

            enableFlag(FLAG_READRECEIPT, enable);
            if (!hasNative()) return;
            api.set_readsession(nativeSession, (enable) ? FLAG_READRECEIPT : 0, mThreadId, mPeer, mGroupid, null, getHashCode());
        }

        public void enableSummary(boolean enable) {
            enableFlag(FLAG_SUMMARY, enable);
        }

        public void enableFifo(boolean enable) {
            enableFlag(FLAG_FIFO, enable);
        }

        public void enableFiles(boolean enable) {
            enableFlag(FLAG_WITHFILES, enable);
        }

        public void enableThreads(boolean enable) {
            enableFlag(FLAG_THREADED, enable);
        }

        /**
         * The flag is stored inverted: enable false sets FLAG_NOMESSAGES.
         */
        public void enableMessages(boolean enable) {
            enableFlag(FLAG_NOMESSAGES, !enable);
        }

        public void enableMissedCalls(boolean enable) {
            enableFlag(FLAG_MISSEDCALLS, enable);
        }

        public void enableIncomingCalls(boolean enable) {
            enableFlag(FLAG_INCOMINGCALLS, enable);
        }

        public void enableOutgoingCalls(boolean enable) {
            enableFlag(FLAG_OUTGOINGCALLS, enable);
        }

        public void enableCalls(boolean enable) {
            enableFlag(FLAG_MISSEDCALLS | FLAG_INCOMINGCALLS | FLAG_OUTGOINGCALLS, enable);
        }

        private int getMessageCountQuery(String keyword) {
            return -1;
        }
    }

    /**
     * Every constructor is private, so only code inside Galvolia can create one.
     */
    public static final class QuickReadSession extends ReadDbSession {
        private QuickReadSession(String address, MessageListener listener) {
            super(address, listener);
        }

        private QuickReadSession(long groupId, MessageListener listener) {
            super(groupId, listener);
        }

        private QuickReadSession(GalvoliaProfile p, MessageListener listener) {
            super(p, listener);
        }

        private QuickReadSession(String address, long groupId, String keyword, MessageListener listener) {
            super(address, groupId, keyword, listener);
        }

        private QuickReadSession(MessageListener listener) {
            super(listener);
        }
    }

    /**
     * Plain holder of one message's fields. The attached callback object is held weakly, so it
     * does not keep that object alive.
     */
    public static class GalvoliaMessage {
        public int type = -1;
        public int status = -1;
        public long mid = -1;
        public byte[] data = null;
        public String title = null;
        public String message = null;
        public FileInfo file = null;
        public Location location = null;
        public Profile sender = null;
        public long ts = 0;
        private WeakReference<Object> callbackObject = null;

        public void setData(Object o) {
            callbackObject = new WeakReference<Object>(o);
        }

        public Object getData() {
            if (null == callbackObject)
                return null;

            return callbackObject.get();
        }
    }

    /**
     * Coordinates default to -400, which is outside any valid latitude or longitude.
     */
    public static final class MessageRecord {
        public int type = -1;
        public int status = -1;
        public long mid = -1;
        public byte[] data = null;
        public String title = null;
        public String message = null;
        public String name = null;
        public String address = null;
        public String url = null;
        public byte[] thumbnail = null;
        public double lat = -400;
        public double lon = -400;
        public int width = -1;
        public int height = -1;
        public long ts = 0;
        public Profile sender = null;
        private WeakReference<Object> callbackObject = null;

        private void setCallbackData(Object o) {
            callbackObject = new WeakReference<Object>(o);
        }

        private Object getCallbackData() {
            if (null == callbackObject)
                return null;

            return callbackObject.get();
        }
    }

    /**
     * Addressing, flags, status and timing of one message. Apps build it for sends, and the
     * handler builds it for received events; setParams resolves the peer and group profiles.
     */
    public static class MessageParams {
        private static final int STATUS_FLAG_HISTORY = 0x02;
        private static final int STATUS_FLAG_INPROGRESS = 0x01;
        public long mid = 0;
        public long refid = 0;
        public long groupid = 0;
        public long ts = 0;
        protected int channel = 0;
        public int type = 0;
        /**
         * expiry starts at -1. The handler gives a one-week default only to outbox messages whose
         * expiry is 0.
         */
        protected int expiry = -1;
        /**
         * New params ask for both receipts.
         */
        public long flag = FLAG_DEFAULT;
        public int userFlags = 0;
        private long statusFlags = 0;
        public int duration = 0;
        protected int status = 0;
        public int origin = ORIGIN_REALTIME;
        public String peer = null;
        protected String encKey = null;
        public GalvoliaProfile profile = null;
        public GalvoliaProfile groupProfile = null;
        protected long agesent = 0;
        protected long agerecv = 0;
        protected long ageread = 0;
        protected long threadid = 0;
        protected long userdata = 0;
        protected long sensitivity = 0;

        public MessageParams() {

        }

        /**
         * These constructors go through setGroup or setPeer, so flag becomes FLAG_DEFAULT and
         * origin becomes ORIGIN_REALTIME.
         */
        public MessageParams(long groupId, long flags) {
            setGroup(groupId);
        }

        public MessageParams(String address, long flags) {
            setPeer(address);
        }

        public MessageParams(String peer, long groupid, long flags, int origin) {
            setParams(peer, groupid, flags, origin);
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setExpiry(int exp) {
            this.expiry = exp;
        }

        public int getExpiry() {
            return expiry;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        public void setAge(int seconds) {
            agesent = seconds;
        }

        public void setAgeAfterDelivered(int seconds) {
            agerecv = seconds;
        }

        public void setAgeAfterRead(int seconds) {
            ageread = seconds;
        }

        public long getAge() {
            return agesent;
        }

        public long getAgeAfterDelivered() {
            return agerecv;
        }

        public long getAgeAfterRead() {
            return ageread;
        }

        public void setUserData(long userdata) {
            this.userdata = userdata;
        }

        public long getUserData() {
            return userdata;
        }

        public void setThreadId(long id) {
            threadid = id;
        }

        public long getThreadId() {
            return threadid;
        }

        public void setSensitivity(int sensitivityLevel) {
            sensitivity = sensitivityLevel;
        }

        public long getSensitivity() {
            return sensitivity;
        }

        public void setInReplyTo(long id) {
            this.refid = id;
        }

        public long getInReplyTo() {
            return refid;
        }

        /**
         * Deleted and wiped messages also count as incoming.
         */
        public boolean isIncoming() {
            if (MSGSTATUS_RECEIVEDREAD == status || MSGSTATUS_RECEIVEDNEW == status)
                return true;
            if (MSGSTATUS_DELETED == status) return true;
            if (MSGSTATUS_WIPED == status) return true;
            return false;
        }

        public boolean isRead() {
            if (MSGSTATUS_RECEIVEDREAD == status)
                return true;

            return false;
        }

        public boolean isUnread() {
            if (MSGSTATUS_RECEIVEDNEW == status)
                return true;

            return false;
        }

        /**
         * True when the deleted flag bit is set, or when the status is deleted or wiped.
         */
        public boolean isDeleted() {
            if (0 < (flag & FLAG_DELETED) || MSGSTATUS_DELETED == status || MSGSTATUS_WIPED == status)
                return true;
            return false;
        }

        public boolean isModified() {
            if (0 < (flag & FLAG_MODIFIED))
                return true;
            return false;
        }

        public boolean isForwarded() {
            if (0 < (flag & FLAG_FORWARDED))
                return true;
            return false;
        }

        public boolean isEndToEndEncrypted() {
            if (0 < (flag & FLAG_ENCRYPTED))
                return true;
            return false;
        }

        public boolean isPresence() {
            if (0 < (flag & FLAG_PRESENCE))
                return true;
            return false;
        }

        public boolean isSavedMessage() {
            return (MSGSTATUS_CUSTOM == status);
        }

        public boolean isMissedCall() {
            return (MSGSTATUS_CALLMISSED == status);
        }

        public boolean isIncomingCall() {
            return (MSGSTATUS_CALLINCOMING == status);
        }

        public boolean isOutgoingCall() {
            return (MSGSTATUS_CALLOUTGOING == status);
        }

        public boolean isCall() {
            if (MSGSTATUS_CALLMISSED == status || MSGSTATUS_CALLINCOMING == status || MSGSTATUS_CALLOUTGOING == status) {
                return true;
            }

            return false;
        }

        public boolean isPstnCall() {
            return false;
        }

        /**
         * For call entries, bit 0 of type marks video; for example, type 1 is a video call and
         * type 2 a voice call.
         */
        public boolean isVideoCall() {
            return (isCall() && (0 < (getType() & 1)));
        }

        public boolean isVoiceCall() {
            return (isCall() && (0 == (getType() & 1)));
        }

        /**
         * Calls and saved messages are neither incoming nor outgoing here. Any other message that
         * is not incoming counts as outgoing, including outbox and sent ones.
         */
        public boolean isOutgoing() {
            if (isCall()) {
                return false;
            } else {
                if (isSavedMessage())
                    return false;

                if (!isIncoming())
                    return true;
                else
                    return false;
            }
        }

        public boolean isLastMessage() {
            if (0 < (flag & FLAG_LASTMESSAGE))
                return true;
            return false;
        }

        public boolean isDbMessage() {
            return ORIGIN_DBMESSAGE == origin;
        }

        public boolean isDbSummaryMessage() {
            return ORIGIN_DBSUMMARY == origin;
        }

        public boolean isRealtimeMessage() {
            return (ORIGIN_REALTIME == origin);
        }

        public boolean isPendingMessage() {
            return (ORIGIN_DBPENDING == origin);
        }

        /**
         * Resets the id, time, encryption key and profiles, then resolves profiles unless the
         * origin is ORIGIN_FILTER or there is neither an address nor a group.
         */
        protected void setParams(String address, long groupId, long flags, int origin) {
            flag = flags;
            groupid = groupId;
            peer = address;
            this.origin = origin;

            ts = 0;
            mid = 0;
            encKey = null;
            profile = null;
            groupProfile = null;

            if (ORIGIN_FILTER == origin)
                return;

            if (TextUtils.isEmpty(address) && 0 == groupId)
                return;

            // With a group but no address the peer profile is the self profile; otherwise it is
            // the peer's own profile, created if needed.
            if (TextUtils.isEmpty(address)) {
                profile = getSelfProfile();
            } else {
                profile = getProfile(address);
            }

            if (groupId > 0)
                groupProfile = getProfile(groupId);

            // For realtime messages the group profile, or else the peer profile, is moved into the
            // recent list.
            if (origin == Galvolia.ORIGIN_REALTIME) {
                if (null != groupProfile) {
                    profileManager.addRecentProfile(groupProfile, false);
                } else if (null != profile) {
                    profileManager.addRecentProfile(profile, false);
                }
            }
        }

        /**
         * When either side has a group, only the group ids decide. Otherwise the peers are
         * compared without regard to case, and a null peer never matches.
         */
        public boolean compare(String peer, long groupid) {
            if (this.groupid > 0 || groupid > 0) {
                if (groupid == this.groupid)
                    return true;

                return false;
            }

            if (null == this.peer || null == peer)
                return false;

            return (this.peer.equalsIgnoreCase(peer));
        }

        public boolean compare(MessageParams p) {
            if (null == p)
                return false;

            return compare(p.peer, p.groupid);
        }

        public void setPeer(String address) {
            setParams(address, 0, FLAG_DEFAULT, ORIGIN_REALTIME);
        }

        public void setGroup(long groupId) {
            setParams(null, groupId, FLAG_DEFAULT, ORIGIN_REALTIME);
        }

        /**
         * Replaces all flag bits, receipt bits included, with the given int value.
         */
        public void setFlag(int flags) {
            this.flag = flags;
        }

        public boolean isMessageStatusFailed() {
            // Tests bit 128, which every error status sets. For example, MSGSTATUS_BLOCKED (136)
            // counts as failed, while MSGSTATUS_READ (3) does not.
            return ((status & MSGSTATUS_FAIL) > 0);
        }

        public boolean isMessageStatusInProgress() {
            // Bit 0x01 of the statusFlags that status events carry.
            return ((statusFlags & STATUS_FLAG_INPROGRESS) > 0);
        }

        private void enableFlag(long flag, boolean enable) {
            if (enable) {
                this.flag = this.flag | flag;
            } else {
                this.flag = this.flag & (~flag);
            }
        }

        public void enablePresence(boolean enable) {
            enableFlag(FLAG_PRESENCE, enable);
        }

        public void enableReadReceipt(boolean enable) {
            enableFlag(FLAG_READRECEIPT, enable);
        }

        public void enableDeliveryReceipt(boolean enable) {
            enableFlag(FLAG_DELIVERYRECEIPT, enable);
        }

        public void enableModify(boolean enable) {
            enableFlag(FLAG_MODIFIED, enable);
        }

        public void enableBroadcast(boolean enable) {
            enableFlag(FLAG_BROADCAST, enable);
        }
    }

    public static class UserProfile extends GalvoliaProfile {

    }

    /**
     * Position, caption and map image of a shared location. zoom is passed to the map URL in
     * updateLocationImage.
     */
    public static class Location {
        private WeakReference<Object> callbackObject = null;
        public long mid = 0;
        public double lon = 0;
        public double lat = 0;
        public Bitmap image = null;
        private String url = null;
        public String message = null;
        public String title = null;
        public boolean update = false;
        /**
         * Set while a map image download runs, so updateLocationImage does not start a second one.
         */
        private boolean downloadInProgress = false;
        public int zoom = 16;

        public void setData(Object o) {
            callbackObject = new WeakReference<Object>(o);
        }

        public Object getData() {
            if (null == callbackObject)
                return null;

            return callbackObject.get();
        }
    }

    /**
     * Information about a received or sent file attachment
     */
    public static class FileInfo {
        /**
         * sendFile's default bound for scaling, in pixels, and the file size under which a scaled
         * image file is copied as it is rather than re-encoded.
         */
        private static final int DEFAULT_MAX_DIMENSION = 1280;
        private static final int MAX_UNSCALED_FILE_SIZE = 300 * 1024;//300kb;
        public static final int MODE_DOWNLOAD = 0;
        public static final int MODE_UPLOAD = 1;
        public static final int SOURCE_MESSAGE = 0;
        public static final int SOURCE_PROFILE = 1;
        public static final int SOURCE_PROFILETN = 2;
        public static final int SOURCE_USERPROFILELIST = 3;
        public static final int STATUS_FAILED = 3;
        public static final int STATUS_IDLE = 0;
        public static final int STATUS_INPROGRESS = 1;
        public static final int STATUS_RETRYLATER = 2;
        public static final int TYPE_AUDIO = 3;
        public static final int TYPE_AUTO = 0;
        public static final int TYPE_IMAGE = 1;
        public static final int TYPE_LOCATION = 4;
        public static final int TYPE_OTHER = 10;
        public static final int TYPE_PROFILEIMAGE = 5;
        public static final int TYPE_PROFILETHUMBNAIL = 6;
        public static final int TYPE_VIDEO = 2;
        /**
         * MODE_UPLOAD or MODE_DOWNLOAD; decides which completion path the handler takes.
         */
        public int mode;
        public Object other;
        /**
         * Changed by the transfer code as reports arrive; STATUS_RETRYLATER, once set, is not
         * overwritten by progress reports.
         */
        protected int status = STATUS_IDLE;
        public int type = TYPE_AUTO; // file type
        public int source = SOURCE_MESSAGE; // file source
        public int size = 0;
        public int maxDimension = 0;
        public int maxSize = 0;
        protected int progress = 0;
        protected int lastProgress = 0;
        private String url = null;
        protected String filePath = null;
        public String mimeType = null;
        public String launchUrl = null;
        public boolean userInteraction = false;
        /**
         * Once true, updateFileTransferProgress ignores further reports and the handler does not
         * restart the transfer.
         */
        private boolean transferred = false;
        /**
         * Set by sendFile when the image already lies inside the Galvolia tree outside Temp/.
         */
        private boolean mayExistOnServer = false;
        public long mid = 0;//message identifier
        public boolean secure = true;
        private byte[] thumbnailSend = null;
        private byte[] thumbnailView = null;
        public Bitmap image = null;
        public String title = null;
        public String message = null;
        /**
         * -720 marks no position, since it is outside any valid coordinate range.
         */
        public float lat = -720;
        public float lon = -720;
        private WeakReference<Object> callbackObject = null;
        private WeakReference<Object> fileTransferObject = null;
        private WeakReference<FileTransferListener> mListener = null;
        protected String key = null;
        protected MessageParams params = null;
        private String absFilePath = null;

        /**
         * When enableCache is false, startFileTransfer does not reuse a cached URL. cachedTransfer
         * marks an upload that was served from the cache, so its URL is not cached a second time.
         */
        private boolean enableCache = true;
        private boolean cachedTransfer = false;

        public void setCache(boolean enable) {
            enableCache = enable;
        }

        public void setData(Object o) {
            callbackObject = new WeakReference<Object>(o);
        }

        public Object getData() {
            if (null == callbackObject)
                return null;

            return callbackObject.get();
        }

        public void setFileTransferContext(Object o) {
            fileTransferObject = new WeakReference<Object>(o);
        }

        public Object getFileTransferContext() {
            if (null == fileTransferObject)
                return null;

            return fileTransferObject.get();
        }

        public FileTransferListener getListener() {
            if (null == mListener)
                return null;

            return mListener.get();
        }

        public void setListener(FileTransferListener l) {
            mListener = new WeakReference<FileTransferListener>(l);
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        /**
         * A relative path resolves against the current basePath. A null filePath returns null.
         */
        public String getPath() {
            if (null == filePath)
                return filePath;

            if (filePath.trim().startsWith("/"))
                return filePath;

            // For filePath "Images/a.jpg", this returns basePath followed by "Images/a.jpg".
            return Galvolia.basePath + filePath;
        }

        /**
         * A path under basePath is stored relative, so getPath joins it with whatever basePath is
         * current when read; other paths stay absolute. For example, basePath + "Files/x.pdf" is
         * stored as "Files/x.pdf".
         */
        public void setPath(String filePath) {
            absFilePath = filePath;
            this.filePath = filePath;
            if (filePath.startsWith(Galvolia.basePath))
                this.filePath = absFilePath.substring(Galvolia.basePath.length());
        }

        public int getProgress() {
            return progress;
        }

        public int getStatus() {
            return status;
        }

        public long getId() {
            return mid;
        }

        public MessageParams getParams() {
            return params;
        }

        public boolean isTransferred() {
            return transferred;
        }

        public boolean mayExit() {
            return mayExistOnServer;
        }
    }
}
