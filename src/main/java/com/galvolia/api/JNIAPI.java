/*
 * Loads the native galvolia library on the first construction and keeps the outcome in static
 * flags that isLoaded reads. Apart from isLoaded and the constructor, every public method is a
 * native declaration whose body lives in that library, so the Java side only fixes names and
 * argument types. JniMessageParams is a plain holder of zero-initialised fields that several of
 * the message calls take. The flags are static and shared by all instances, so later constructions
 * do not load the library again.
 */
package com.galvolia.api;

import android.content.Context;
import android.os.Build;

/**
 * Thin Java wrapper over the native "galvolia" library. Every native method below throws
 * UnsatisfiedLinkError if called before the library has loaded successfully, so callers can check
 * isLoaded() first.
 */
public class JNIAPI {
    public static final int MODE_1 = 1;
    public static final int STATE_10 = 10;
    public static final int STATE_11 = 11;
    public static final int STATE_12 = 12;
    public static final int STATE_13 = 13;
    /**
     * These repeat the values of STATE_10 to STATE_13, so a value from either set compares equal
     * to its counterpart.
     */
    public static final int ALT_STATE_10 = 10;
    public static final int ALT_STATE_11 = 11;
    public static final int ALT_STATE_12 = 12;
    public static final int ALT_STATE_13 = 13;
    private static final String LOG_TAG = "GalvoliaJNIMain";
    /**
     * Stays false until a load succeeds; because it is static, one result covers every instance.
     */
    private static boolean libraryLoaded = false;
    /**
     * Cleared before the first attempt rather than after it, so a failed load is not retried by
     * later constructors or by loadLibraryOnce.
     */
    private static boolean libraryLoadPending = true;

    /**
     * False both before any JNIAPI has been constructed and after a failed load; true means the
     * one load attempt succeeded.
     */
    public static boolean isLoaded() {
        return libraryLoaded;
    }

    private static String getAbi() {
        // Build.SUPPORTED_ABIS exists from API 21 and is listed in order of preference, so its
        // first entry is the primary ABI; older releases only offer Build.CPU_ABI.
        if (Build.VERSION.SDK_INT >= 21) {
            // An absent or empty list yields null rather than an index error.
            if (Build.SUPPORTED_ABIS == null || Build.SUPPORTED_ABIS.length == 0) {
                return null;
            }
            return Build.SUPPORTED_ABIS[0];
        } else {
            return Build.CPU_ABI;
        }
    }

    public JNIAPI() {
        // Only the first construction attempts the load; later ones reuse the stored result, even
        // a failure.
        if (libraryLoadPending) {
            libraryLoadPending = false;
            libraryLoaded = loadLibrary("galvolia");
        }
    }

    private static boolean loadLibrary(String name) {
        try {
            // The runtime maps the bare name to the platform file, such as libgalvolia.so on
            // Android, and searches the app's native library path for it.
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError e) {
            new StringBuilder("loadLibrary error: ").append(e);
            return false;
        }
    }

    // Loads the given library only if no load has been attempted yet.
    private static boolean loadLibraryOnce(String name) {
        // Returns false both when a load was already attempted, even a successful one, and when
        // this attempt fails, so true means this call itself did the loading.
        if (!libraryLoadPending) {
            return false;
        }
        libraryLoadPending = false;
        // The assignment inside the condition updates the shared flag that isLoaded reports before
        // the result is tested.
        if (!(libraryLoaded = loadLibrary(name))) {
            return false;
        }
        return true;
    }

    public native byte[] decode_message(byte[] message, int field);

    public native String get_appname();

    public native void log(String message);

    public native long random();

    public native boolean setup(Context context, String rootPath, String className, JniMessageParams params, int sdkVersion);

    public native long timestamp();

    public native int access_key(String key, String value, int mode);

    public native int add_contacts(String[] addresses, int ok, int deleted, int flags, int update, int validation);

    public native int answer(int video);

    public native int backup_database(String name, int mode);

