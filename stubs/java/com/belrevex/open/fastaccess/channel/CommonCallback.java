package com.belrevex.open.fastaccess.channel;

/** Stand-in for the channel SDK: the answer to FastSdk.invokeSpecialFunction. */
public interface CommonCallback {
    void process(Object... params);
}
