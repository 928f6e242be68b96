/*
 * Robolectric tests that drive MainActivity through lifecycle, location, login agreement, logout,
 * payment, role reporting, the back key and URL opening. Effects are checked mainly through log
 * lines: tag FastSdk for channel SDK calls and tag yttl for Java2C engine calls. up builds and
 * sets up the activity, lets StartTest.settle finish start-up work, and then clears the logs so
 * each test sees only its own lines. down restores the GameContext flags that tests change, so
 * later tests start with a successful SDK init, no login and no web view. idle advances the main
 * looper's fake clock, which is how delayed posts such as the one-second login delay get released.
 */
package com.brimemex.nebula.sdyxz;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.FastSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import shell.gamelib.GameContext;
import shell.support.AppUtil;
import shell.support.DialogTipsManager;
import shell.jni.C2Java;

/** Jobs 1-8: lifecycle and location, login, logout, pay, role info, back key, URLs. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    ActivityController<MainActivity> c;
    MainActivity a;
    /**
     * Shadow of the activity's location manager, used to feed fixes, set the last known fix and
     * switch the GPS provider.
     */
    ShadowLocationManager lm;

    @Before
    public void up() throws Exception {
        c = Robolectric.buildActivity(MainActivity.class).setup();
        a = c.get();
        StartTest.settle();
        lm = shadowOf(a.locationManager);
        ShadowLog.clear();
    }

    @After
    public void down() {
        GameContext.SDK_INIT_FAIL = GameContext.USER_LOGIN = GameContext.GAME_LOGIN = false;
        GameContext.SDK_INIT_SUCCESS = true;
        GameContext.GAME_WEB_VIEW = null;
    }

    static List<String> logs(String tag) {
        // Only the message text is kept; has matches these messages by prefix.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    static boolean has(String tag, String start) {
        return logs(tag).stream().anyMatch(m -> m.startsWith(start));
    }

    static void idle(int ms) {
        // Runs main-looper tasks that fall due within ms of fake time; idle(0) runs only what is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String arg(String line) {
        // Example: "Java2C.resetWindow(400, 300)" gives "400, 300", the text between the first '('
        // and the last character, which is taken to be ')'.
        return line.substring(line.indexOf('(') + 1, line.length() - 1);
    }

    static Location fix(double lat) {
        // Latitude is lat and longitude is lat + 1, stamped lat * 100 s of elapsed time; fix(2) is
        // at 2, 3, stamped 200 s.
        Location l = new Location(GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lat + 1);
        l.setElapsedRealtimeNanos((long) lat * 100_000_000_000L);
        return l;
    }

    /**
     * Clears the logs, runs one action, settles, and then requires a FastSdk line starting with
     * sdk and, unless engine is null, a yttl line starting with engine.
     */
    void step(Runnable r, String sdk, String engine) throws Exception {
        ShadowLog.clear();
        r.run();
        StartTest.settle();
        assertTrue(sdk, has("FastSdk", sdk));
        assertTrue(engine, engine == null || has("yttl", engine));
    }

    @Test
    public void lifecycleReachesSdkAndEngineAndLocationFollowsResume() throws Exception {
        assertEquals(1, lm.getLocationUpdateListeners(GPS_PROVIDER).size());
        lm.simulateLocation(fix(1));
        lm.simulateLocation(fix(2));
        idle(0);
        // The latest fix is kept: after fixes at 1 and 2 the activity's location has latitude 2.
        assertEquals(2, a.location.getLatitude(), 0);
        step(c::pause, "onPause", "Java2C.onGamePause()");
        // Pause removes every listener, so the fix at 3 goes unseen and the latitude stays 2.
        assertTrue(lm.getLocationUpdateListeners().isEmpty());
        lm.simulateLocation(fix(3));
        idle(0);
        assertEquals(2, a.location.getLatitude(), 0);
        step(c::stop, "onStop", "Java2C.pauseBackGroundMusic()");
        step(c::restart, "onRestart", "Java2C.setBatteryLevel(");
        step(c::start, "onStart", "Java2C.resumeBackGroundMusic()");
        step(c::resume, "onResume", "Java2C.onGameResume()");
        // Resume registers the GPS listener again.
        assertEquals(1, lm.getLocationUpdateListeners(GPS_PROVIDER).size());
        View decor = a.getWindow().getDecorView();
        decor.setSystemUiVisibility(0);
        // Losing focus leaves the system UI flags untouched; regaining focus sets immersive flags,
        // including hiding navigation.
        c.windowFocusChanged(false);
        assertEquals(0, decor.getSystemUiVisibility());
        c.windowFocusChanged(true);
        assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        Configuration cfg = new Configuration(a.getResources().getConfiguration());
        cfg.screenWidthDp = 400;
        cfg.screenHeightDp = 300;
        // The engine receives the new size in dp, 400 by 300, taken from the configuration.
        step(() -> c.configurationChange(cfg), "onConfigurationChanged", "Java2C.resetWindow(400, 300)");
        step(() -> c.newIntent(new Intent("x")), "onNewIntent Intent { act=x", null);
        step(() -> c.saveInstanceState(new Bundle()), "onSaveInstanceState", null);
        step(a::onBackPressed, "onBackPressed", null);
        c.destroy();
        assertTrue(has("FastSdk", "onDestroy") && has("yttl", "Java2C.onDestory()"));
    }

    @Test
    public void popupLoginCoversInitStatesAgreementAndAccountInfo() throws Exception {
        // popupLogin branches on init state: a failed init shows the SDK_INIT_FAIL dialog, an
        // unfinished one shows a toast, and a successful one shows the agreement fragment after a
        // delay.
        GameContext.SDK_INIT_FAIL = true;
        C2Java.popupLogin(0);
        idle(1000);
        assertEquals(DialogTipsManager.DialogEnum.SDK_INIT_FAIL.getMessage(),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        GameContext.SDK_INIT_FAIL = GameContext.SDK_INIT_SUCCESS = false;
        C2Java.popupLogin(0);
        idle(1000);
        assertEquals("SDK正在初始化，请稍后再试", ShadowToast.getTextOfLatestToast());
        android.app.FragmentManager fm = a.getFragmentManager();
        assertNull(fm.findFragmentByTag(FragmentUserAgreement.USER_AGREEMENT_FRAGMENT_TAG));
        GameContext.SDK_INIT_SUCCESS = true;
        C2Java.popupLogin(0);
        // At 999 ms the fragment is still missing, and one more millisecond adds it, so the delay
        // is exactly 1000 ms.
        idle(999);
        assertNull(fm.findFragmentByTag(FragmentUserAgreement.USER_AGREEMENT_FRAGMENT_TAG));
        idle(1);
        Fragment f = fm.findFragmentByTag(FragmentUserAgreement.USER_AGREEMENT_FRAGMENT_TAG);
        assertEquals(R.id.fragment_layout, f.getId());
        assertTrue(f.isVisible());
        WebView w = f.getView().findViewById(R.id.lib_webview);
        // A URL ending in cancel hides the fragment without storing consent; the next popupLogin
        // shows the same fragment again.
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://h/cancel");
        idle(0);
        assertTrue(f.isHidden());
        C2Java.popupLogin(0);
        idle(1000);
        assertFalse(f.isHidden());
        // No channel login happens before consent.
        assertFalse(has("FastSdk", "login"));
        // Agreeing hides the fragment, stores korea_user_agreement, and leads to the channel login
        // and to account data for the engine.
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://h/agree");
        StartTest.settle();
        assertTrue(f.isHidden());
        assertTrue(GameContext.SHELL_SP.getBoolean("korea_user_agreement", false));
        assertTrue(C2Java.IsLoginSuccess() && !C2Java.IsUsePopUpLogin());
        String uid = a.getSharedPreferences("FastSdk", 0).getString("uid", null);
        assertTrue(has("FastSdk", "login null uid=" + uid));
        List<String> e = logs("yttl");
        // The first two engine calls are setDeviceMsg with plain JSON and then setAccountString
        // with URL-encoded JSON; "%7B" is an encoded '{'.
        assertTrue(e.get(0).startsWith("Java2C.setDeviceMsg({") && e.get(1).startsWith("Java2C.setAccountString("));
        assertEquals(Build.MODEL, JSON.parseObject(arg(e.get(0))).get("model"));
        String acc = arg(e.get(1));
        assertTrue(acc.startsWith("%7B"));
        // After accessToken is removed, the decoded account JSON must equal these fields exactly;
        // userId is the uid from the SDK's own preferences, and channelUid prefixes it with
        // "local-".
        assertEquals(JSON.parseObject("{pf:'belrevexHW',biChannel:'belrevexHW',pfSub:'jianhun',os:2,deviceToken:'',"
                + "productId:1001,channel:'belrevex',wdBiGameId:'1001'}").fluentPut("mac", AppUtil.getMacAddress(a))
                .fluentPut("model", Build.MODEL).fluentPut("userId", uid).fluentPut("channelUid", "local-" + uid),
                JSON.parseObject(URLDecoder.decode(acc, "UTF-8")).fluentRemove("accessToken"));
    }

    @Test
    public void onlyTheUsersOwnAgreeRequestCountsAndIsHandledOnTheMainThread() throws Exception {
        C2Java.popupLogin(0);
        idle(1000);
        Fragment f = a.getFragmentManager().findFragmentByTag(FragmentUserAgreement.USER_AGREEMENT_FRAGMENT_TAG);
        WebView w = f.getView().findViewById(R.id.lib_webview);
        // A request for agree.png that is neither main-frame nor gestured changes nothing.
        intercept(w, "http://agreement.example:8008/platform_sd/jsp/agree.png", false);
        StartTest.settle();
        assertFalse(f.isHidden() || GameContext.SHELL_SP.getBoolean("korea_user_agreement", false));
        // The exact agree path from the main frame with a gesture counts; because intercept runs
        // off the main thread, its effects appear only after StartTest.settle runs the main-thread
        // work.
        intercept(w, "http://agreement.example:8008/platform_sd/jsp/agree", true);
        StartTest.settle();
        assertTrue(has("Korea User Agreement", " 同意协议 true") && f.isHidden() && has("FastSdk", "login null"));
        assertTrue(GameContext.SHELL_SP.getBoolean("korea_user_agreement", false));
    }

    /** The page's request for url, on a worker thread as the web view makes it. */
    static void intercept(WebView w, String url, boolean byUser) throws InterruptedException {
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return byUser; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return byUser; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // join makes the intercept call finish before the test goes on; its return value is
        // ignored.
        Thread t = new Thread(() -> shadowOf(w).getWebViewClient().shouldInterceptRequest(w, request));
        t.start();
        t.join();
    }

    @Test
    public void backToLoginResetsFlagsAndLoginBeforePlayingIsIgnored() throws Exception {
        // Consent is stored up front, so popupLogin(2) skips the fragment and logs in directly.
        GameContext.SHELL_SP.edit().putBoolean("korea_user_agreement", true).commit();
        C2Java.popupLogin(2);
        idle(1000);
        assertTrue(has("FastSdk", "login true ") && C2Java.IsLoginSuccess());
        C2Java.backToLogin();
        idle(100);
        StartTest.settle();
        // backToLogin logs out of the SDK, calls Java2C.accountChange, and sets both login flags
        // back.
        assertTrue(has("FastSdk", "logout") && has("yttl", "Java2C.accountChange()"));
        assertTrue(!C2Java.IsLoginSuccess() && C2Java.IsUsePopUpLogin());
        ShadowLog.clear();
        // This second activity is only created, not set up, so the channel init has not yet
        // reported success.
        MainActivity b = Robolectric.buildActivity(MainActivity.class).create().get();
        assertFalse(has("BelrevexSdk", "onInitSuccess"));
        // An early login still reaches the SDK, and init success follows, yet no account goes to
        // the engine and the login flags stay as they were.
        FastSdk.login(b, null);
        StartTest.settle();
        assertTrue(has("FastSdk", "login null") && !C2Java.IsLoginSuccess() && C2Java.IsUsePopUpLogin());
        assertTrue(has("BelrevexSdk", "onInitSuccess") && !has("yttl", "Java2C.setAccountString("));
    }

    @Test
    public void gamePayReportsClickAndPaysOnlyKnownProducts() {
        // A known product first logs a clicktopay user-data event and then pays 99 USD.
        // callbackInfo is cut from after "callbackInfo=" (13 characters) to 11 characters before
        // the end, dropping " paid=false".
        C2Java.gamePay("com.brimemex.nebula.gold60", "Sixty", 1, "r1", 7);
        idle(0);
        List<String> f = logs("FastSdk");
        String pay = f.get(1);
        assertEquals("setUserExtData {ACTION=clicktopay}", f.get(0));
        assertTrue(pay, pay.startsWith("pay itemId=com.brimemex.nebula.gold60 itemName=Sixty amount=99 count=1 ")
                && pay.contains("currency=USD") && pay.endsWith(" paid=false"));
        assertEquals(JSON.parseObject("{produceId:'com.brimemex.nebula.gold60',roleId:'r1',serverId:7}"),
                JSON.parseObject(pay.substring(pay.indexOf("callbackInfo=") + 13, pay.length() - 11)));
        ShadowLog.clear();
        // An unknown product id still logs clicktopay but makes no pay call.
        C2Java.gamePay("nope", "x", 1, "r1", 7);
        idle(0);
        assertEquals(List.of("setUserExtData {ACTION=clicktopay}"), logs("FastSdk"));
    }

    @Test
    public void submitUserInfoSendsMilestoneEventsAndExtData() {
        // Each case is type, level, the expected event action or "-" for none, and the ACTION in
        // user data. Example: "3 40 lv40 2" logs an lv40 event and then user data with ACTION=2;
        // "3 31 - 2" and "1 30 - 3" log only the user data line.
        for (String t : new String[]{"2 10 enterserver 1", "3 30 lv30 2", "3 40 lv40 2", "3 60 lv60 2", "3 90 lv90 2",
                "3 31 - 2", "1 30 - 3"}) {
            String[] v = t.split(" ");
            ShadowLog.clear();
            C2Java.submitUserInfo(Integer.parseInt(v[0]), "r1", "Hero", "s1", "One", Integer.parseInt(v[1]), 3, "G", "500");
            idle(0);
            List<String> f = logs("FastSdk");
            assertEquals(t, v[2].equals("-") ? 1 : 2, f.size());
            assertTrue(t, f.get(0).contains("ACTION=" + (v[2].equals("-") ? v[3] : v[2])));
            String ext = f.get(f.size() - 1);
            // ACTION must be followed by ',' or '}', so ACTION=2 cannot match a longer value such
            // as ACTION=20.
            assertTrue(t, ext.matches("setUserExtData \\{.*ACTION=" + v[3] + "[,}].*") && ext.contains("ROLE_LEVEL=" + v[1])
                    && ext.contains("ROLE_NAME=Hero") && ext.contains("ZONE_ID=s1"));
        }
    }

    @Test
    public void backKeyAsksTheChannelSdkAndShowsTheExitDialog() {
        // The back key is consumed and opens the exit dialog, whose positive button finishes the
        // activity.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle(0);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(DialogTipsManager.DialogEnum.EXIT_GAME.getMessage(), shadowOf(d).getMessage());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(a.isFinishing());
    }

    /**
     * Returns the URL the current game web view loaded, then closes it with its button and checks
     * that the dismiss listener cleared GameContext.GAME_WEB_VIEW.
     */
    String web() {
        idle(0);
        Dialog w = GameContext.GAME_WEB_VIEW;
        assertTrue(w.isShowing());
        String url = shadowOf((WebView) w.findViewById(R.id.gamewebview)).getLastLoadedUrl();
        w.findViewById(R.id.closebutton).performClick();
        idle(0);
        assertNull(GameContext.GAME_WEB_VIEW);
        return url;
    }

    @Test
    public void goToUrlOpensTheWebViewWithLocationOrOutside() {
        // Only zone_sd URLs with locationUse 1 get coordinates; the plain page and locationUse 0
        // load unchanged.
        String page = "http://h/p?dataContent={\"locationUse\":1}", zone = "http://h/zone_sd?a=1&dataContent={\"locationUse\":",
                with = "http://h/zone_sd?dataContent={\"locationUse\":1,\"Latitude\":";
        C2Java.goToUrl(page, 1);
        assertEquals(page, web());
        C2Java.goToUrl(zone + "0}&b=2", 1);
        assertEquals(zone + "0}&b=2", web());
        C2Java.goToUrl(zone + "1}&b=2", 1);
        // With no fix yet, both coordinates are 0, and the rewritten dataContent moves to the
        // front while the other pairs keep their order, a=1 then b=2.
        assertEquals(with + "0,\"Longitude\":0}&a=1&b=2", web());
        lm.simulateLocation(fix(2));
        lm.setLastKnownLocation(GPS_PROVIDER, fix(5));
        C2Java.goToUrl(zone + "1}&b=2", 1);
        // The listener's fix at 2, 3 is used rather than the last known fix at 5, 6.
        assertEquals(with + "2,\"Longitude\":3}&a=1&b=2", web());
        lm.setProviderEnabled(GPS_PROVIDER, false);
        // With GPS off, a dialog offers the settings screen; its negative button opens the URL
        // unchanged.
        C2Java.goToUrl(zone + "1}", 1);
        idle(0);
        assertNull(GameContext.GAME_WEB_VIEW);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("打开GPS开关", shadowOf(d).getTitle());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(zone + "1}", web());
        C2Java.goToUrl(zone + "1}", 1);
        idle(0);
        // The positive button starts the location settings screen with request code 65; when it
        // returns with GPS on, the URL gets the stored fix.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, r.intent.getAction());
        assertEquals(65, r.requestCode);
        lm.setProviderEnabled(GPS_PROVIDER, true);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        assertEquals(with + "2,\"Longitude\":3}&a=1", web());
        // Mode 0 opens the URL in an outside app through ACTION_VIEW and finishes the activity.
        C2Java.goToUrl(page, 0);
        idle(0);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(page, i.getDataString());
        assertTrue(a.isFinishing());
    }
}
