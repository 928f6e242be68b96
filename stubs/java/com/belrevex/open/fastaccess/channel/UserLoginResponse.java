package com.belrevex.open.fastaccess.channel;

/** Stand-in for the channel SDK: the signed-in user FastSdk.login hands over. */
public class UserLoginResponse {
    private final String uid, accessToken, channel, channelUid;

    UserLoginResponse(String uid, String accessToken, String channel, String channelUid) {
        this.uid = uid;
        this.accessToken = accessToken;
        this.channel = channel;
        this.channelUid = channelUid;
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelUid() {
        return channelUid;
    }
}
