/*
 * Robolectric tests that drive the C2Java bridge the way the engine would and check what comes
 * back. Each test starts from a MainActivity built in start(), then calls C2Java statics or feeds
 * views, dialogs and activity results. Replies to the engine are read back as log lines under the
 * tag "yttl". engine() collects them after StartTest.settle() has drained the main looper and the
 * GL thread, so an assertion on engine() must follow the calls it checks. State is shared through
 * static fields on GameContext, GameWebView, AppUtil, C2Java and Game3dRenderer, so reset() and
 * several tests put back the ones they change.
 */
package com.brimemex.nebula.sdyxz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import shell.game3d.lib.Game3dRenderer;
import shell.gamelib.GameContext;
import shell.gamelib.GameManager;
import shell.jni.C2Java;
import shell.support.AppUtil;
import shell.support.DialogTipsManager;
import shell.support.GameWebView;
import shell.thirdpart.LiveShow173;

/** Jobs 9-17 and 20: what the engine asks of the shell (C2Java) and what reaches the engine back. */
@RunWith(RobolectricTestRunner.class)
public class EngineJobsTest {

    /**
     * Gives each test a fresh folder for its zip, copy, voice and serverlist files, removed after
     * the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MainActivity a;

    @Before
    public void start() throws Exception {
        // setup() runs create, start and resume. settle() then lets queued start-up work on both
        // threads finish, and clearing the log drops start-up lines so engine() sees only what the
        // test causes.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartTest.settle();
        ShadowLog.clear();
    }

    @After
    public void reset() {
        // These are static, so without clearing them a page or script list from one test would
        // carry into the next.
        GameContext.GAME_WEB_VIEW = null;
        GameContext.SCRIPT_APP_NAMES.clear();
    }

    /** Runs the main looper and the GL thread, then returns what reached the engine. */
    private static List<String> engine() throws Exception {
        // Settling first lets calls posted to the GL thread log before they are read. The log is
        // not cleared here, so a second engine() call in the same test returns everything since
        // the last ShadowLog.clear, earlier lines included.
        StartTest.settle();
        List<String> calls = new ArrayList<>();
        ShadowLog.getLogsForTag("yttl").forEach(l -> calls.add(l.msg));
        return calls;
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 seconds), for work finished on other threads
     * such as downloads. The final assertion makes a timeout fail the test instead of passing
     * quietly.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void idle() {
        // Runs only the main looper, not the GL thread, so it suits results that land on the UI
        // side such as dialogs and the web view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedFilesReachThePage() throws Exception {
        // A one-element array lets the lambda store what the page receives; got[0] becomes null
        // when the page is handed null.
        Uri[][] got = new Uri[1][];
        ValueCallback<Uri[]> page = uris -> got[0] = uris;
        // Opens a page dialog; after idle() GAME_WEB_VIEW holds it and its WebView can be looked
        // up.
        C2Java.goToUrl("about:blank", 1);
        idle();
        WebView web = GameContext.GAME_WEB_VIEW.findViewById(R.id.gamewebview);
        // Calls the chrome client as WebView would. The params supply a GET_CONTENT intent, which
        // the activity then starts for a result.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, page, new WebChromeClient.FileChooserParams() {
            public int getMode() { return 0; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
        });
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri one = Uri.parse("content://files/1"), two = Uri.parse("content://files/2");
        // A single pick sent with setData reaches the page as a one-element array. The callback is
        // then cleared, so it fires only once.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(one));
        assertArrayEquals(new Uri[]{one}, got[0]);
        assertNull(GameWebView.mFilePathCallback);

        // A multi-pick arrives as ClipData with two items and must reach the page in order, one
        // then two. onActivityResult is called directly with request code 2.
        Intent many = new Intent();
        many.setClipData(new ClipData("f", new String[]{"*/*"}, new ClipData.Item(one)));
        many.getClipData().addItem(new ClipData.Item(two));
        GameWebView.mFilePathCallback = page;
        a.onActivityResult(2, Activity.RESULT_OK, many);
        assertArrayEquals(new Uri[]{one, two}, got[0]);

