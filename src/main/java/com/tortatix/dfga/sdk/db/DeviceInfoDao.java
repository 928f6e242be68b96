/*
 * Wraps an OrmLite runtime-exception DAO for DeviceInfo rows keyed by Long. It stores a device
 * only if it is not already present, reads back the single newest row, and clears the table.
 * DBManager builds a new instance for each operation.
 */
package com.tortatix.dfga.sdk.db;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.tortatix.dfga.sdk.bean.DeviceInfo;

import java.sql.SQLException;
import java.util.List;

public final class DeviceInfoDao {
    private DBHelper helper;
    private RuntimeExceptionDao<DeviceInfo, Long> deviceDao;

    public DeviceInfoDao(DBHelper helper) {
        this.helper = helper;
        if (this.deviceDao == null) {
            this.deviceDao = this.helper.getRuntimeExceptionDao(DeviceInfo.class);
        }
    }


    public final DeviceInfo saveDevice(DeviceInfo device) throws SQLException {
        // With an existing id the matching row is returned unchanged instead of being overwritten.
        return deviceDao.createIfNotExists(device);
    }

    public final List<DeviceInfo> queryDevices() throws SQLException {
        QueryBuilder<DeviceInfo, Long> deviceQuery = deviceDao.queryBuilder();
        // Descending id order with a limit of 1 means the list holds at most one element, the
        // newest row.
        deviceQuery.orderBy("id", false);
        deviceQuery.limit(1);
        return deviceQuery.query();
    }

    public final int deleteAllDevices() throws SQLException {
        // A delete builder with no where clause removes every row and returns the number deleted.
        return deviceDao.deleteBuilder().delete();

    }
}
