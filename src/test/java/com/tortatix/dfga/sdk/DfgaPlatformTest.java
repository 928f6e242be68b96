/*
 * Drives the dfga SDK end to end under Robolectric against one LogServer that is started once on a
 * free local port. Each test initializes through DfgaPlatform and records events, then fires the
 * scheduled AlarmManager alarm and checks what reached the server, the event database and
 * PreferenceStore. setUp clears the SDK's static singletons, forces a fresh config fetch and makes
 * AsyncTasks run inline, so every call's effects can be checked as soon as it returns. The
 * server's interval, piece size and sign key are shared by all tests: setUp resets them, and tests
 * change them to steer the config the SDK receives or to make uploads fail.
 */
package com.tortatix.dfga.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.config.SdkConstants;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.manager.AlarmScheduler;
import com.tortatix.dfga.sdk.manager.PreferenceStore;
import com.tortatix.dfga.sdk.task.GetConfigTask;
import com.tortatix.dfga.sdk.util.CrashHandler;
import com.tortatix.dfga.sdk.util.DeviceInfoUtil;
import com.tortatix.dfga.sdk.util.Md5Util;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.util.HashMap;

import logserver.LogServer;

@RunWith(RobolectricTestRunner.class)
public class DfgaPlatformTest {
    /**
     * Shared by every test in the class; setUp restores its settings and empties its upload list,
     * so no test sees another's uploads.
     */
    static LogServer server;
    final DfgaPlatform dfga = DfgaPlatform.getInstance();
    Context ctx;
    ShadowAlarmManager alarms;
    Thread.UncaughtExceptionHandler handler;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 makes the JDK server pick a free port, and the property then points the SDK's
        // base URL at that port.
        server = LogServer.start(0);
        System.setProperty("dfga.baseUrl", "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stopServer() {
        server.server.stop(0);
    }

