/*
 * Wraps android.util.Log behind a static debug flag that starts false, so every call is silent
 * until setDebugMode(true).
 */
package com.tortatix.dfga.sdk.util;

import android.util.Log;

/**
 * The SDK's log: nothing is written unless debug mode is on.
 */
public final class Logger {

    private static boolean debugMode;

    public static void setDebugMode(boolean debugMode) {
        Logger.debugMode = debugMode;
    }

    public static void info(String tag, String msg) {
        if (debugMode) Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (debugMode) Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (debugMode) Log.e(tag, msg);
    }

    /**
     * Short alias for error, with the same debug gating.
     */
    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
