/*
 * Hosts the game shell and forwards each lifecycle, key, activity-result, intent, configuration
 * and saved-state callback to the platform SDK object and the GameManager singleton. onCreate must
 * run before the other callbacks. It registers permission messages, initializes GameManager,
 * creates the advertising and platform SDKs and publishes them on GameContext, and caches the
 * enabled location providers. onResume subscribes one listener to the network and GPS providers
 * and onPause removes it, while the listener keeps the latest fix. Activity results also feed the
 * game web view's pending file-chooser callbacks, and request code 65 reopens the web view after
 * rewriting the request URL when GPS is on.
 */
package com.brimemex.nebula.sdyxz;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.belrevex.open.fastaccess.channel.FastSdk;

import java.util.HashMap;
import java.util.List;

import shell.gamelib.GameContext;
import shell.gamelib.GameManager;
import shell.jni.C2Java;
import shell.support.AppUtil;
import shell.support.GameWebView;
import shell.thirdpart.AdvertisingSdk;
import shell.thirdpart.LiveShow173;
import shell.thirdpart.ThirdPartSdk;

public class MainActivity extends Activity
{

	/**
	 * Assigned in onCreate and dereferenced by every later callback, so those callbacks depend on
	 * onCreate having run first.
	 */
	private ThirdPartSdk sdk;
	public LocationManager locationManager;
	/**
	 * Only providers enabled when onCreate ran, because getProviders is passed true; a provider
	 * enabled later is not subscribed until the activity is created again.
	 */
	public List<String> providers;
	/**
	 * Latest fix written by locationListener; it stays null until the first update arrives.
	 */
	public Location location;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		// Maps each permission to the message shown to the user, and the loop registers every
		// entry.
		HashMap<String, String> permissions = new HashMap<>();
		permissions.put(Manifest.permission.RECORD_AUDIO,"游戏语音聊天需要申请语音权限");
		for (String permission : permissions.keySet()) FastSdk.setPermissions(permission, permissions.get(permission));
		// External storage is registered directly rather than through the map, with its own
		// message.
		FastSdk.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,"游戏资源需要申请外部存储卡权限");
		
		GameManager.getInstance().onCreate(this);

        // 初始化第三方SDK
        AdvertisingSdk asdk=new BelrevexBiSDK();
        asdk.init(this);
        // Stored statically, so other code reaches the advertising SDK through GameContext instead
        // of through this activity.
        GameContext.ASDK=asdk;

        sdk=new BelrevexSdk();
    	sdk.initSDK(this);

    	GameContext.SDK=sdk;                //    指定第三方SDK
    	
		LiveShow173.setInfoListener();

		locationManager= (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		providers=locationManager.getProviders(true);
	}

	@Override
    protected void onStart() {
        super.onStart();
        sdk.onStart(this);

        GameManager.getInstance().onStart(getApplicationContext());
    }


    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause(this);
        GameManager.getInstance().onPause(getApplicationContext());

		if(locationManager!=null)
		{
			locationManager.removeUpdates(locationListener);
		}
    }


    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
        
		GameManager.getInstance().onResume(getApplicationContext());
		if(providers.contains(LocationManager.NETWORK_PROVIDER))
		{
			// 1000*60 asks for updates at most every 60000 ms, and the minimum distance of 0
			// leaves time as the only throttle. Both providers share locationListener, so the
			// single removeUpdates in onPause ends both subscriptions.
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,1000*60, 0,locationListener);
		}
		if(providers.contains(LocationManager.GPS_PROVIDER))
		{
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,1000*60, 0,locationListener);
		}
    }
    
	@Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart(this);
        
        GameManager.getInstance().onRestart(getApplicationContext());
    }


    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop(this);
        
        GameManager.getInstance().onStop(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.onDestroy(this);
        
        GameManager.getInstance().onDestroy(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes only to the SDK, whose return value decides whether the event
            // counts as handled; super never sees it.
            return sdk.onKeyDown(this, keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        
        GameManager.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super gets the result only when the SDK's handleActivityResult returns true, but the
        // SDK's onActivityResult below is called for every result.
        if (sdk.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        sdk.onActivityResult(this, requestCode, resultCode, data);
        // Request code 2 hands a result to whichever web view upload callback is pending. It
        // returns early when neither callback is set, which also skips the code-65 branch for this
        // call.
        if (requestCode == 2 && GameContext.GAME_WEB_VIEW != null){        	
        	if(GameWebView.mFilePathCallback==null && GameWebView.mUploadMessage==null){
        		return;
        	}
        	// A cancelled result or a missing intent gives null, which tells the single-file
        	// callback that nothing was chosen.
        	Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
    		// The multi-file callback takes precedence over the single-file one. Each callback is
    		// cleared after delivery, so it receives at most one value.
    		if(GameWebView.mFilePathCallback != null){
    			onActivityResultAboveL(requestCode, resultCode, data);
    		}else if(GameWebView.mUploadMessage != null){
    			GameWebView.mUploadMessage.onReceiveValue(result);
    			GameWebView.mUploadMessage = null;
    		}       	
        }
        // With GPS off, a long toast warns the user. Either way the game web view is reopened, and
        // only when GPS is on is HTTP_REQUEST_URL first passed through C2Java.setlocationForUrl.
        if(requestCode==65)
        {
        	if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
        		Toast.makeText(GameContext.CONTEXT, "您尚未开启GPS，部分功能将不能正常使用", Toast.LENGTH_LONG).show();
        		AppUtil.openGameWebView();
        	}else{
        		GameContext.HTTP_REQUEST_URL = C2Java.setlocationForUrl(GameContext.HTTP_REQUEST_URL);
        		AppUtil.openGameWebView();
        	}
        }
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 2 || GameWebView.mFilePathCallback == null){
        	return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Delivers null when nothing was chosen, then clears the callback so a later chooser can
        // set a new one.
        GameWebView.mFilePathCallback.onReceiveValue(results);
        GameWebView.mFilePathCallback = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdk.onConfigurationChanged(this, newConfig);
        
        GameManager.getInstance().onConfigurationChanged(newConfig);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        sdk.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sdk.onBackPressed();
    }
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission results go only to the permission helper, and super is not called.
		FastSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	/**
	 * Only onLocationChanged does anything; the status and provider callbacks are empty, so a
	 * disabled provider leaves the last fix in place.
	 */
	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
		@Override
		public void onProviderEnabled(String provider) {
		}
		@Override
		public void onProviderDisabled(String provider) {
		}
		@Override
		public void onLocationChanged(Location loc) {
			location = loc;
		}
	};
	
}
