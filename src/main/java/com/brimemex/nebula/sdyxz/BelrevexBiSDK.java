/*
 * Passes game analytics events to FastSdk as user extra data. event takes the caller's map, or a
 * new one when it is null, and sets ACTION to the event id. The account and lifecycle hooks do
 * nothing.
 */
package com.brimemex.nebula.sdyxz;

import android.app.Activity;

import com.belrevex.open.fastaccess.channel.FastSdk;

import java.util.HashMap;
import java.util.Map;

import shell.thirdpart.AdvertisingSdk;

public class BelrevexBiSDK implements AdvertisingSdk {
    @Override
    public void init(Activity context) {

    }

    @Override
    public void login(String accountId) {
    }

    @Override
    public void logout() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void event(Activity context, String eventId, HashMap<String, String> args) {
        Map<String, String> extData = args;
        if(extData == null)//保证extData不为null
            extData = new HashMap<String, String>();
        // A null or empty id is stored as an empty string, so ACTION is always present. The
        // caller's own map is modified in place.
        extData.put("ACTION", eventId == null || eventId.isEmpty() ? "" : eventId);
        FastSdk.setUserExtData(context, extData);
    }
}
