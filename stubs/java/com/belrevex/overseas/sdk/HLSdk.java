package com.belrevex.overseas.sdk;

import android.app.Activity;

/**
 * Stand-in for the overseas SDK's entry object: it only holds the game's activity.
 * FastSdk.init (the channel SDK stand-in) sets instance.
 */
public class HLSdk {
    public static HLSdk instance;

    private final Activity gameActivity;

    public HLSdk(Activity gameActivity) {
        this.gameActivity = gameActivity;
    }

    public Activity getGameActivity() {
        return gameActivity;
    }
}
