package com.galvolia.api;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

final class CrashSignatures {

    /**
     * Numbers (line numbers, ids, addresses) are masked first, so the same crash gives the same
     * signature each time.
     */
    static String signature(String stackTopPlusMessage) throws NoSuchAlgorithmException {
        // Any run of hex letters holding at least one digit becomes "#", so "Foo.java:123" gives
        // "Foo.java:#".
        String s = stackTopPlusMessage.replaceAll("[0-9a-fA-F]*[0-9][0-9a-fA-F]*", "#");
        byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
        // The first 8 digest bytes as 16 zero-padded hex digits; signum 1 keeps the value
        // non-negative.
        return String.format("%016x", new BigInteger(1, Arrays.copyOf(d, 8)));
    }
}
