/*
 * Wraps an OrmLite runtime-exception DAO for Event rows keyed by Long. It stores single events,
 * reads a bounded batch oldest first, deletes a given list or every row, and counts rows.
 * DBManager calls it after rebuilding it over the current helper.
 */
package com.tortatix.dfga.sdk.db;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.tortatix.dfga.sdk.bean.Event;

import java.sql.SQLException;
import java.util.List;

public final class EventDao {
    private DBHelper helper;
    private RuntimeExceptionDao<Event, Long> eventDao;

    public EventDao(DBHelper helper) {
        this.helper = helper;
        if (this.eventDao == null) {
            this.eventDao = this.helper.getRuntimeExceptionDao(Event.class);
        }
    }

    public final int deleteAllEvents() throws SQLException {
        return eventDao.deleteBuilder().delete();
    }

    public final int deleteEvents(List<Event> events) {
        // Deletes the rows matching the given objects and returns how many were removed.
        return eventDao.delete(events);
    }

    public final Event saveEvent(Event eventInfo) throws SQLException {
        return eventDao.createIfNotExists(eventInfo);
    }

    public final List<Event> queryEvents(Long limit) throws SQLException {
        QueryBuilder<Event, Long> eventQuery = eventDao.queryBuilder();
        // Ascending id order together with the limit below returns the earliest stored events,
        // e.g. limit 50 gives ids in rising order, up to 50 of them.
        eventQuery.orderBy("id", true);
        eventQuery.limit(limit);
        return eventQuery.query();
    }

    public final long countEvents() throws SQLException {

        // Returns the total row count; no filter is applied.
        return eventDao.countOf();
    }

}
