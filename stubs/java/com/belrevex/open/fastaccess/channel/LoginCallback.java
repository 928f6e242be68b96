package com.belrevex.open.fastaccess.channel;

/** Stand-in for the channel SDK: the answers to FastSdk.login and logout. */
public interface LoginCallback {
    void onLoginSuccess(UserLoginResponse response, Object extra);

    void onLogout(Object extra);

    void onLoginFailed(ReturnValue<?> result, Object extra);
}
