package com.tortatix.dfga.sdk.util.log;

import android.util.Log;

import com.tortatix.dfga.sdk.util.Logger;

/**
 * A named logger over Logger, so its output also follows debug mode.
 */
public final class SdkLogger {

    private final String name;

    private SdkLogger(String name) {
        this.name = name;
    }

    public static SdkLogger getLogger(String name) {
        return new SdkLogger(name);
    }

    public final void error(String msg, Throwable t) {
        Logger.error(name, msg + "\n" + Log.getStackTraceString(t));
    }

    public final void print(String msg) {
        Logger.error(name, msg);
    }
}
