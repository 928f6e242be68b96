package com.tortatix.dfga.sdk.bean;

import com.google.gson.annotations.Expose;

/**
 * The "data" of the config server's Result: the upload interval in seconds (or
 * SdkConstants.INTERVAL_NONE / INTERVAL_REALTIME) and the piece size, which PreferenceStore
 * multiplies by 5.
 */
public class Config {

    @Expose
    private int interval;
    @Expose
    private int pieceSize;

    public int getInterval() {
        return interval;
    }

    public int getPieceSize() {
        return pieceSize;
    }
}
