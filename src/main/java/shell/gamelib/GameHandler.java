/*
 * Runs the shell's dialog and voice-recording work on the main thread, chosen by the message's
 * what code. One recorder and one player are held between messages, so start and stop recording
 * pair up and a new playback ends the previous one. Results and failures go back to the engine on
 * the GL thread. Error code 1 means recording failed to start, 2 means it failed to stop, and 3
 * means playback failed.
 */
package shell.gamelib;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.Serializable;

import shell.jni.Java2C;
import shell.support.DialogTipsManager;

/**
 * 主线程Handler：弹窗（1）、播放录音（4）、开始录音（5）、停止录音（6）、停止声音（8）
 */
public class GameHandler extends Handler {

    private static final String TAG = "GameHandler";

    /**
     * Non-null only from a successful start until the next stop.
     */
    private MediaRecorder recorder;
    private File recordFile;
    private long recordStart;
    /**
     * Non-null only while a clip is loaded for playback.
     */
    private MediaPlayer player;

    public GameHandler() {
        // Bound to the main looper, so messages are handled on the UI thread whichever thread
        // sends them.
        super(Looper.getMainLooper());
    }

    public void sendMsg(int what) {
        sendEmptyMessage(what);
    }

    public void sendMsg(int what, String key, Serializable value) {
        Message msg = obtainMessage(what);
        Bundle data = new Bundle();
        data.putSerializable(key, value);
        msg.setData(data);
        sendMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The key spelling must match what the sender puts in the Bundle.
                DialogTipsManager.DialogEnum type = (DialogTipsManager.DialogEnum) msg.getData().getSerializable("dailogType");
                DialogTipsManager.getInstance().show(type, type.getMessage());
                break;
            case 4:
                playRecording(msg.getData().getString("recordingPath"));
                break;
            case 5:
                startRecording();
                break;
            case 6:
                stopRecording();
                break;
            case 8:
                stopSound();
                break;
            default:
                break;
        }
    }

    private void startRecording() {
        try {
            // A timestamped name gives each recording its own file in the cache directory.
            recordFile = new File(GameContext.CONTEXT.getCacheDir(), "record_" + System.currentTimeMillis() + ".amr");
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, output format, encoder, output file,
            // prepare, then start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordFile.getPath());
            recorder.prepare();
            recorder.start();
            recordStart = System.currentTimeMillis();
        } catch (Exception e) {
            Log.e(TAG, "startRecording", e);
            recorder = null;
            sendRecordError(1);
        }
    }

    private void stopRecording() {
        // A stop with no recording in progress, or after a failed start, does nothing.
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
            recorder.release();
            // Whole seconds, truncated: 2,900 ms reports 2.
            final int seconds = (int) ((System.currentTimeMillis() - recordStart) / 1000);
            // Copied to a local so the Runnable keeps this file even if another recording replaces
            // the field before it runs.
            final File file = recordFile;
            GameManager.getInstance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Java2C.setRecordParam(file.getName(), seconds, file.getPath());
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "stopRecording", e);
            sendRecordError(2);
        }
        // Cleared whether stopping succeeded or not.
        recorder = null;
    }

    private void playRecording(String path) {
        // Ends any clip already playing, which also tells the engine it stopped.
        stopSound();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopSound();
                }
            });
            player.prepare();
            player.start();
            GameManager.getInstance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Java2C.soundRecordingPlayStart();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "playRecording", e);
            player = null;
            sendRecordError(3);
        }
    }

    private void stopSound() {
        // Repeat calls do nothing, and the engine is told only when something was actually
        // playing.
        if (player == null) {
            return;
        }
        player.release();
        player = null;
        GameManager.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Java2C.soundRecordingStop();
            }
        });
    }

    private void sendRecordError(final int code) {
        GameManager.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Java2C.setRecordErrorCode(code);
            }
        });
    }
}
