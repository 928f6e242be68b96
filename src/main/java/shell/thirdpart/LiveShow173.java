/*
 * Bridges the game and LiveShowService in both directions. setInfoListener registers callbacks
 * that pass room lists and reports to the engine on the GL thread. execute maps each Behavior to
 * one service call, reading positional strings from args. ON_PLAYING holds the result of the
 * latest start call that returned.
 */
package shell.thirdpart;

import android.util.Log;

import liveshow.LiveShowService;
import shell.gamelib.GameManager;
import shell.jni.Java2C;

/**
 * 直播：把游戏的请求交给直播服务，把服务的回报交给游戏
 */
public class LiveShow173 {

    public enum Behavior {
        GET_ROOM_LIST, DO_START, DO_STOP, SEND_MSG, SEND_GIFT
    }

    /**
     * 正在播放直播间时为true
     */
    public static boolean ON_PLAYING;

    public static void setInfoListener() {
        LiveShowService.setListener(new LiveShowService.Listener() {
            @Override
            public void onRooms(final int count, final String rooms) {
                // Engine calls go through runOnGLThread, the same route the shell uses for every
                // Java2C call.
                GameManager.getInstance().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Java2C.sendShowRoomsData(count, rooms);
                    }
                });
            }

            @Override
            public void onReport(final int key, final String data) {
                GameManager.getInstance().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Java2C.setGirlInfo(key, data);
                    }
                });
            }
        });
    }

    /**
     * args must hold as many strings as the chosen behavior reads: two for GET_ROOM_LIST, three
     * for DO_START, none for DO_STOP, one for SEND_MSG, seven for SEND_GIFT; too few throw
     * ArrayIndexOutOfBoundsException, which the catch logs like any service failure.
     */
    public static void execute(Behavior behavior, String... args) {
        try {
            switch (behavior) {
                case GET_ROOM_LIST:
                    LiveShowService.getRoomList(args[0], args[1]);
                    break;
                case DO_START:
                    // If start throws, the assignment is skipped and ON_PLAYING keeps its previous
                    // value.
                    ON_PLAYING = LiveShowService.start(args[0], args[1], args[2]);
                    break;
                case DO_STOP:
                    LiveShowService.stop();
                    break;
                case SEND_MSG:
                    LiveShowService.sendMessage(args[0]);
                    break;
                case SEND_GIFT:
                    LiveShowService.sendGift(args[0], args[1], args[2], args[3], args[4], args[5], args[6]);
                    break;
            }
        } catch (Exception e) {
            Log.e("LiveShow173", behavior + " failed", e);
        }
    }
}