        GameWebView.mFilePathCallback = page;
        // On cancel the page is handed null and the callback is cleared, so the page is not left
        // waiting.
        a.onActivityResult(2, Activity.RESULT_CANCELED, new Intent().setData(one));
        assertNull(got[0]);
        assertNull(GameWebView.mFilePathCallback);

        // The older single-Uri callback, mUploadMessage, receives one Uri and is cleared the same
        // way.
        Uri[] old = new Uri[1];
        GameWebView.mUploadMessage = uri -> old[0] = uri;
        a.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(two));
        assertEquals(two, old[0]);
        assertNull(GameWebView.mUploadMessage);

        GameWebView.mUploadMessage = uri -> old[0] = uri;
        // With no page open the result is not delivered: old[0] keeps two from the step before.
        // The static callback is then cleared by hand.
        GameContext.GAME_WEB_VIEW = null;
        a.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(one));
        assertEquals(two, old[0]);
        GameWebView.mUploadMessage = null;
    }

    @Test
    public void closingAnOlderPageKeepsTheNewer() throws Exception {
        C2Java.goToUrl("about:blank", 1);
        idle();
        // Two pages are opened in a row. Dismissing the older one must not null GAME_WEB_VIEW,
        // which now points at the newer; closing the newer with its close button does.
        GameWebView older = GameContext.GAME_WEB_VIEW;
        C2Java.goToUrl("about:blank#2", 1);
        idle();
        GameWebView newer = GameContext.GAME_WEB_VIEW;
        older.dismiss();
        idle();
        assertSame(newer, GameContext.GAME_WEB_VIEW);
        newer.findViewById(R.id.closebutton).performClick();
        idle();
        assertNull(GameContext.GAME_WEB_VIEW);
    }

    @Test
    public void deviceServicesAnswerTheEngine() throws Exception {
        // Level 30 of scale 60 is turned into a percentage: 30 * 100 / 60 = 50, which
        // getBatteryLevel returns and setBatteryLevel(50) sends to the engine.
        a.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 60));
        C2Java.gameVibration();
        C2Java.copyToPasteBoard("copied");
        long interval = Game3dRenderer.sAnimationInterval;
        // 30 frames per second gives 1,000,000,000 / 30 = 33,333,333 ns as a whole number. 0.4 is
        // read back later by Getbright. The static interval is saved and restored so other tests
        // keep their frame rate.
        C2Java.limitframe(30, 0.4f);
        assertEquals(33333333, Game3dRenderer.sAnimationInterval);
        Game3dRenderer.sAnimationInterval = interval;
        C2Java.lordLog("hello engine");
        List<String> calls = engine();
        assertEquals(50, C2Java.getBatteryLevel());
        assertTrue(calls.contains("Java2C.setBatteryLevel(50)"));
        assertTrue(calls.contains("hello engine"));
        // gameVibration vibrates for 500 ms.
        assertEquals(500, shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(0.4f, C2Java.Getbright(), 0);
        assertEquals(Build.MODEL, C2Java.getMachineName());

        // getCPUTickCount returns 1000 while GUARD_STATUS_ON_RESUME is set, and otherwise
        // Game3dRenderer.INTERVAL (42 here).
        GameContext.GUARD_STATUS_ON_RESUME = true;
        assertEquals(1000, C2Java.getCPUTickCount());
        GameContext.GUARD_STATUS_ON_RESUME = false;
        Game3dRenderer.INTERVAL = 42;
        assertEquals(42, C2Java.getCPUTickCount());

        // Connected state is 0 with no active network, 1 on wifi and 2 on mobile.
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, C2Java.getConnectedState());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, C2Java.getConnectedState());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(2, C2Java.getConnectedState());

        // Builds the expected addresses from the host's interfaces, keeping non-loopback IPv4
        // ones. The shell's answer must be one of them, or empty when the host has none.
        List<String> ips = new ArrayList<>();
        for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress x : Collections.list(n.getInetAddresses())) {
                if (!x.isLoopbackAddress() && x instanceof Inet4Address) {
                    ips.add(x.getHostAddress());
                }
            }
        }
        String ip = C2Java.getIpAddress();
        assertTrue(ip, ips.isEmpty() ? ip.isEmpty() : ips.contains(ip));
    }

    @Test
    public void mediaPaksFilesAndZips() throws Exception {
        // Clearing the preferences unsets both MD5s. getIsSmall stays true until both media1 and
        // media2 MD5s are stored.
        GameContext.SHELL_SP.edit().clear().commit();
        assertTrue(C2Java.getIsSmall());
        C2Java.setMedia1PakMD5("md5one");
        assertTrue(C2Java.getIsSmall());
        C2Java.setMedia2PakMD5("md5two");
        assertFalse(C2Java.getIsSmall());
        assertEquals("md5one", GameContext.SHELL_SP.getString("media1Md5", null));

        File zip = tmp.newFile("res.zip"), out = tmp.newFolder("out");
        // A zip with a directory entry and a nested file, so unZipFolder must create d/e before
        // writing f.txt. A missing zip returns false instead of throwing, as copyFile does for a
        // missing source.
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            z.putNextEntry(new ZipEntry("d/"));
            z.putNextEntry(new ZipEntry("d/e/f.txt"));
            z.write("zipped".getBytes());
        }
        assertTrue(C2Java.unZipFolder(zip.getPath(), out.getPath()));
        File f = new File(out, "d/e/f.txt"), copy = new File(out, "g.txt");
        assertEquals("zipped", new String(Files.readAllBytes(f.toPath())));
        assertFalse(C2Java.unZipFolder(new File(out, "none.zip").getPath(), out.getPath()));
        assertTrue(C2Java.copyFile(f.getPath(), copy.getPath()));
        assertEquals("zipped", new String(Files.readAllBytes(copy.toPath())));
        assertFalse(C2Java.copyFile(new File(out, "none").getPath(), copy.getPath()));
    }

    @Test
    public void voiceChat() throws Exception {
        // A start is followed by two stops, yet only one setRecordParam is logged, so the second
        // stop does nothing. In the pattern, \Q..\E quotes the cache path and \1 forces the full
        // path to end in the same record_<digits>.amr name.
        C2Java.startRecording();
        C2Java.stopRecording();
        C2Java.stopRecording();
        List<String> calls = engine();
        String cache = a.getCacheDir().getPath();
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).matches("Java2C\\.setRecordParam\\((record_\\d+\\.amr), 0, \\Q" + cache + "\\E/\\1\\)"));

        String path = tmp.newFile("voice.amr").getPath();
        // Gives ShadowMediaPlayer a 3000 ms entry for the path so it can be played. The log is
        // cleared so only playback reports are seen, and the second StopSound adds no second
        // soundRecordingStop.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowLog.clear();
        C2Java.playRecording(path);
        assertEquals("[Java2C.soundRecordingPlayStart()]", engine().toString());
        C2Java.StopSound();
        C2Java.StopSound();
        assertEquals("[Java2C.soundRecordingPlayStart(), Java2C.soundRecordingStop()]", engine().toString());
    }

    @Test
    public void editBoxTextReachesTheEngine() throws Exception {
        // The dialog's EditText is the first child of its content view. An Enter key down and up
        // submits it, which logs show(true), the result and then show(false).
        C2Java.showMyEditTextDialog();
        idle();
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        EditText text = (EditText) ((ViewGroup) box.findViewById(android.R.id.content)).getChildAt(0);
        text.setText("my name");
        text.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        text.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertFalse(box.isShowing());
        assertEquals("[Java2C.setEditTextShow(true), Java2C.setEditTextResult(my name), Java2C.setEditTextShow(false)]",
                engine().toString());

        // The second round closes through closeKeyboard, which reports no result. The log was not
        // cleared, so entries 3 and 4 are this round's.
        C2Java.showMyEditTextDialog();
        idle();
        box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        C2Java.closeKeyboard();
        idle();
        assertFalse(box.isShowing());
        assertEquals("[Java2C.setEditTextShow(true), Java2C.setEditTextShow(false)]", engine().subList(3, 5).toString());
    }

    /**
     * Writes serverlist.json into the temp root with the version, force flag and announcement,
     * plus one server named after the announcement. Rewriting the same file changes what the
     * running server hands out next.
     */
    private File serve(String version, boolean force, String news) throws Exception {
        File doc = new File(tmp.getRoot(), "serverlist.json");
        Files.write(doc.toPath(), ("{\"version\":\"" + version + "\",\"forceUpdate\":" + force + ",\"announcement\":\""
                + news + "\",\"servers\":[{\"id\":7,\"name\":\"" + news + "\"}]}").getBytes("UTF-8"));
        return doc;
    }

    @Test
    public void serverListAndAnnouncementComeFromTheServer() throws Exception {
        // The server is started on port 0 and its real port is read back from getAddress. The
        // server_url property points the shell at it.
        HttpServer server = gameserver.GameServer.start(0, serve("1.10", true, "Open").getPath());
        System.setProperty("server_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/serverlist.json");
        try {
            C2Java.DownLoadSeverList();
            await(C2Java::IsDownLoadSeverListComplete);
            assertTrue(engine().contains("Java2C.SendService([{\"id\":7,\"name\":\"Open\"}])"));
            // A second download sets the complete flag back to false until that download finishes.
            C2Java.DownLoadSeverList();
            assertFalse(C2Java.IsDownLoadSeverListComplete());
            await(C2Java::IsDownLoadSeverListComplete);
            assertEquals(1, C2Java.selectServerCompareVersion());
            assertEquals("Open", C2Java.getAnnouncementContent());
            assertTrue(C2Java.GetIsForceUpdate());

            serve("1.6.9", false, "Old");
            C2Java.getServerXml();
            await(() -> C2Java.getAnnouncementContent().equals("Old"));
            assertEquals(-1, C2Java.selectServerCompareVersion());
            assertFalse(C2Java.GetIsForceUpdate());

            serve("1.7.0.0", false, "Same");
            C2Java.getServerXml();
            await(() -> C2Java.getAnnouncementContent().equals("Same"));
            assertEquals(0, C2Java.selectServerCompareVersion());
        } finally {
            // Stops the server, drops the property and resets the static finish flag so later
            // tests start fresh.
            server.stop(0);
            System.clearProperty("server_url");
            AppUtil.serverListFinish = false;
        }
    }

    @Test
    public void engineDownloadsAndMovie() throws Exception {
        // The hero info download is awaited, and its static finish flag is reset afterwards.
        C2Java.DownLoadHeroInfo();
        await(C2Java::IsDownLoadHeroInfoComplete);
        AppUtil.heroInfoFinish = false;

        // Only the first of two queued messages reaches the engine, along with GetRoleMsg and
        // StopMovie. GetBackResultSuf turns true only after settling. The static lock, runnable
        // and result flag are reset after the check.
        C2Java.PthreadDownMessage("http://here/one");
        C2Java.PthreadDownMessage("http://here/two");
        assertFalse(C2Java.GetBackResultSuf());
        C2Java.PlayMovie("intro.mp4");
        assertEquals("[Java2C.GetRoleMsg(), Java2C.StopMovie(), Java2C.JCPthreadDownMessage(http://here/one)]",
                engine().toString());
        assertTrue(C2Java.GetBackResultSuf());
        C2Java.lockThread = false;
        C2Java.sendUrlRunnable = null;
        C2Java.SetBackResultSuf(false);

        // A duration of 2500 ms is returned as 2.5 seconds. A file without metadata gives 0.
        ShadowMediaMetadataRetriever.addMetadata("/sd/song.mp3", MediaMetadataRetriever.METADATA_KEY_DURATION, "2500");
        assertEquals(2.5f, C2Java.getSoundDuration("/sd/song.mp3"), 0);
        assertEquals(0f, C2Java.getSoundDuration("/sd/none.mp3"), 0);
    }

    @Test
    public void liveShowReportsReachTheEngine() throws Exception {
        // For site "173" the room list holds 1001 and 1002 but not 2001. Unknown room 9999 reports
        // code -1 and does not play, while 1001 plays with 1 viewer. The other codes are 3 for a
        // message, 4 for a gift (num as the string "5") and 2 for a stop with 0 viewers, six calls
        // in all.
        C2Java.requestBeautifulGirlsRoom("173", "42");
        C2Java.startBeautifulGirls("9999", "me", "3");
        assertFalse(LiveShow173.ON_PLAYING);
        C2Java.startBeautifulGirls("1001", "me", "3");
        assertTrue(LiveShow173.ON_PLAYING);
        C2Java.sendBeautifulGirlsMsg("hi");
        C2Java.sendBeautifulGirlsGift("1001", "77", 5, "g1", "Rose", "me", "Mina");
        C2Java.stopBeautifulGirls();
        assertFalse(LiveShow173.ON_PLAYING);
        List<String> calls = engine();
        assertEquals(6, calls.size());
        assertTrue(calls.get(0), calls.get(0).matches("Java2C\\.sendShowRoomsData\\(2, \\[.*\"roomId\":\"1001\".*\"roomId\":\"1002\".*"));
        assertFalse(calls.get(0), calls.get(0).contains("2001"));
        assertEquals("Java2C.setGirlInfo(-1, 9999)", calls.get(1));
        assertTrue(calls.get(2), calls.get(2).matches("Java2C\\.setGirlInfo\\(1, \\{.*\"roomId\":\"1001\".*\"viewers\":1.*"));
        assertEquals("Java2C.setGirlInfo(3, {\"user\":\"me\",\"msg\":\"hi\"})", calls.get(3));
        assertTrue(calls.get(4), calls.get(4).matches("Java2C\\.setGirlInfo\\(4, \\{.*\"giftName\":\"Rose\",\"num\":\"5\".*"));
        assertTrue(calls.get(5), calls.get(5).matches("Java2C\\.setGirlInfo\\(2, \\{.*\"viewers\":0.*"));
    }

    private View glView() {
        // The GL view is the first child of the parent that holds fragment_layout.
        return ((ViewGroup) a.findViewById(R.id.fragment_layout).getParent()).getChildAt(0);
    }

    /** A touch of the fingers given as id, x, y triples. */
    private static MotionEvent touch(int action, int... fingers) {
        // fingers are read in threes: (0, 10, 20, 1, 300, 400) gives pointer id 0 at (10, 20) and
        // id 1 at (300, 400). Values past the last full triple are ignored.
        int n = fingers.length / 3;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = fingers[3 * i];
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = fingers[3 * i + 1];
            at[i].y = fingers[3 * i + 2];
        }
        // Both times are 0; the trailing arguments set meta and button state 0, x and y precision
        // 1, and device, edge flags, source and flags 0.
        return MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void twoFingersReachTheEngine() throws Exception {
        View gl = glView();
        // Shifting 1 into the pointer-index bits marks pointer index 1, so the POINTER_DOWN below
        // means the second finger came down. POINTER_UP without a shift ends index 0, and UP ends
        // the remaining finger. A move with two fingers reports both.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        gl.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 10, 20));
        gl.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 0, 10, 20, 1, 300, 400));
        gl.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 15, 25, 1, 310, 410));
        gl.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 0, 15, 25, 1, 310, 410));
        gl.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1, 310, 410));
        assertEquals("[Java2C.touchBegin(0, 10, 20), Java2C.touchBegin(1, 300, 400), Java2C.touchMove(0, 15, 25), "
                + "Java2C.touchMove(1, 310, 410), Java2C.touchEnd(0, 15, 25), Java2C.touchEnd(1, 310, 410)]",
                engine().toString());
    }

    @Test
    public void screenshotSavesTheNextFrameAndSharesReachTheChannel() throws Exception {
        // Asks for a screenshot, then runs a surface change to 8x4 and two frames on the GL
        // thread. Exactly one setScreenShotLink must follow, with an empty second argument, and
        // the PNG must be 8x4 with IS_TAKEPIC cleared afterwards.
        C2Java.screenShotFun();
        Game3dRenderer renderer = ReflectionHelpers.getField(glView(), "mRenderer");
        GameManager.getInstance().runOnGLThread(() -> {
            renderer.onSurfaceChanged(null, 8, 4);
            renderer.onDrawFrame(null);
            renderer.onDrawFrame(null);
        });
        File png = new File(a.getFilesDir(), "screenshot.png");
        assertEquals(1, engine().stream().filter(c -> c.startsWith("Java2C.setScreenShotLink(")).count());
        assertTrue(engine().contains("Java2C.setScreenShotLink(" + png.getPath() + ", )"));
        assertFalse(GameContext.IS_TAKEPIC);
        BufferedImage shot = ImageIO.read(png);
        assertEquals(8, shot.getWidth());
        assertEquals(4, shot.getHeight());

        List<String> got = new ArrayList<>();
        // A NoneSdk that records calls. The WeiXin share passes the local picture with way 44, and
        // the WeiBo share passes the picture URL with way 3. The 300 does not appear in what
        // ShareImage receives.
        GameContext.SDK = new NoneSdk() {
            @Override
            public void ShareImage(Activity activity, String title, String link, String pic, byte way) {
                got.add((activity == a) + " " + title + " " + link + " " + pic + " " + way);
            }

            @Override
            public void specialFunctionForChannel(String type, int key, String value) {
                got.add(type + " " + key + " " + value);
            }
        };
        C2Java.setWeiXinShareFun("Title", "http://link", "/sd/pic.png", "http://pic", 300);
        C2Java.setWeiBoShareFun("Title", "http://link", "/sd/pic.png", "http://pic");
        C2Java.specialFunctionForChannel("rate", 7, "{\"a\":1}");
        // The SDK calls are posted to the main looper, so it has to run before checking.
        idle();
        assertEquals("[true Title http://link /sd/pic.png 44, true Title http://link http://pic 3, rate 7 {\"a\":1}]",
                got.toString());
    }

    @Test
    public void installedCheatScriptPausesTheGame() throws Exception {
        // A JSON array fills SCRIPT_APP_NAMES. With neither app installed, no warning dialog
        // shows.
        C2Java.setPluginAppName("[\"com.auto.tap\",\"Clicker\"]");
        assertEquals("[com.auto.tap, Clicker]", GameContext.SCRIPT_APP_NAMES.toString());
        idle();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown == null || !shown.isShowing());

        PackageInfo cheat = new PackageInfo();
        cheat.packageName = "com.auto.tap";
        cheat.applicationInfo = new ApplicationInfo();
        cheat.applicationInfo.packageName = cheat.packageName;
        shadowOf(a.getPackageManager()).installPackage(cheat);
        // Once com.auto.tap is installed, a non-JSON value keeps the two earlier names but still
        // runs the check, which pauses the game and shows the ROBOT_SCRIPT_ERROR message.
        C2Java.setPluginAppName("not json");
        assertEquals(2, GameContext.SCRIPT_APP_NAMES.size());
        assertTrue(engine().contains("Java2C.onGamePause()"));
        shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown.isShowing());
        assertEquals(DialogTipsManager.DialogEnum.ROBOT_SCRIPT_ERROR.getMessage(), shadowOf(shown).getMessage());
    }
}
