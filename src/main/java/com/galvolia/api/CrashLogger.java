/*
 * Captures uncaught exceptions by installing itself as the default handler, appends each crash's
 * header and stack trace to one text log in the configured directory, and later uploads that log
 * plus the newest dump file. install must run first, because it sets the directory, upload URL,
 * package prefix and listener that the other methods read from static fields. While the directory
 * is null, writing, finding and clearing return early. sendPendingReports records the device name
 * and SDK level used in headers, picks files younger than seven days and hands them to a
 * CrashSendThread. That thread posts each file through sendReport and clears all crash files on
 * success.
 */
package com.galvolia.api;

import android.os.Bundle;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

public final class CrashLogger {
    private static final String crashLogTag = "CrashLogs";
    /**
     * Endpoint that sendReport posts every log and dump to; it is set only by install.
     */
    private static String serverUrl;
    /**
     * Prefix that decides whether the first non-framework stack frame belongs to the app, which is
     * the only case that gets a signature.
     */
    private static String packagePrefix;

    /**
     * May be null, in which case every crash is written without asking.
     */
    private static CrashListener listener;
    // seven days
    private static long maxAgeMillis = 604800000L;

    private static final String logFileName = "crashlog.txt";

    private static CrashHandler        crashHandler;
    /**
     * The handler that was active before install, so crashes still reach it after logging; it may
     * be null.
     */
    private static Thread.UncaughtExceptionHandler previousHandler;
    /**
     * Null until install runs, and every file operation checks it first.
     */
    private static String logDir;
    /**
     * Stays empty, like sdkVersion stays 0, until sendPendingReports runs, so crash logs written
     * before that carry those values in their header.
     */
    private static String deviceName = "";

    private static int sdkVersion = 0;

    private static final String dumpFileExtension = "dmp";

    /**
     * Fixed length of the zero-padded header that is put before a dump's bytes when it is
     * uploaded.
     */
    private static final int headerSize = 256;

    /**
     * Stores the configuration in static fields and then puts a new CrashHandler in front of
     * whatever default handler was set, keeping the old one for chaining.
     */
    public static void install(String url, String path, String prefix, CrashListener listener) {
        serverUrl = url;
        logDir = path;
        CrashLogger.listener = listener;
        packagePrefix = prefix;

        crashHandler = new CrashHandler();
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    /**
     * The device name is manufacturer plus model, for example "Acme" and "X1" give "Acme X1"
     * before sanitizing. If sanitizing leaves nothing, the product name is used, then a fixed
     * placeholder. The send thread starts only when at least one file qualifies, and a failure to
     * start it is ignored.
     */
    public static void sendPendingReports() {
        sdkVersion = android.os.Build.VERSION.SDK_INT;

        String name = android.os.Build.MANUFACTURER + " ";
        name = name + android.os.Build.MODEL;
        name = TextSanitizer.sanitize(name);
        if(0 == name.length()) name = TextSanitizer.sanitize(android.os.Build.PRODUCT);

        if (0 == name.length())
            name = "TUnknown OEM";

        deviceName = name;

        File logfile = findRecentCrashLog();
        File dumpfile = findLatestDump();

        if (logfile != null || dumpfile != null) {
            try {
                Thread thread = new CrashSendThread(logfile, dumpfile);
                thread.start();
            } catch (Exception e) {

            }
        }
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Registered as the process-wide default handler by install; it reads the shared static
     * listener and previousHandler.
     */
    static final class CrashHandler implements Thread.UncaughtExceptionHandler {

        /**
         * The crash is written and the listener told before the previous handler runs, because
         * that handler usually ends the process.
         */
        public void uncaughtException(Thread thread, Throwable exception) {
            CrashLogger.reportCrash(thread, exception);
            if(null != listener)
                listener.onCrashLogsCompleted();
            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, exception);
            }
        }
    }

    /**
     * Writes with FileWriter's default charset and marks the crash fatal.
     */
    public static void reportCrash(Thread thread, Throwable exception) {
            writeCrashLog(exception, null, true);
    }

    private static void reportCrashWithCharset(Thread thread, Throwable exception, Charset charset) {
        writeCrashLog(exception, charset, true);
    }

