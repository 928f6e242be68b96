package com.belrevex.open.fastaccess.channel;

/** Stand-in for the channel SDK: the result handed to LoginCallback.onLoginFailed. */
public class ReturnValue<T> {
}
