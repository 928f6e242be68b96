package com.belrevex.open.fastaccess.channel;

/** Stand-in for the channel SDK: the answer to FastSdk.pay. */
public interface PayCallback {
    void onSuccess(String msg);

    void onFail(String msg);
}