    /**
     * Writes a field by reflection even when it is private; pass null as o for a static field.
     */
    static void set(Class<?> c, Object o, String name, Object v) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, v);
    }

    @Before
    public void setUp() throws Exception {
        // the SDK's singletons outlive a test's application: bind them to this one
        set(PreferenceStore.class, null, "instance", null);
        set(DBManager.class, null, "instance", null);
        set(AlarmScheduler.class, AlarmScheduler.getInstance(), "alarmManager", null);
        // Without this, initAppInfo could skip the config request, and the server's interval and
        // pieceSize would never reach PreferenceStore.
        refetch();
        // Runs AsyncTask work on the calling thread, so database writes and uploads are finished
        // by the time the SDK call returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ctx = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        // Saved because initAppInfo installs a CrashHandler as the default handler; tearDown puts
        // this one back.
        handler = Thread.getDefaultUncaughtExceptionHandler();
        server.interval = 600;
        server.pieceSize = 100;
        server.signKey = SdkConstants.signKey;
        server.uploads.clear();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        dfga.setDebugMode(false);
    }

    /**
     * Call this before each extra initAppInfo that must pick up new server settings.
     */
    static void refetch() throws Exception {
        set(GetConfigTask.class, null, "needFetch", true);
    }

    long events() {
        return DBManager.getInstance(ctx).countEvents();
    }

    /**
     * Idling the main looper lets the alarm's broadcast, and the upload it triggers, finish before
     * the caller makes its assertions.
     */
    void fireAlarm() {
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initUploadAndAlarmSendSignedEventsWithDevice() throws Exception {
        server.interval = 120;
        server.pieceSize = 20;
        dfga.initAppInfo(ctx, 1, 7, 3, "v2");
        assertEquals(120, PreferenceStore.getIntervalTime());
        // The stored piece is five times the server's pieceSize: 20 gives 100, the same ratio as
        // setPiece(10) giving 50 further down.
        assertEquals(100, PreferenceStore.getPiece());
        assertEquals(7, PreferenceStore.getTaskId(1));
        assertEquals(3, PreferenceStore.getChannelId(1));
        assertEquals("v2", PreferenceStore.getTaskVersion(1));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        HashMap<String, String> device = dfga.getDeviceInfo(ctx);
        assertEquals(DeviceInfoUtil.getDeviceUid(ctx), device.get("did"));
        assertEquals("1.2.0", device.get("sdk"));
        assertEquals("android", device.get("os"));

        HashMap<String, String> hint = new HashMap<>();
        hint.put("lv", "30");
        dfga.uploadEvent(ctx, 1, "enterserver", hint);
        Event e = DBManager.getInstance(ctx).getUnUploadedEvents(10L).get(0);
        assertEquals(Md5Util.md5(8 + "enterserver" + e.getTimestamp() + SdkConstants.signKey), e.getToken());
        // The alarm is due interval seconds after the upload: 120 s gives now + 120000 ms, with
        // 5000 ms allowed for slack.
        assertEquals(System.currentTimeMillis() + 120000, alarms.peekNextScheduledAlarm().triggerAtTime, 5000);

        fireAlarm();
        // A successful upload deletes the sent events, and no new alarm is set while the table is
        // empty.
        assertEquals(1, server.uploads.size());
        JSONObject upload = new JSONObject(server.uploads.get(0));
        assertEquals(device.get("did"), upload.getJSONObject("device").getString("did"));
        assertEquals("{\"lv\":\"30\"}", upload.getJSONArray("events").getJSONObject(0).getString("hint"));
        assertEquals(0, events());
        assertNull(alarms.peekNextScheduledAlarm());

        // a refused upload keeps the events and schedules the alarm again
        dfga.uploadEvent(ctx, 1, "lv30", null);
        // LogServer computes the key with its own signKey, so the SDK's key no longer matches and
        // the server answers Result 1.
        server.signKey = "other";
        fireAlarm();
        assertEquals(1, events());
        assertNotNull(alarms.peekNextScheduledAlarm());
        server.signKey = SdkConstants.signKey;
        fireAlarm();
        assertEquals(2, server.uploads.size());
        assertEquals(0, events());
    }

    @Test
    public void stopIntervalsStopUploadsAndMinusOneClearsData() throws Exception {
        dfga.initAppInfo(ctx, 1, 7, 3, "v");
        // This event is stored before the stop; the count of 1 after "b" shows that nothing is
        // recorded while stopped.
        dfga.uploadEvent(ctx, 1, "a", null);
        refetch();
        server.interval = -2;
        dfga.initAppInfo(ctx, 1, 7, 3, "v");
        assertTrue(PreferenceStore.isUploadStopped());
        dfga.uploadEvent(ctx, 1, "b", null);
        assertEquals(1, events());
        // Sends the alarm action by hand, to check that the receiver does not upload while uploads
        // are stopped.
        ctx.sendBroadcast(new Intent(AlarmScheduler.alarmActionPrefix + ctx.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.uploads.isEmpty());
        assertNotNull(dfga.getDeviceInfo(ctx));

        refetch();
        // -2 only stops uploads, while -1 also clears the stored events and makes getDeviceInfo
        // return null.
        server.interval = -1;
        dfga.initAppInfo(ctx, 1, 7, 3, "v");
        assertTrue(PreferenceStore.isUploadStopped());
        assertEquals(0, events());
        assertNull(dfga.getDeviceInfo(ctx));
    }

    @Test
    public void dbClearedPastCapAndPreferenceRules() throws Exception {
        dfga.initAppInfo(ctx, 1, 7, 3, "v");
        // The cap is a static field, so the finally block must restore it or later tests would
        // clear their events after two.
        SdkConstants.MAX_EVENT_COUNT = 2;
        try {
            dfga.uploadEvent(ctx, 1, "a", null);
            dfga.uploadEvent(ctx, 1, "b", null);
            assertEquals(2, events());
            // With a cap of 2, the third event wipes the whole table rather than only the oldest
            // row.
            dfga.uploadEvent(ctx, 1, "c", null);
            assertEquals(0, events());
            assertNull(dfga.getDeviceInfo(ctx));
        } finally {
            SdkConstants.MAX_EVENT_COUNT = 100000;
        }

        // 59 and 3601 are both rejected, so the 600 stored from the server's config remains.
        PreferenceStore.setIntervalTime(59);
        PreferenceStore.setIntervalTime(3601);
        assertEquals(600, PreferenceStore.getIntervalTime());
        // 60 and 3600 are the accepted bounds, and -1 and -2 are stored as they are.
        for (int t : new int[]{60, 3600, -1, -2}) {
            PreferenceStore.setIntervalTime(t);
            assertEquals(t, PreferenceStore.getIntervalTime());
        }
        // Out of range, 9 and 501 are ignored, leaving the 500 that init stored from the server's
        // pieceSize of 100.
        PreferenceStore.setPiece(9);
        PreferenceStore.setPiece(501);
        assertEquals(500, PreferenceStore.getPiece());
        PreferenceStore.setPiece(10);
        assertEquals(50, PreferenceStore.getPiece());
        PreferenceStore.setPiece(500);
        assertEquals(2500, PreferenceStore.getPiece());
    }

    @Test
    public void debugModeLogsAndCrashWritesReport() throws Exception {
        dfga.uploadEvent(ctx, 1, "a", null);
        // Before debug mode is turned on, the SDK writes nothing to the log under this tag.
        assertTrue(ShadowLog.getLogsForTag("DBClearTask").isEmpty());
        dfga.setDebugMode(true);
        dfga.uploadEvent(ctx, 1, "a", null);
        assertFalse(ShadowLog.getLogsForTag("DBClearTask").isEmpty());

        dfga.initAppInfo(ctx, 1, 7, 3, "v");
        // the handler ends with System.exit(1) after the shadowed killProcess: keep the JVM alive
        System.setSecurityManager(new SecurityManager() {
            // Left empty so that installing this manager blocks no permission other than exiting.
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkExit(int status) {
                // Turns the handler's System.exit into an exception that the test can catch.
                throw new SecurityException("exit");
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            // Reached only if the handler returns without trying to exit.
            fail();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
        // Under Robolectric, killProcess is only recorded by ShadowProcess, so the test can check
        // it was called for this process's pid.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The crash report is written as a single file in a folder named after the package, on
        // external storage.
        File[] reports = new File(Environment.getExternalStorageDirectory(), ctx.getPackageName()).listFiles();
        assertEquals(1, reports.length);
        String report = new String(Files.readAllBytes(reports[0].toPath()));
        assertTrue(report.contains("IllegalStateException: boom"));
        assertTrue(report.contains("VERSION_NAME=1.7.0"));
    }
}