    public native int call(String callee, int video);

    public native int call_ack(int allow);

    public native void call_info(long cookie, int status, int error);

    public native int cancel(int type, long tag);

    public native long crc(String str);

    public native int delete_contact(String str, long j, int i);

    public native int delete_message_ids(long[] ids, int wipe, int retractRemote);

    public native int delete_messages(long j, String addresses, long groupId, long flags);

    public native int delete_policy(long interval, long policy);

    public native int delete_profileimages(String address, long groupId, int self);

    public native int disable_contact_sync(long groupId);

    public native void enable_autosync_contact(int enable);

    public native String file_basename(String str, int i);

    public native int file_copy(String str, String str2);

    public native int file_delete(String str, String str2);

    public native String file_extension(String str);

    public native int file_write(String str, byte[] bArr);

    public native int foreground(int mode);

    public native int forward_message(JniMessageParams params, String peer, long refmid);

    public native String get_address();

    public native String get_alert();

    public native int get_connectionstatus();

    public native int get_countrycode(String phone);

    /**
     * GalvoliaEndToEndEncryption calls this with field 0 from getPeerCertificateOrg and field 1
     * from getPeerCertificateCommonName.
     */
    public native String get_e2e_cert_info(String peer, int field);

    /**
     * Both fingerprint getters of GalvoliaEndToEndEncryption pass selector 0.
     */
    public native String get_e2e_fingerprint(String peer, int selector);

    public native String get_e2e_fingerprint_part(String peer, int part);

    public native int get_e2e_status(String peer);

    public native String get_firstname(String name);

    public native long get_key(String key, long defaultValue);

    public native int get_lastseen(String address);

    public native String get_mapimage_url(float lat, float lon, int width, int zoom, String title);

    public native int get_message_count(long session, int flag);

    public native String get_profileimage_path(String address, long groupId, int self, int thumbnail, int local);

    public native int get_sync_flags(String address);

    public native long get_uid(String address);

    public native int group_delete(long j);

    public native int group_get_members(long j, long j2, long j3, int i);

    public native int group_get_permissions(long j, long j2);

    public native int group_set(long request, long groupId, long flags, long callFlags, long callDuration, String name);

    public native int groupcall_call(long gid, long uid, long flags, long hint, int audio);

    public native int groupcall_create_participant(long gid, long uid);

    public native void groupcall_fyi(long gid, int status, String message);

    public native int groupcall_hangup(long gid, long uid);

    public native int groupcall_mute(long gid, long mid, int audio, int video, int hold);

    public native int groupcall_sdp(long gid, long mid, long cookie, int status, String sdp, String dest, int port);

    public native int groupcall_set_media(long gid, long uid, long flag, int audio);

    public native int groupcall_start(long id);

    public native int groupcall_stop(long id);

    public native int hangup(long cookie);

    public native int hold(int hold);

    public native int http_cache_config(String str, long j);

    public native int http_request(long j, String[] strArr, byte[] bArr, int i, long j2, long j3, long j4, long j5, long j6, long j7, long j8, long j9, long j10, int i2, int i3);

    public native int is_account_paid();

    /**
     * GalvoliaEndToEndEncryption treats only a return of 1 as active.
     */
    public native int is_e2e_active(String peer);

    public native int is_joined(String address, long flags);

    public native int is_new_install();

    public native int is_online(String address);

    public native int is_suspended();

    public native int is_typing(String address, long flags);

    public native int mute(int audio, int video, int hold);

    public native int mute_status();

    public native int native_function(int what, String[] sa, byte[][] ba, long[] la);

    public native String phone_fqn(String phone, int countryCode, int validateToLocal);

    public native String phone_strip(String str, int i);

    public native int read(long session, int count);

    public native int read_contact(String str, long j, int i, long j2);

    public native byte[] read_key(String key);

    public native int reconnect(int mode);

    public native int resend(long messageId);

    public native int reset_database(int flags);

    public native int rtc_update(int status, String sdp);

