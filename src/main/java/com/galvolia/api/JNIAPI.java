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
     * These share their values with STATE_10..STATE_13, so a value cannot tell which of the two
     * sets it came from.
     */
    public static final int ALT_STATE_10 = 10;
    public static final int ALT_STATE_11 = 11;
    public static final int ALT_STATE_12 = 12;
    public static final int ALT_STATE_13 = 13;
    private static final String LOG_TAG = "GalvoliaJNIMain";
    /**
     * Static, so the load result is shared by every instance in the process. It stays false until
     * the first constructor call and after a failed load.
     */
    private static boolean libraryLoaded = false;
    /**
     * Cleared before the load is attempted, so a load is tried at most once per process. A failed
     * load is never retried.
     */
    private static boolean libraryLoadPending = true;

    /**
     * Reports only whether loading succeeded. It is false before the first JNIAPI is constructed,
     * even if a load would succeed.
     */
    public static boolean isLoaded() {
        return libraryLoaded;
    }

    /**
     * Returns the device's preferred ABI: the first entry of SUPPORTED_ABIS on API 21 and above,
     * or CPU_ABI on older releases.
     */
    private static String getAbi() {
        if (Build.VERSION.SDK_INT >= 21) {
            // An absent or empty list gives null rather than an index error.
            if (Build.SUPPORTED_ABIS == null || Build.SUPPORTED_ABIS.length == 0) {
                return null;
            }
            return Build.SUPPORTED_ABIS[0];
        } else {
            return Build.CPU_ABI;
        }
    }

    public JNIAPI() {
        // Only the first constructed instance attempts the load. Later instances reuse the stored
        // result without touching System.loadLibrary again.
        if (libraryLoadPending) {
            libraryLoadPending = false;
            libraryLoaded = loadLibrary("galvolia");
        }
    }

    /**
     * Returns false only for UnsatisfiedLinkError, such as a missing .so for this ABI. Any other
     * Throwable from System.loadLibrary propagates to the caller.
     */
    private static boolean loadLibrary(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError e) {
            new StringBuilder("loadLibrary error: ").append(e);
            return false;
        }
    }

    // Loads the given library only if no load has been attempted yet.
    private static boolean loadLibraryOnce(String name) {
        // After any earlier attempt, successful or not, this returns false. A false result here
        // does not mean the library is unavailable; check isLoaded() for that.
        if (!libraryLoadPending) {
            return false;
        }
        libraryLoadPending = false;
        // Stores the outcome in libraryLoaded before the result is returned.
        if (!(libraryLoaded = loadLibrary(name))) {
            return false;
        }
        return true;
    }

    public native byte[] decode_message(byte[] bArr, int i);

    public native String get_appname();

    public native void log(String str);

    public native long random();

    public native boolean setup(Context context, String str, String str2, JniMessageParams jniMessageParams, int i);

    public native long timestamp();

    public native int access_key(String str, String str2, int i);

    public native int add_contacts(String[] strArr, int i, int i2, int i3, int i4, int i5);

    public native int answer(int i);

    public native int backup_database(String str, int i);

    public native int call(String str, int i);

    public native int call_ack(int i);

    public native void call_info(long j, int i, int i2);

    public native int cancel(int i, long j);

    public native long crc(String str);

    public native int delete_contact(String str, long j, int i);

    public native int delete_message_ids(long[] jArr, int i, int i2);

    public native int delete_messages(long j, String str, long j2, long j3);

    public native int delete_policy(long j, long j2);

    public native int delete_profileimages(String str, long j, int i);

    public native int disable_contact_sync(long j);

    public native void enable_autosync_contact(int i);

    public native String file_basename(String str, int i);

    public native int file_copy(String str, String str2);

    public native int file_delete(String str, String str2);

    public native String file_extension(String str);

    public native int file_write(String str, byte[] bArr);

    public native int foreground(int i);

    public native int forward_message(JniMessageParams jniMessageParams, String str, long j);

    public native String get_address();

    public native String get_alert();

    public native int get_connectionstatus();

    public native int get_countrycode(String str);

    public native String get_e2e_cert_info(String str, int i);

    public native String get_e2e_fingerprint(String str, int i);

    public native String get_e2e_fingerprint_part(String str, int i);

    public native int get_e2e_status(String str);

    public native String get_firstname(String str);

    public native long get_key(String str, long j);

    public native int get_lastseen(String str);

    public native String get_mapimage_url(float f, float f2, int i, int i2, String str);

    public native int get_message_count(long j, int i);

    public native String get_profileimage_path(String str, long j, int i, int i2, int i3);

    public native int get_sync_flags(String str);

    public native long get_uid(String str);

    public native int group_delete(long j);

    public native int group_get_members(long j, long j2, long j3, int i);

    public native int group_get_permissions(long j, long j2);

    public native int group_set(long j, long j2, long j3, long j4, long j5, String str);

    public native int groupcall_call(long j, long j2, long j3, long j4, int i);

    public native int groupcall_create_participant(long j, long j2);

    public native void groupcall_fyi(long j, int i, String str);

    public native int groupcall_hangup(long j, long j2);

    public native int groupcall_mute(long j, long j2, int i, int i2, int i3);

    public native int groupcall_sdp(long j, long j2, long j3, int i, String str, String str2, int i2);

    public native int groupcall_set_media(long j, long j2, long j3, int i);

    public native int groupcall_start(long j);

    public native int groupcall_stop(long j);

    public native int hangup(long j);

    public native int hold(int i);

    public native int http_cache_config(String str, long j);

    public native int http_request(long j, String[] strArr, byte[] bArr, int i, long j2, long j3, long j4, long j5, long j6, long j7, long j8, long j9, long j10, int i2, int i3);

    public native int is_account_paid();

    public native int is_e2e_active(String str);

    public native int is_joined(String str, long j);

    public native int is_new_install();

    public native int is_online(String str);

    public native int is_suspended();

    public native int is_typing(String str, long j);

    public native int mute(int i, int i2, int i3);

    public native int mute_status();

    public native int native_function(int i, String[] strArr, byte[][] bArr, long[] jArr);

    public native String phone_fqn(String str, int i, int i2);

    public native String phone_strip(String str, int i);

    public native int read(long j, int i);

    public native int read_contact(String str, long j, int i, long j2);

    public native byte[] read_key(String str);

    public native int reconnect(int i);

    public native int resend(long j);

    public native int reset_database(int i);

    public native int rtc_update(int i, String str);

    public native int send_activity(JniMessageParams jniMessageParams, String str, long j, long j2, int i);

    public native int send_message(JniMessageParams jniMessageParams, String str, byte[] bArr);

    public native int send_messagebundle(JniMessageParams jniMessageParams, String str, int i, int i2, String str2, String str3, byte[] bArr, byte[] bArr2, String str4, String str5, String str6, float f, float f2);

    public native int send_pending_message(long j, int i);

    public native int send_readreceipt(int i, String str, long j, long j2);

    public native int set_accesstoken(String str);

    public native int set_bufferlen(int i, int i2);

    public native void set_call_interface(int i, long j);

    public native void set_callprocessing(int i, int i2);

    public native int set_config(long j, long j2, String str);

    public native int set_database(String str);

    public native int set_debug(int i, String str, long j);

    public native void set_device(int i, int i2, String str, String str2, String str3, int i3, String[] strArr, String[] strArr2);

    public native void set_devicestate(int i);

    public native int set_e2e(int i, int i2);

    public native int set_e2e_aad(String str, String str2);

    public native int set_e2e_ciphers(long j, long j2);

    public native int set_e2e_config(int i, long j, long j2, long j3, long j4);

    public native int set_e2e_export(String str);

    public native int set_e2e_key(String str, String str2);

    public native int set_e2e_pass(String str, String str2);

    public native int set_e2e_reset(String str);

    public native int set_e2e_taglen(int i);

    public native void set_key(String str, long j);

    public native void set_loginflags(int i);

    public native void set_network(int i, int i2, int i3, int i4);

    public native void set_onlinestatus_mode(int i);

    public native void set_onlinestatus_privacy(int i);

    public native void set_onlinestatus_target(long j);

    public native void set_pushtoken(String str);

    public native long set_readsession(long j, int i, long j2, String str, long j3, String str2, int i2);

    public native void set_security(int i);

    public native int start();

    public native int stop();

    public native int subscribe_provisional(String[] strArr, long j, int i, int i2, long j2);

    public native int sync(long j, int i);

    public native int update_message(long j, long j2, int i, byte[] bArr, String str);

    public native int webhook(long j, int i, String str, String str2);

    /**
     * Plain field holder passed to the native send, forward and activity calls. Every field starts
     * at zero, so unset fields reach the native side as 0.
     */
    public static class JniMessageParams {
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
