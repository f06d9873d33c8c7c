/*
 * Wraps the end-to-end encryption calls of a JNIAPI and keeps the enabled flag, security level and
 * secure-only flag on the Java side. enable sends the level and the flag to set_e2e. setLevel and
 * enableSecureOnly store their value and reach set_e2e only while enabled, so values set while
 * disabled take effect on the next enable(true). Most boolean methods report true when the native
 * call returns 0, and most int and String methods return the native result unchanged.
 */
package com.galvolia.api;

import java.io.File;

public class GalvoliaEndToEndEncryption {

    public static final int CIPHER_AESGCM = 1;
    public static final int CIPHER_CHACHAPOLY1305 = 2;
    public static final int CIPHER_AESCBC = 32;
    public static final int CIPHER_CHACHA20 = 64;

    public static final int STATUS_NONE = 0;
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_INACTIVE = 2;
    public static final int STATUS_IDENTITYCHANGED = 3;
    /**
     * The failure statuses from here on all have bit 0x80 set, which keeps them apart from the
     * values 0 to 3 above.
     */
    public static final int STATUS_FAILED = 0x80;
    public static final int STATUS_IDENTITYFAILED = 0x81;
    public static final int STATUS_SUSPICIOUS = 0x82;

    private boolean enabled = false;
    private JNIAPI api = null;
    /**
     * Default level, sent to the native side only once enable(true) is called.
     */
    private int securityLevel = 5;
    private boolean secureOnly = false;

    protected  GalvoliaEndToEndEncryption(JNIAPI papi) {
        api = papi;
    }

    public void enable(boolean isEnable) {
        enabled = isEnable;
        // Disabling sends level 0 but keeps securityLevel, so with level 3, enable(false) sends
        // (0, flag) and a later enable(true) sends (3, flag) again.
        api.set_e2e((enabled)?securityLevel:0, secureOnly?1:0);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void enableSecureOnly(boolean enable) {
        secureOnly = enable;
        if(!enabled)
            return;

        api.set_e2e(securityLevel, secureOnly?1:0);
    }

    public boolean reset(String peer) {
         return (api.set_e2e_reset(peer) == 0);
    }

    public int getStatus(String peer) {
        return api.get_e2e_status(peer);
    }

    public boolean isActive(String peer) {
        int s = api.is_e2e_active(peer);
        // Only a native result of exactly 1 counts as active; 0, a negative or any other value
        // gives false.
        if(1 == s)
            return true;
        return false;
    }

    public int setLevel(int level) {
        securityLevel = level;
        // While disabled, nothing is sent and 0 is returned, so the caller cannot tell this apart
        // from a native result of 0.
        if(!enabled)
            return 0;

        return api.set_e2e(securityLevel, secureOnly?1:0);
    }

    public int setCiphers(long ciphers, long rsaCiphers) {
        return api.set_e2e_ciphers(ciphers, rsaCiphers);
    }

    public boolean setPassword(String peer, String password) {
        return (api.set_e2e_pass(peer, password) == 0);
    }

    public boolean setPassword(String password) {
        return (api.set_e2e_pass(null, password) == 0);
    }

    public int setAuthenticationTaglen(int taglen) {
         return api.set_e2e_taglen(taglen);
    }

    public boolean setAuthenticationData(String data) {
        return (api.set_e2e_aad(null, data) == 0);
    }

    public boolean setAuthenticationData(String peer, String data) {
        return (api.set_e2e_aad(peer, data) == 0);
    }

    public String getPublicCertificate() {
        String pubkey = Galvolia.getBasePath() + File.separator + Galvolia.getAddress() + ".pub";
        // The native export is given this path, e.g. base "/files" and address "a" give
        // "/files/a.pub"; the path is returned only when the export returns 0, otherwise null.
        int r = api.set_e2e_export(pubkey);
        if(0 != r)
            return null;
        return pubkey;
    }

    public boolean setPrivateCertificate(String prikey) {
        return (api.set_e2e_key(null, prikey) == 0);
    }

    public boolean setPeerCertificate(String peer, String pubkey) {
        return (api.set_e2e_key(peer, pubkey) == 0);
    }

    public String getPeerCertificateOrg(String peer) {
         return api.get_e2e_cert_info(peer, 0);
    }

    public String getPeerCertificateCommonName(String peer) {
        return api.get_e2e_cert_info(peer, 1);
    }

    public String getFingerprint(String peer) {
        return api.get_e2e_fingerprint(peer, 0);
    }

    public String getUserFingerprint(String peer) {
        return api.get_e2e_fingerprint(peer, 0);
    }

    public String getFingerprintPart(String peer, int part) {
        return api.get_e2e_fingerprint_part(peer, part);
    }

    public int setConfig(int p1, long p2, long p3, long p4, long p5) {
        return api.set_e2e_config(p1,p2,p3,p4,p5);
    }


}
