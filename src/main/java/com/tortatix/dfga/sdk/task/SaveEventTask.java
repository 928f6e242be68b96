/*
 * Writes one Event to the database on a background thread. Any exception is logged, and the event
 * is then lost.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.util.Logger;

public final class SaveEventTask extends AsyncTask {

    private Context context;

    private Event event;

    public SaveEventTask(final Context context, final Event event) {
        this.context = context;
        this.event = event;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return saveEvent();
    }

    private Void saveEvent() {
        try {
            DBManager dbManager = DBManager.getInstance(context);
            // The row stays until UploadEventsTask deletes it after a successful upload, or until
            // DbClearTask wipes the table.
            dbManager.saveEvent(event);
        } catch (Exception e) {
            Logger.e("SaveDeviceInfoTask", "SaveEventTask Error: " + e);
        }
        return null;
    }
}
