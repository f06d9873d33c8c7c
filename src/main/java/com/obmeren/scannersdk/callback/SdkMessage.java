/*
 * Event object posted on the EventBus, carrying a message, a numeric type and one payload. Each
 * factory method fills exactly one payload field: byte[] s, int[] t or String command. The other
 * two stay null, so receivers such as the service's sendCommand check which payload is set before
 * using it. The type decides the meaning, for example 101 for received bytes and 102 for a command
 * to send.
 */
package com.obmeren.scannersdk.callback;

import android.os.Parcel;
import android.os.Parcelable;

public class SdkMessage implements Parcelable {
    public final String message;
    public final int type;
    /**
     * Byte payload: received data for type 101 and a raw command for type 102.
     */
    public byte[] s;
    public  int[] t;
    public String command;
    public static SdkMessage getInstance(String message, int type, byte[] s) {
        return new SdkMessage(message, type, s);
    }
    public static  SdkMessage getInstanceInt(String message, int type, int[] t) {
        return new SdkMessage(message, type, t);
    }
    /**
     * Used for string commands and for the 112 disconnect notice, which carries an empty command.
     */
    public static SdkMessage getInstanceString(String message, int type, String command) {
        return new SdkMessage(message, type, command);
    }

    /**
     * The private constructors differ only in payload type, so each payload kind gets its own
     * named factory; a bare null argument would otherwise be ambiguous.
     */
    private SdkMessage(String message, int type, byte[] s) {
        this.message = message;
        this.type = type;
        this.s = s;
    }
    private SdkMessage(String message, int type, int[] t) {
        this.message = message;
        this.type = type;
        this.t = t;
    }
    private SdkMessage(String message, int type, String command) {
        this.message = message;
        this.type = type;
        this.command = command;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
