package com.belrevex.open.fastaccess.channel;

/** Stand-in for the channel SDK: the answer to FastSdk.exit. */
public interface ExitCallback {
    void onExitSuccess(String msg);

    void onCustomExit(String msg);
}
