/*
 * Stores one text value per user key in `table_task` and reads it back, mapping columns to
 * `TaskEntity`. Lookups fetch at most one row for a key. Writes either insert or replace whole
 * entities through the insertion adapter, or change only `taskInfo` for rows with a given key
 * through the shared update statement. Each write runs in its own transaction. Query objects and
 * statements are acquired for each call and released in `finally` blocks.
 */
package com.vivo.minigamecenter.common.task.room;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class TaskDaoImpl implements TaskDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<TaskEntity> insertionAdapter;
    public final SharedSQLiteStatement updateStatement;

    public TaskDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<TaskEntity>(database) {
            @Override
            public String createQuery() {
                // `OR REPLACE` overwrites a row that conflicts on a unique or primary key instead
                // of failing; the placeholders 1 to 3 map to `_id`, `user` and `taskInfo` as bound
                // below.
                return "INSERT OR REPLACE INTO `table_task` (`_id`,`user`,`taskInfo`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TaskEntity entity) {
                // Each null field binds SQL NULL rather than being skipped, so all three
                // placeholders are always set.
                if(entity.getId() == null) {
                    statement.bindNull(1);
                }
                else {
                    statement.bindLong(1, ((long)entity.getId()));
                }
                if(entity.getKey() == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindString(2, entity.getKey());
                }
                if(entity.getValue() == null) {
                    statement.bindNull(3);
                }
                else {
                    statement.bindString(3, entity.getValue());
                }
            }
        };
        this.updateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // This changes every row whose `user` matches, which may be none; it never creates
                // a row, so `insertAll` is the way to add one.
                return "UPDATE `table_task` set `taskInfo` = ?  WHERE `user` = ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override  // com.vivo.minigamecenter.common.task.room.TaskDao
    public TaskEntity findByKey(String key) {
        // `LIMIT 0, 1` means offset 0, count 1, so at most the first matching row comes back; the
        // second argument is the number of bind parameters.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM table_task WHERE `user` = ? LIMIT 0, 1 ", 1);
        // A null key binds NULL, and `user = NULL` is never true in SQL, so a null key finds
        // nothing and returns null.
        if(key == null) {
            query.bindNull(1);
        }
        else {
            query.bindString(1, key);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Missing columns throw here instead of silently reading index -1.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int userIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user");
            int taskInfoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "taskInfo");
            return cursor.moveToFirst() ? new TaskEntity((cursor.isNull(idIndex) ? null : cursor.getInt(idIndex)), (cursor.isNull(userIndex) ? null : cursor.getString(userIndex)), (cursor.isNull(taskInfoIndex) ? null : cursor.getString(taskInfoIndex))) : null;
        }
        finally {
            cursor.close();
            query.release();
        }
    }

    @Override  // com.vivo.minigamecenter.common.task.room.TaskDao
    public void insertAll(TaskEntity... taskArray) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The whole array goes in one transaction: if any insert throws, `endTransaction` runs
            // without success and the batch rolls back.
            this.insertionAdapter.insert(taskArray);
            this.database.setTransactionSuccessful();
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override  // com.vivo.minigamecenter.common.task.room.TaskDao
    public void updateValue(String key, String value) {
        this.database.assertNotSuspendingTransaction();
        // Value binds to position 1 and key to position 2, the reverse of the parameter order, to
        // match the SQL.
        SupportSQLiteStatement statement = this.updateStatement.acquire();
        if(value == null) {
            statement.bindNull(1);
        }
        else {
            statement.bindString(1, value);
        }
        if(key == null) {
            statement.bindNull(2);
        }
        else {
            statement.bindString(2, key);
        }
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            }
            finally {
                this.database.endTransaction();
            }
        }
        finally {
            // The outer `finally` returns the shared statement even if `beginTransaction` throws.
            this.updateStatement.release(statement);
        }
    }
}
