package com.galvolia.api;

/**
 * Listener callbacks are stored statically, so one registered listener serves every GalvoliaCore
 * instance.
 */
public class GalvoliaCore implements NetworkStateReceiver.NetworkChangeListener, CrashLogger.CrashListener {
    private static SomeListener mListener;

    public interface SomeListener {
        void GalvoliaCore_onActivity(Galvolia.MessageParams messageParams, int i);

        boolean GalvoliaCore_onMessage(Galvolia.MessageParams messageParams, byte[] bArr);
    }

    /**
     * Replaces any earlier listener for the whole process. Passing null clears it.
     */
    public static void setListener(SomeListener someListener) {
        mListener = someListener;
    }

    /**
     * Instance method, but it returns the shared static listener.
     */
    public SomeListener getListener() {
        return mListener;
    }

    @Override
    public void onNetworkChanged(int i, String str, int i2, int i3) {
    }

    @Override
    public boolean onCrashLogs(String str, String str2) {
        // Always returns false for every crash log.
        return false;
    }

    @Override
    public void onCrashLogsCompleted() {
    }
}
