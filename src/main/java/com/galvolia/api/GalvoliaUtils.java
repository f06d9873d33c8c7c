/*
 * Small conversions for data from native callbacks: UTF-8 bytes to strings, big-endian bytes to
 * ints, string comparison, and sequential readers over callback arrays.
 */
package com.galvolia.api;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

public final class GalvoliaUtils {

    static String byteToString(byte[] b) {
        return (null == b) ? null : new String(b, StandardCharsets.UTF_8);
    }

    /**
     * Big-endian, as many bytes as given; null gives 0.
     */
    static int bytesToInt(byte[] b) {
        int r = 0;
        if (null != b)
            for (byte x : b) r = (r << 8) | (x & 0xff);
        return r;
    }

    static boolean stringChanged(String a, String b, boolean ignoreCase) {
        if (ignoreCase)
            return (null == a) ? null != b : !a.equalsIgnoreCase(b);
        return !TextUtils.equals(a, b);
    }

    /**
     * The arrays of a native callback, read in the order the native side packs them.
     */
    public static class NativeArgs {
        private final byte[][] ba;
        private final long[] la;
        private int b = 0, l = 0;

        NativeArgs(String[] sa, byte[][] ba, long[] la) {
            // The string array is not kept; only the byte and long arrays are read.
            this.ba = ba;
            this.la = la;
        }

        long nextLong(long defaultValue) {
            // Each array has its own cursor, so longs and byte arrays can be read interleaved;
            // reading past the end gives the default instead of throwing.
            return (null != la && l < la.length) ? la[l++] : defaultValue;
        }

        byte[] nextBytes() {
            return (null != ba && b < ba.length) ? ba[b++] : null;
        }
    }
}
