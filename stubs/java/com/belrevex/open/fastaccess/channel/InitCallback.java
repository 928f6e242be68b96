package com.belrevex.open.fastaccess.channel;

/** Stand-in for the channel SDK: the answer to FastSdk.applicationInit. */
public interface InitCallback {
    void onInitSuccess(String jsonStr);

    void onInitFail(String msg);
}
