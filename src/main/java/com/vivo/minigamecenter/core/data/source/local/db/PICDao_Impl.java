/*
 * Implements PICDao over a RoomDatabase. Writes run through CoroutinesRoom.execute inside a
 * transaction, while the read runs outside one with a cancellation signal; each passes its result
 * to the suspended caller through $completion. The one insertion adapter binds a PICEntity's four
 * fields in column order.
 */
package com.vivo.minigamecenter.core.data.source.local.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import entity.PICEntity;
import kotlin.coroutines.Continuation;

/** The Room DAO of the `pic` table, written the way Room generates one. */
public final class PICDao_Impl implements PICDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<PICEntity> insertionAdapter;

    public PICDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<PICEntity>(database) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, leaving the id for the database to choose; OR
                // REPLACE lets a row that clashes on a key take the old row's place.
                return "INSERT OR REPLACE INTO `pic` (`id`,`infoId`,`timestamp`,`content`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PICEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getInfoId());
                statement.bindLong(3, entity.getTimestamp());
                statement.bindString(4, entity.getContent());
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insert(PICEntity pic, Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(database, true, () -> {
            database.beginTransaction();
            try {
                // Gives the SQLite row id of the written row, which the caller receives as the
                // Long result.
                long id = insertionAdapter.insertAndReturnId(pic);
                database.setTransactionSuccessful();
                return id;
            } finally {
                database.endTransaction();
            }
        }, $completion);
    }

    @Override
    public Object insertAll(List<PICEntity> pics, Continuation<? super List<Long>> $completion) {
        return CoroutinesRoom.execute(database, true, () -> {
            database.beginTransaction();
            try {
                // Returns one id per entity, in list order; an exception before
                // setTransactionSuccessful makes endTransaction roll back every row of the list.
                List<Long> ids = insertionAdapter.insertAndReturnIdsList(pics);
                database.setTransactionSuccessful();
                return ids;
            } finally {
                database.endTransaction();
            }
        }, $completion);
    }

    @Override
    public Object getPICs(String personalInfoId, long timestamp, Continuation<? super List<PICEntity>> $completion) {
        // The query comes from Room's pool with two bind slots and must go back through release.
        // For example, getPICs(id, 1000) returns that infoId's rows stamped 1000 or later, newest
        // first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT * FROM pic WHERE infoId = ? AND timestamp >= ? ORDER BY timestamp DESC", 2);
        query.bindString(1, personalInfoId);
        query.bindLong(2, timestamp);
        // The read runs outside a transaction, with a cancellation signal, so cancelling the
        // coroutine can stop the query.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), () -> {
            Cursor cursor = DBUtil.query(database, query, false, null);
            try {
                List<PICEntity> result = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    result.add(new PICEntity(cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("infoId")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")),
                            cursor.getString(cursor.getColumnIndexOrThrow("content"))));
                }
                return result;
            } finally {
                // The cursor is closed and the query released even when reading a row throws; the
                // pooled query must not be used afterwards.
                cursor.close();
                query.release();
            }
        }, $completion);
    }

    @Override
    public Object deleteOldPICs(long timestamp, Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(database, true, () -> {
            // The statement is compiled on each call and closed in the finally block. For example,
            // deleteOldPICs(1000) removes rows stamped 999 or less, keeps those stamped 1000, and
            // returns how many rows went.
            SupportSQLiteStatement statement = database.compileStatement("DELETE FROM pic WHERE timestamp < ?");
            statement.bindLong(1, timestamp);
            database.beginTransaction();
            try {
                int count = statement.executeUpdateDelete();
                database.setTransactionSuccessful();
                return count;
            } finally {
                database.endTransaction();
                statement.close();
            }
        }, $completion);
    }
}
