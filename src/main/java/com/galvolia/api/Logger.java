/*
 * Each public or private level method prefixes the tag with "Galvolia-" and hands it to print with
 * a numeric level, and only the warning level does any work there. Warning tags beginning with
 * "Galvolia-NOLOGS" return early. With debugLogs set, the message gains a leading count of
 * milliseconds, taken as the current time minus a fixed constant.
 */
package com.galvolia.api;

import android.text.format.DateFormat;

public class Logger {

    private static final int LEVEL_VERBOSE = 0;
    private static final int LEVEL_DEBUG = 1;
    private static final int LEVEL_INFO = 2;
    private static final int LEVEL_WARN = 3;
    private static final int LEVEL_ERROR = 4;
    private static boolean enabled = false;
    private static String prefix = "Galvolia";

    private static void verbose(String tag, String msg) {
        print(prefix + "-" + tag, msg, LEVEL_VERBOSE);
    }

    private static void debug(String tag, String msg) {
        print(prefix + "-" + tag, msg, LEVEL_DEBUG);
    }

    private static void info(String tag, String msg) {
        print(prefix + "-" + tag, msg, LEVEL_INFO);
    }

    public static void warn(String tag, String msg) {
        print(prefix + "-" + tag, msg,LEVEL_WARN);
    }
    public static void error(String tag, String msg) {
        print(prefix + "-" + tag, msg, LEVEL_ERROR);
    }

    private static boolean debugLogs = false;
    private static void print(String tag, String msg, int level) {

        if(LEVEL_WARN == level) {
            if(tag.startsWith(prefix + "-NOLOGS"))
                return;

            if(debugLogs)
                msg = "(" + Long.toString(System.currentTimeMillis() - 1420000000000L) + ") " + msg;
        }
    }

    /**
     * Formats the current time as month/day/two-digit year with 12-hour time and seconds.
     */
    private static String timestamp() {
        return DateFormat.format("MM/dd/yy h:mm:ss", System.currentTimeMillis()).toString();
    }
}