    public native int send_activity(JniMessageParams params, String peer, long activity, long d, int conv);

    public native int send_message(JniMessageParams params, String peer, byte[] message);

    public native int send_messagebundle(JniMessageParams params, String peer, int type, int size, String url, String filePath, byte[] thumbnailSend, byte[] thumbnailView, String title, String message, String launchUrl, float lat, float lon);

    public native int send_pending_message(long j, int i);

    public native int send_readreceipt(int status, String address, long messageId, long groupId);

    public native int set_accesstoken(String token);

    public native int set_bufferlen(int bytes, int enable);

    public native void set_call_interface(int type, long flags);

    public native void set_callprocessing(int mode, int arg);

    public native int set_config(long type, long cookie, String config);

    public native int set_database(String name);

    public native int set_debug(int flags, String server, long id);

    public native void set_device(int width, int height, String density, String packageName, String version, int sdkVersion, String[] model, String[] manufacturer);

    public native void set_devicestate(int i);

    /**
     * GalvoliaEndToEndEncryption passes level 0 when encryption is disabled, and passes secureOnly
     * as 1 or 0 from its boolean flag.
     */
    public native int set_e2e(int level, int secureOnly);

    /**
     * The one-argument setAuthenticationData passes a null peer, while the two-argument form
     * passes a peer address.
     */
    public native int set_e2e_aad(String peer, String data);

    public native int set_e2e_ciphers(long ciphers, long rsaCiphers);

    public native int set_e2e_config(int i, long j, long j2, long j3, long j4);

    /**
     * The wrapper passes a path under Galvolia.getBasePath() and treats a return of 0 as a
     * successful export.
     */
    public native int set_e2e_export(String path);

    /**
     * Called with a null peer by setPrivateCertificate and with a peer address by
     * setPeerCertificate; a return of 0 is read as success.
     */
    public native int set_e2e_key(String peer, String key);

    /**
     * As with set_e2e_aad, the wrapper passes null as the peer for the password that has no peer
     * address.
     */
    public native int set_e2e_pass(String peer, String password);

    /**
     * The wrapper reports success only when this returns 0.
     */
    public native int set_e2e_reset(String peer);

    public native int set_e2e_taglen(int taglen);

    public native void set_key(String str, long j);

    public native void set_loginflags(int loginFlags);

    public native void set_network(int i, int i2, int i3, int i4);

    public native void set_onlinestatus_mode(int mode);

    public native void set_onlinestatus_privacy(int flagsPrivacy);

    public native void set_onlinestatus_target(long time);

    public native void set_pushtoken(String token);

    public native long set_readsession(long session, int flags, long threadId, String peer, long groupId, String query, int listenerHash);

    public native void set_security(int enable);

    public native int start();

    public native int stop();

    public native int subscribe_provisional(String[] addresses, long j, int flags, int expiryInSeconds, long topicid);

    public native int sync(long session, int count);

    public native int update_message(long mid, long flags, int status, byte[] data, String filePath);

    public native int webhook(long mid, int expiry, String peer, String message);

    /**
     * All fields start at zero, so a caller sets only those a call needs; instances are passed to
     * setup, forward_message, send_activity, send_message and send_messagebundle.
     */
    public static class JniMessageParams {
        /**
         * The int and long fields are plain public members with no checks, so any value, including
         * a negative one, goes to native code as set.
         */
        public int channel = 0;
        public int expiry = 0;
        public int status = 0;
        public int type = 0;
        public int origin = 0;
        public long groupid = 0;
        public long mid = 0;
        public long flags = 0;
        public long refid = 0;
        public long threadid = 0;
        public long uid = 0;
        public long syncid = 0;
        public long when = 0;
        public long sensitivity = 0;
        public long statusFlags = 0;
        public long agesent = 0;
        public long agerecv = 0;
        public long ageread = 0;
        public long userdata = 0;
        public long uflags = 0;
        public long callDuration = 0;
        public long rs = 0;
    }
}