    /**
     * Any exception is swallowed so that the calling crash path still goes on to the previous
     * handler.
     */
    private static void writeCrashLog(Throwable exception, Charset charset, boolean isFatal) {
        try {
            String logDir = getLogDir();
            if (logDir == null)
                return;

            String topStack = null;
            String exceptionString = null;
            int stackLen = exception.getStackTrace().length;

            boolean inPackage = false;
            // The top frame is taken as it is, even when it is a framework frame, and together
            // with the message it forms the signature input.
            topStack = exception.getStackTrace()[0].toString();

            // A null message becomes the text "null" followed by a newline through string
            // concatenation.
            exceptionString = exception.getMessage() + "\n";

            // Walks frames from the top, skipping framework prefixes, and stops at the first other
            // frame. For example, with frames java.lang.String.charAt then com.example.app.Foo.bar
            // and prefix "com.example", the first is skipped and the second sets inPackage to
            // true. If every frame is skipped, inPackage stays false.
            for(int i=0; i<stackLen; i++) {
                if(exception.getStackTrace()[i].getClassName().startsWith("android"))
                    continue;
                if(exception.getStackTrace()[i].getClassName().startsWith("java"))
                    continue;
                if(exception.getStackTrace()[i].getClassName().startsWith("com.android"))
                    continue;
                if(exception.getStackTrace()[i].getClassName().startsWith("org.webrtc"))
                    continue;
                inPackage = exception.getStackTrace()[i].getClassName().startsWith(packagePrefix);
                break;
            }
            // Stays null for crashes outside the package, and the header then prints
            // "CrashSignature:null".
            String signature = null;

            if(inPackage) {
                signature = CrashSignatures.signature(topStack + exceptionString);
            }

            // A listener that returns false suppresses the write, and it is told completion right
            // away.
            if (listener != null) {
                if(!listener.onCrashLogs(signature, exceptionString)) {
                    listener.onCrashLogsCompleted();
                    return;
                }
            }
            File logFile = new File(logDir, logFileName);
            OutputStreamWriter streamWriter = null;

            // Both branches append to the existing log, so several crashes pile up in one file
            // until it is sent or cleared.
            if(null == charset) {
                streamWriter = new FileWriter(logFile, true);
            } else {
                FileOutputStream fos = new FileOutputStream(logFile, true);
                streamWriter = new OutputStreamWriter(fos, charset);
            }
            // The PrintWriter flushes automatically, but only println, printf and format calls
            // trigger that, so the explicit flush below is what pushes out the header.
            PrintWriter out = new PrintWriter(streamWriter, true);

            out.write(
                      "========================== GalvoliaCrashLog ==========================\n" +
                              "Galvolia Version: " + Galvolia.version()  + ", Device: "    + deviceName +
                              ", Android: " + sdkVersion + "\n" +
                              "Address: " + Galvolia.getAddress() + "\n" +
                              "Time: " + (new Date()).toString()     + "\nCrashSignature:" + signature + "\n" +
                      "====================================================================\n"
                     );

            exception.printStackTrace(out);
            out.write("\n");
            out.flush();
            out.close();

        } catch (Exception e) {
        }
    }

    /**
     * Returns the log only if it exists, is non-empty and is not older than maxAgeMillis. A stale
     * log is deleted and null is returned, and any exception also gives null.
     */
    private static File findRecentCrashLog() {
        File logFile = null;

        try {
            String logDir = getLogDir();
            if (logDir == null)
                return null;

            logFile = new File(logDir, logFileName);
            if (!logFile.exists() || 0 == logFile.length())
                return null;

            if (maxAgeMillis > 0) {
                long maxAge = now() - maxAgeMillis;
                if (logFile.lastModified() < maxAge) {
                    logFile.delete();
                    return null;
                }
            }
        } catch (Exception e) {
            logFile = null;
        }
        return logFile;
    }

    /**
     * Removes the text log and every file whose name ends in the dump extension, not just the
     * newest one.
     */
    public static void clearCrashLogs() {
        try {
            String logDir = getLogDir();
            if (logDir == null)
                return;

            File logFile = new File(logDir, logFileName);
            if (logFile.exists())
                logFile.delete();

            File[] files = listFilesWithExtension(dumpFileExtension);
            deleteFiles(files);
        } catch (Exception e) {

        }

    }

    private static String getLogDir() {
        return logDir;

    }

    /**
     * The match ignores case and has no dot, so "dmp" accepts "crash.DMP" and also a name like
     * "xdmp".
     */
    public static final class ExtensionFilter implements FilenameFilter {
        private String suffix = "";

        public ExtensionFilter(String suffix) {
            this.suffix = suffix.toLowerCase();
        }

        public boolean accept(File dir, String name) {
            return name.toLowerCase().endsWith(suffix);
        }
    }

