/*
 * Shared settings: the request signing key, the interval values that mark a config as stopped,
 * piece-size bounds, the stored-event cap and timings in seconds. The fields are public static and
 * not final, so any code can change them at runtime.
 */
package com.tortatix.dfga.sdk.config;

public final class SdkConstants {

    public static String signKey = "YOUR_SIGN_KEY";

    public static int INTERVAL_NONE = -1;
    public static int INTERVAL_REALTIME = -2;

    public static int PIECE_SIZE_MIN = 50;
    public static int PIECE_SIZE_DEFAULT = 500;
    public static int PIECE_SIZE_MAX = 2500;

    public static int MAX_EVENT_COUNT = 100000; // delete all events
    public static int RETRY_INTERVAL_SECONDS = 60;
    public static int UPLOAD_INTERVAL_SECONDS = 3600;
    public static int UPLOAD_TIMEOUT_SECONDS = 180;
}
