package com.tortatix.dfga.sdk.dfga;

import android.content.Context;

import com.tortatix.dfga.sdk.SdkCore;
import com.tortatix.dfga.sdk.util.Logger;

import java.util.HashMap;

/**
 * Each API call is forwarded to the SdkCore singleton, except debug mode, which goes to Logger.
 */
public final class DfgaSdkImpl implements DfgaApi {

    @Override
    public final HashMap<String, String> getDeviceInfo(Context context) {
        // The singleton is created first even though buildDeviceInfo is called statically.
        SdkCore.getInstance();
        return SdkCore.buildDeviceInfo(context);
    }

    @Override
    public final void initAppInfo(Context context, int appId, int appVer, int channelId, String serverId) {
        SdkCore.getInstance().initAppInfo(context, appId, appVer, channelId, serverId);
    }

    @Override
    public final void setDebugMode(boolean debugMode) {
        Logger.setDebugMode(debugMode);
    }

    @Override
    public final void uploadEvent(Context context, int eventCode, String userId, HashMap eventDetail) {
        SdkCore.getInstance().uploadEvent(context, eventCode, userId, eventDetail);
    }
}