    /**
     * Sorted by last-modified time in descending order, so index 0 is the newest file.
     */
    private static File[] listFilesWithExtension(String extension) {
        String crashDir = getLogDir();
        File[] files = new File(crashDir).listFiles(new ExtensionFilter(extension));
        // newest first
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File lhs, File rhs) {
                return Long.valueOf(rhs.lastModified()).compareTo(Long.valueOf(lhs.lastModified()));
            }
        });

        return files;
    }

    /**
     * Builds 256 zero-filled bytes and writes the token, then "sdk:device:date:", a newline, the
     * file name and a newline. For example, SDK 30 and device "Acme X1" give "...:30:Acme
     * X1:<date>:" followed by the file name. Text longer than 256 characters is cut, and unused
     * bytes stay zero.
     */
    private static byte[] buildHeader(String filename) {
        byte[] buffer =  new byte[headerSize];

        Arrays.fill(buffer, (byte) 0);
        String token = "=TMJNICrashLog=:";
        String deviceinfo = sdkVersion + ":" + deviceName + ":" +
                (new Date()).toString() + ":";
        String finalHeader = token + deviceinfo + "\n" + filename + "\n";
        if ((finalHeader.length() > headerSize))
            finalHeader = finalHeader.substring(0, headerSize);

        // The copy length is the character count, at most 256; the device name is sanitized to
        // single-byte characters.
        System.arraycopy(finalHeader.getBytes(), 0, buffer, 0,
                         finalHeader.length());

        return buffer;
    }
    /**
     * Only the newest dump is returned. If it is empty or older than maxAgeMillis, all dumps are
     * deleted, and older dumps otherwise remain until clearCrashLogs runs.
     */
    private static File findLatestDump() {
        File[] files = null;
        try {
            String logDir = getLogDir();
            if (logDir == null)
                return null;

            files = listFilesWithExtension(dumpFileExtension);
            if ((files == null) || (files.length ==0))
                return null;


            File node = files[0];
            if (node == null)
                return null;


            if (!node.exists() || 0 == node.length()) {
                deleteFiles(files);
                return null;
            }

            long maxAge = now() - maxAgeMillis;
            if (node.lastModified() < maxAge) {
                deleteFiles(files);
                return null;
            }

            return node;

        } catch (Exception e) {
        }

        return null;

    }

    private static void deleteFiles(File[] files) {
        if (files == null)
            return;

        for (int i = 0; i < files.length; i++) {
            File node = files[i];
            node.delete();
        }

    }

    /**
     * Reads the whole file after an optional header and posts it as a file field named "CrashLogs"
     * under the file's own name. For example, a 1000-byte dump becomes a 1256-byte body with the
     * file bytes starting at offset 256. The file is deleted only when the post returns a non-null
     * result. It returns false for a null file, an open failure, no bytes read, a null result or
     * any exception.
     */
    static boolean sendReport(File logfile, boolean isDump) {
        boolean success = false;

        if (logfile == null)
            return false;

        DataInputStream in = null;
        try {
            InputStream fin = new FileInputStream(logfile);
            in = new DataInputStream(
                    new BufferedInputStream(fin));
        } catch (Exception e) {
            return false;
        }

        int length = 0;
        byte[] dump = null;

        try {
            // Read file
            length = (int) logfile.length();
            int headerLen = isDump ? headerSize : 0;

            dump = new byte[length + headerLen];
            if (isDump) {
                byte[] header = buildHeader(logfile.getName());
                System.arraycopy(header, 0, dump, 0, headerSize);
            }

            // A single read call fills the buffer, and success depends only on reading at least
            // one byte.
            int bytesRead = in.read(dump, headerLen, length);
            in.close();

            if (bytesRead > 0) {
                Bundle params = new Bundle();
                params.putLong("none", 1);
                byte[] result = HttpUtils.postFile(serverUrl, params,
                                                 "CrashLogs", logfile.getName(), dump);
                if (result != null) {
                    logfile.delete();
                    success = true;
                }
            }
        } catch (Exception e) {
            try {
                if (in != null)
                    in.close();
            } catch (Exception e1) {
            }
            success = false;
        }

        return success;
    }

    /**
     * Does the same file selection as sendPendingReports but does not refresh the device name or
     * SDK level.
     */
    private static void resendPendingFiles() {

        File logfile = findRecentCrashLog();
        File dumpfile = findLatestDump();

        if (logfile != null || dumpfile != null) {
            try {
                new CrashSendThread(logfile, dumpfile).start();
            } catch (Exception e) { }
        }
    }

    /**
     * onCrashLogs receives the signature, which is null for crashes outside the package, and the
     * message, and it returns false to skip writing. onCrashLogsCompleted follows crash handling.
     */
    public interface CrashListener {
        boolean onCrashLogs(String signature, String message);
        void onCrashLogsCompleted();
    }

}
