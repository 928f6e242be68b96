/*
 * Uploads one batch of stored events together with the pending device record, and deletes those
 * events once the server accepts them. The batch size comes from the piece setting that
 * GetConfigTask stores. The task returns early when there are no events or no device record. After
 * a failed upload it schedules another alarm while the static retry counter allows.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.bean.UploadInfoResult;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.manager.AlarmScheduler;
import com.tortatix.dfga.sdk.manager.PreferenceStore;
import com.tortatix.dfga.sdk.net.DataUploader;
import com.tortatix.dfga.sdk.util.Logger;

import java.util.List;

public final class UploadEventsTask extends AsyncTask {

    private Context context;

    /**
     * Static, so it is shared across every task instance. It starts at 10 and is reset to 10 after
     * each success.
     */
    private static int retryCount = 10;

    public UploadEventsTask(final Context context) {
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return uploadEvents();
    }

    private Void uploadEvents() {
        try {
            PreferenceStore.getInstance(context);
            int pieceSize = PreferenceStore.getPiece();
            DBManager dbManager = DBManager.getInstance(context);
            // At most pieceSize events are sent per run. The rest wait for a later alarm or event
            // call.
            List<Event> events = dbManager.getUnUploadedEvents(Long.valueOf(pieceSize));
            if (events == null) return null;
            if (events.size() == 0) return null;

            DeviceInfo deviceInfo = dbManager.getUnUploadedDevice();
            // Without a device record nothing is sent, and the events stay in the database.
            if(deviceInfo == null) return null;
            if (events.size() > 0) {
                DataUploader dataUploader = new DataUploader(context);
                UploadInfoResult uploadInfoResult = dataUploader.upload(deviceInfo, events);
                if (uploadInfoResult != null && uploadInfoResult.getResult() == 0) {
                    Logger.e("UploadEventsTask", "上传成功");
                    retryCount = 10; // reset retryCount
                    Logger.d("UploadEventsTask", uploadInfoResult.toString());
                    // Only the events in this batch are removed. For example, with 1200 stored and
                    // a piece size of 500, 500 are deleted and 700 remain.
                    dbManager.deleteUploadedEvents(events);
                } else {
                    Logger.e("UploadEventsTask", "上传失败");
                    // The counter is shared by every task (each alarm makes a new one) and starts
                    // at 10; the next upload is scheduled only while it stays above zero.
                    retryCount--;
                    if (retryCount > 0) {
                        AlarmScheduler.getInstance().scheduleAlarm(context);
                    }
                }
            }
        } catch (Exception e) {
            // On this path the exception is only logged, and no further alarm is scheduled.
            Logger.e("UploadEventsTask", "error: " + e.getMessage());
        }
        return null;
    }
}
