/*
 * Opens the SDK's SQLite database through OrmLite at schema version 1 and, when the database is
 * first created, creates one table for each class listed in DbTables.TABLES; upgrades do nothing.
 */
package com.tortatix.dfga.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DBHelper extends OrmLiteSqliteOpenHelper {

    public DBHelper(Context context) {
        super(context, "dfga_sdk_db1.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class aTable : DbTables.TABLES) {
                TableUtils.createTable(connectionSource, aTable);
            }
        } catch (SQLException e) {
            // onCreate cannot throw the checked SQLException, so it is wrapped, and a failed table
            // creation aborts database creation instead of leaving a partial schema unnoticed.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }
}
