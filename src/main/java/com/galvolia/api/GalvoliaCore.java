/*
 * Keeps one static SomeListener that all instances share, and implements the network-change and
 * crash-log callbacks without acting on them; onCrashLogs returns false for every input.
 */
package com.galvolia.api;

/**
 * Listener callbacks are stored statically, so one registered listener serves every GalvoliaCore
 * instance.
 */
public class GalvoliaCore implements NetworkStateReceiver.NetworkChangeListener, CrashLogger.CrashListener {
    private static SomeListener mListener;

    public interface SomeListener {
        void GalvoliaCore_onActivity(Galvolia.MessageParams params, int activity);

        boolean GalvoliaCore_onMessage(Galvolia.MessageParams params, byte[] data);
    }

    public static void setListener(SomeListener listener) {
        mListener = listener;
    }

    /**
     * An instance method reading the static field, so it returns whatever setListener last stored,
     * or null if setListener was never called.
     */
    public SomeListener getListener() {
        return mListener;
    }

    @Override
    public void onNetworkChanged(int status, String data, int type, int subtype) {
    }

    @Override
    public boolean onCrashLogs(String signature, String message) {
        return false;
    }

    @Override
    public void onCrashLogsCompleted() {
    }
}
