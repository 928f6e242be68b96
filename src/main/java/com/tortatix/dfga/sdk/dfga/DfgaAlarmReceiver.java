/*
 * Handles the upload alarm broadcast: when the action equals AlarmScheduler.alarmActionPrefix
 * followed by this app's package name, it clears the alarm-started flag and, unless uploads are
 * stopped, starts an UploadEventsTask. Broadcasts with any other action are ignored.
 */
package com.tortatix.dfga.sdk.dfga;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortatix.dfga.sdk.manager.AlarmScheduler;
import com.tortatix.dfga.sdk.manager.PreferenceStore;
import com.tortatix.dfga.sdk.task.UploadEventsTask;
import com.tortatix.dfga.sdk.util.Logger;

public class DfgaAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The instance is discarded, so it is created only for what its constructor does before
        // the static PreferenceStore calls below.
        new PreferenceStore(context);
        if (intent.getAction().equals(AlarmScheduler.alarmActionPrefix + context.getPackageName())) {
            // The flag is cleared before the upload check, so it is reset even when uploading is
            // stopped.
            PreferenceStore.setAlarmStarted(false);
            Logger.info("DfgaAlarmReceiver", "Alarm Receriver");
            if (!PreferenceStore.isUploadStopped()) {
                new UploadEventsTask(context).execute();
            }
        }
    }
}
