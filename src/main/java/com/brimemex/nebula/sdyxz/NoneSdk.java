/*
 * Implements the platform SDK interface with no channel behind it: apart from initSDK, every
 * method is empty or returns a fixed false or null. initSDK only calls normalprocess on the shared
 * welcome and loading view. Where an object of this class receives MainActivity's forwarded
 * callbacks, lifecycle calls are ignored and the back key is reported unhandled. Activity results
 * also never reach super, because handleActivityResult returns false.
 */
package com.brimemex.nebula.sdyxz;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import shell.gamelib.GameContext;
import shell.thirdpart.ThirdPartSdk;

public class NoneSdk implements ThirdPartSdk
{
	  
    @Override
    public void initSDK(Activity activity) {
        // The only work this class does is calling normalprocess on the shared welcome and loading
        // view as soon as init runs.
        GameContext.WELCOM_AND_LOADING_VIEW.normalprocess();
    }


    @Override
    public void login(final Activity activity, int type) {
        
    }
    @Override
    public void pay(Activity activity, String goodsSkuId, String productName, int productPrice, String roleName, int serverId) {

    }
    @Override
	public void logout(Activity activity) 
    {
		
	}

    @Override
    public String getChannelId(Activity activity) {
        // Returns null, so callers get no channel id from this class.
        return null;

    }


    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // false makes MainActivity skip super.onActivityResult for every result.
        return false;
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onPause(Activity activity) {
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
    }


    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }


    @Override
    public void onStop(Activity activity) {
    }


    @Override
    public void onResume(Activity activity) {
    }


    @Override
    public void onDestroy(Activity activity) {
    	
    }


    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // false means MainActivity reports the back key as not handled, and super is not called
        // for it.
        return false;
    }

    @Override
    public void onBackPressed() {

    }


	@Override
	public void specialFunctionForChannel(String functionName, int param,
			String params) 
	{
		
	}


	@Override
	public void ShareImage(Activity activity, String path, String title,
			String content, byte shareType) {
		
	}


	@Override
	public void submitUserInfo(Activity activity, int type, String userId, String nickName, String zoneId, String zoneName, int level, int vipLevel, String partyName, String balance) {
		
	}

	@Override
	public void ShowKF(Activity activity, int type, int serverId, String roleName) {
		
	}
	
}
