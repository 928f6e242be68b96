/*
 * Stores one DeviceInfo in the local database through DBManager on the AsyncTask background
 * thread, off the caller's thread.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.util.Logger;

public final class SaveDeviceInfoTask extends AsyncTask {

    private Context context;

    private DeviceInfo deviceInfo;

    public SaveDeviceInfoTask(final Context context, final DeviceInfo deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Any failure, including one from the database, is only logged when debug mode is on; the
        // task always returns null and nothing is retried.
        try {
            DBManager.getInstance(context).saveDevice(deviceInfo);
        } catch (Exception e) {
            Logger.e("SaveDeviceInfoTask", "SaveDeviceInfoTask Error: " + e);
        }
        return null;
    }
}
