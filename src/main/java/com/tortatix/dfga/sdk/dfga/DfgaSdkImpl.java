/*
 * Implements DfgaApi by forwarding each call unchanged to the SdkCore singleton, except debug
 * mode, which goes straight to Logger.
 */
package com.tortatix.dfga.sdk.dfga;

import android.content.Context;

import com.tortatix.dfga.sdk.SdkCore;
import com.tortatix.dfga.sdk.util.Logger;

import java.util.HashMap;

public final class DfgaSdkImpl implements DfgaApi {

    @Override
    public final HashMap<String, String> getDeviceInfo(Context context) {
        // The returned instance is unused; buildDeviceInfo is called statically, so only
        // getInstance's side effect matters here.
        SdkCore.getInstance();
        return SdkCore.buildDeviceInfo(context);
    }

    @Override
    public final void initAppInfo(Context context, int appId, int taskId, int channelId, String taskVersion) {
        SdkCore.getInstance().initAppInfo(context, appId, taskId, channelId, taskVersion);
    }

    @Override
    public final void setDebugMode(boolean debugMode) {
        Logger.setDebugMode(debugMode);
    }

    @Override
    public final void uploadEvent(Context context, int appId, String eventId, HashMap params) {
        SdkCore.getInstance().uploadEvent(context, appId, eventId, params);
    }
}
