package com.obmeren.scannersdk;

import java.util.ArrayList;

public class ScannerUtil {
    /**
     * Returns the frame's bytes followed by its checksum, the 16-bit two's complement of the sum of
     * the frame's bytes, high byte first.
     */
    public static byte[] changeCodeFor4710(ArrayList<Integer> frame) {
        byte[] bytes = new byte[frame.size() + 2];
        int sum = 0;
        for (int i = 0; i < frame.size(); i++) {
            sum += frame.get(i);
            bytes[i] = frame.get(i).byteValue();
        }
        // e.g. frame {0x04,0xC8,0x04,0x00}: sum 0xD0, -0xD0 as 16 bits is 0xFF30, so the bytes are
        // 0xFF, 0x30.
        bytes[frame.size()] = (byte) (-sum >> 8);
        bytes[frame.size() + 1] = (byte) -sum;
        return bytes;
    }
    public static byte[] getCommandBtye(String cmd) {
        // Uses the platform default charset.
        return cmd.getBytes();
    }
    /**
     * Appends the character with the given code, e.g. ("$BUZZ#B", '3') gives "$BUZZ#B3".
     */
    public static byte[] getCommandBtye(String cmd, int character) {
        return getCommandBtye(cmd + (char) character);
    }
}
