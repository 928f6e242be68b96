/*
 * Implements the advertising SDK interface with every method empty, so init, event, login, logout,
 * onPause and onResume are accepted and do nothing.
 */
package com.brimemex.nebula.sdyxz;

import android.app.Activity;

import java.util.HashMap;

import shell.thirdpart.AdvertisingSdk;

public class NoneAdSdk implements AdvertisingSdk {
    @Override
    public void event(Activity activity, String eventName, HashMap<String, String> params) {

    }

    @Override
    public void init(Activity activity) {

    }

    @Override
    public void login(String accountName) {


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
}
