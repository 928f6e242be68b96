/*
 * Reads an audio file's duration from its metadata in milliseconds and divides by 1000, so 2500 ms
 * gives 2.5 seconds.
 */
package shell.game3d.lib;

import android.media.MediaMetadataRetriever;

/**
 * 音频工具
 */
public class Game3dMusic {

    /**
     * @return 音频时长（秒），读取失败返回0
     */
    public static float GetSoundDuration(String fileName) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(fileName);
            // A missing duration makes parseLong throw, which also ends in 0.
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000f;
        } catch (Exception e) {
            return 0;
        }
    }
}
