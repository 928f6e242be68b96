/*
 * Background task that counts the stored events. When the count exceeds MAX_EVENT_COUNT, it
 * deletes the uploaded device records and every event.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.tortatix.dfga.sdk.config.SdkConstants;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.util.Logger;

public final class DbClearTask extends AsyncTask {

    private Context context;

    private long eventCount;

    public DbClearTask(final Context context) {
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        DBManager dbManager = DBManager.getInstance(context);
        eventCount = dbManager.countEvents();
        Logger.d("DBClearTask", "GetEventSizeTask " + eventCount);
        // The test is strictly greater than. With the cap at 100000, exactly 100000 events are
        // kept, and 100001 wipes all of them, uploaded or not.
        if (eventCount > SdkConstants.MAX_EVENT_COUNT) {
            dbManager.deleteUploadedDevices();
            dbManager.deleteAllEvents();
        }
        return null;
    }
}
