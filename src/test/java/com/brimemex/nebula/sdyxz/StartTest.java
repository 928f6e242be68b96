/*
 * Runs MainActivity through start-up in Robolectric, prints the view tree, the location providers
 * and any dialog, and then checks that the app got past loading. The checks cover an initialised
 * SDK, the game playing, a hidden logo, an initGame call to the engine, channel SDK log lines and
 * one location listener per provider. settle() is package-visible and is also used by
 * EngineJobsTest to wait for the main and GL threads.
 */
package com.brimemex.nebula.sdyxz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import shell.gamelib.GameContext;
import shell.gamelib.GameManager;

/**
 * The app's start in its host: MainActivity through create, start and resume; prints what it
 * shows and logs (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Waits until the GL thread has run everything queued so far, then runs the main looper. */
    static void settle() throws InterruptedException {
        // Runs three rounds because work on one thread can post to the other. Each round idles the
        // main looper, then queues a countdown behind earlier GL work and waits up to 10 seconds
        // for it. The last idle picks up anything the final GL round posted.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            CountDownLatch done = new CountDownLatch(1);
            GameManager.getInstance().runOnGLThread(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Prints one line per view, indented two spaces per level. Id names are shown only for
     * positive ids, text only for TextViews, and "(hidden)" for anything not VISIBLE.
     */
    static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    @Test
    public void startsPastLoadingWithTheChannelSdkInitialised() throws Exception {
        // Sends log lines to standard output. The network provider is enabled before the activity
        // is built so that start-up can register for it.
        ShadowLog.stream = System.out;
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        System.out.println("---- shown:");
        print(activity.findViewById(android.R.id.content), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("---- location providers: " + activity.providers);
        System.out.println("---- dialog: " + (dialog == null || !dialog.isShowing() ? "none" : shadowOf(dialog).getTitle()));

        assertTrue(GameContext.SDK_INIT_SUCCESS);
        assertTrue(GameManager.onGoing(GameManager.GameStatus.PLAYING));
        // A dialog still showing after start-up fails the test.
        assertTrue(dialog == null || !dialog.isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.logo).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("yttl").stream().anyMatch(l -> l.msg.startsWith("Java2C.initGame(")));
        assertTrue(ShadowLog.getLogsForTag("BelrevexSdk").stream().anyMatch(l -> l.msg.contains("gold60")));
        assertTrue(ShadowLog.getLogsForTag("FastSdk").stream().anyMatch(l -> l.msg.startsWith("setPermissions android.permission.RECORD_AUDIO ")));
        // Exactly one update listener each for network and GPS.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            assertEquals(provider, 1, shadowOf(locations).getLocationUpdateListeners(provider).size());
        }
        // No fix was delivered, so the activity still has no location.
        assertNull(activity.location);
    }
}
