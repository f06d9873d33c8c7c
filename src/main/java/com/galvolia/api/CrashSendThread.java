/*
 * Uploads the crash log in the background, then the dump only if the log went through or there was
 * none, and clears all crash files once both uploads succeed. Exceptions are swallowed.
 */
package com.galvolia.api;

import java.io.File;

final class CrashSendThread extends Thread {
    final File logFile;
    final File dumpFile;

    CrashSendThread(File log, File dump) {
        super();
        logFile = log;
        dumpFile = dump;
    }

    public final void run() {
        try {
            boolean success = true;

            if (logFile != null)
                success = CrashLogger.sendReport(logFile, false);

            if (success)
                if (dumpFile != null)
                    success = CrashLogger.sendReport(dumpFile, true);

            if (success) {
                CrashLogger.clearCrashLogs();
            }
        } catch (Exception e) {
        }
    }
}
