/*
 * Provides one process-wide entry point for storing, reading, counting and deleting device-info
 * and event rows. Each public method is synchronized, calls initDaos first to build a DBHelper and
 * the two DAOs over it, then delegates to DeviceInfoDao or EventDao. SQLException is caught and
 * logged, and the method returns null, false or 0 instead, so callers cannot tell a failure from
 * an empty result. The Context from getInstance is the only input the helper needs.
 */
package com.tortatix.dfga.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.util.Logger;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.List;

public final class DBManager {
    private static DBManager instance;
    private Context context;
    private WeakReference<DBHelper> helperRef;
    private SQLiteDatabase database;
    private DeviceInfoDao deviceDao;
    private EventDao eventDao;

    /**
     * The application context replaces the stored context on every call, so the singleton never
     * holds on to an Activity passed in here.
     */
    public static synchronized DBManager getInstance(Context context) {
        if (instance == null) {
            instance = new DBManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Runs before every operation: the helper is created once, but the writable database and both
     * DAOs are rebuilt on each call from whatever the weak reference still holds.
     */
    private synchronized void initDaos() throws SQLException {
        if (helperRef == null) {
            helperRef = new WeakReference<DBHelper>(new DBHelper(this.context));
        }

        DBHelper helper = helperRef.get();
        // If the weak referent has been cleared, nothing is rebuilt and the DAOs from the previous
        // call stay in place.
        if (helper != null) {
            database = helper.getWritableDatabase();
            deviceDao = new DeviceInfoDao(helper);
            eventDao = new EventDao(helper);
        }
    }

    /**
     * 获取一条未上传的首启动设备信息数据
     *
     * @return 有数据返回DeviceInfo，无则返回null
     */
    public synchronized DeviceInfo getUnUploadedDevice() {
        try {
            initDaos();
            List<DeviceInfo> deviceInfos = deviceDao.queryDevices();
            if (deviceInfos != null && !deviceInfos.isEmpty()) {
                // queryDevices orders by id descending with a limit of 1, so this is the most
                // recently stored device row.
                return deviceInfos.get(0);
            }
        } catch (SQLException e) {
            Logger.error("DBManager", "error when getUnUploadDeviceInfos : " + e.getMessage());
        }
        return null;
    }

    /**
     * 获取未上传的事件
     *
     * @param limit 读取事件的最大条数
     * @return 事件list，出错返回null
     */
    public synchronized List<Event> getUnUploadedEvents(Long limit) {
        try {
            initDaos();
            // Events come back in ascending id order, at most limit of them, so the oldest stored
            // events are read first.
            return eventDao.queryEvents(limit);
        } catch (SQLException e) {
            Logger.error("DBManager", "error when getUnUploadEvents : " + e.getMessage());
        }
        return null;
    }

    /**
     * 存储设备信息
     *
     * @param device 设备信息
     * @return 是否存储成功
     */
    public synchronized boolean saveDevice(DeviceInfo device) {
        try {
            initDaos();
            // createIfNotExists returns the row it stored or found, so a non-null result counts as
            // success.
            return deviceDao.saveDevice(device) != null;
        } catch (SQLException e) {
            Logger.error("DBManager", "error when saveDevice : " + e.getMessage());
        }
        return false;
    }

    /**
     * 存储一条事件
     *
     * @param eventInfo 事件信息
     * @return 是否存储成功
     */
    public synchronized boolean saveEvent(Event eventInfo) {
        try {
            initDaos();
            return eventDao.saveEvent(eventInfo) != null;
        } catch (SQLException e) {
            Logger.error("DBManager", "error when saveEvent : " + e.getMessage());
        }
        return false;
    }

    /**
     * 删除已上传的事件
     *
     * @param events 已上传的事件列表
     * @return 是否删除成功
     */
    public synchronized boolean deleteUploadedEvents(List<Event> events) {
        try {
            initDaos();
            // True only when at least one row was removed; an empty list deletes nothing and
            // yields false.
            return eventDao.deleteEvents(events) > 0;
        } catch (SQLException e) {
            Logger.error("DBManager", "error when deleteUploadedEvents : " + e.getMessage());
        }
        return false;
    }

    /**
     * 删除已上传的首启设备
     *
     * @return 是否删除成功
     */
    public synchronized boolean deleteUploadedDevices() {
        try {
            initDaos();
            // Clears the whole device table, not just one row; an already empty table yields
            // false.
            return deviceDao.deleteAllDevices() > 0;
        } catch (SQLException e) {
            Logger.error("DBManager", "error when deleteUploadedDevices : " + e.getMessage());
        }
        return false;
    }

    /**
     * 删除所有事件
     *
     * @return 是否删除成功
     */
    public synchronized boolean deleteAllEvents() {
        try {
            initDaos();
            return eventDao.deleteAllEvents() > 0;
        } catch (SQLException e) {
            Logger.error("DBManager", "error when deleteUploadedEvents : " + e.getMessage());
        }
        return false;
    }

    /**
     * 获取事件数量
     *
     * @return 事件数量
     */
    public synchronized long countEvents() {

        try {
            initDaos();
            // countOf counts every stored event row.
            return eventDao.countEvents();
        } catch (SQLException e) {
            Logger.error("DBManager", "error when saveEvent : " + e.getMessage());
        }
        // An error gives 0, the same value as an empty table.
        return 0;
    }
}
