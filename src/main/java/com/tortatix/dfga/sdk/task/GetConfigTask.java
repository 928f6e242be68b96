/*
 * Fetches the remote upload config for one app and task in the background and writes the outcome
 * to PreferenceStore, which SdkCore.uploadEvent and UploadEventsTask read. The static needFetch
 * flag is shared by all instances: after the first successful response with data, later tasks
 * return without a network call. Errors are logged and leave the preferences unchanged.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.tortatix.dfga.sdk.bean.Config;
import com.tortatix.dfga.sdk.bean.Result;
import com.tortatix.dfga.sdk.config.SdkConstants;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.manager.PreferenceStore;
import com.tortatix.dfga.sdk.net.DataUploader;
import com.tortatix.dfga.sdk.util.Logger;

public final class GetConfigTask extends AsyncTask {

    private Context context;

    private int appId;

    private int taskId;

    private Config config;

    /**
     * Static, so it holds for every task in the process, not per app id.
     */
    private static boolean needFetch = true;

    public GetConfigTask(final Context context, final int appId, final int taskId) {
        this.context = context;
        this.appId = appId;
        this.taskId = taskId;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchConfig();
    }

    private Void fetchConfig() {
        try {
            if (!needFetch) return null;
            DataUploader dataUploader = new DataUploader(context);
            Result result = dataUploader.fetchConfig(appId, taskId);

            // Only result code 0 counts as success. Any other code, or a null result, leaves
            // needFetch true, so the next task tries again.
            if (result != null && result.getResult() == 0) {
                config = result.getData();
                if (config != null) {
                    needFetch = false;
                    PreferenceStore.getInstance(context);
                    // An interval of -1 (INTERVAL_NONE) stops uploads and deletes the stored
                    // devices and events. An interval of -2 (INTERVAL_REALTIME) stops uploads but
                    // keeps the data. Any other value is saved as the upload settings.
                    if (config.getInterval() == SdkConstants.INTERVAL_NONE ||
                        config.getInterval() == SdkConstants.INTERVAL_REALTIME)
                    {
                        if (config.getInterval() == SdkConstants.INTERVAL_NONE) {
                            PreferenceStore.setUploadStopped(true);
                            PreferenceStore.setAlarmStarted(false);

                            DBManager dbManager = DBManager.getInstance(context);
                            dbManager.deleteUploadedDevices();
                            dbManager.deleteAllEvents();

                        } else {
                            PreferenceStore.setUploadStopped(true);
                            PreferenceStore.setAlarmStarted(false);
                        }
                    } else {
                        // For example, an interval of 3600 and a piece size of 500 are saved, and
                        // clearing uploadStopped lets uploadEvent store events again.
                        PreferenceStore.setIntervalTime(config.getInterval());
                        PreferenceStore.setPiece(config.getPieceSize());
                        PreferenceStore.setUploadStopped(false);
                    }
                }
            }

        } catch (Exception e) {
            Logger.e("GetConfigurationTask", "GetIntervalTask Error: " + e.getMessage());
        }
        return null;
    }
}
