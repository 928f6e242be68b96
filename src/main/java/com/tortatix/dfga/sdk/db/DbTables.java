package com.tortatix.dfga.sdk.db;

import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;

/**
 * The classes DBHelper makes a table for.
 */
public final class DbTables {

    public static final Class[] TABLES = {DeviceInfo.class, Event.class};
}
