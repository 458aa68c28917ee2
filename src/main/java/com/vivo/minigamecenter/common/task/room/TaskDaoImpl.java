package com.vivo.minigamecenter.common.task.room;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.l_2;
import androidx.room.y_2;

import java.util.Collections;
import java.util.List;

import w0.k_2;

/**
 * DAO over table_task. The entity key is stored in user and its value in taskInfo.
 */
public final class TaskDaoImpl implements TaskDao {
    public final RoomDatabase database;
    public final l_2<TaskEntity> insertionAdapter;
    public final SharedSQLiteStatement updateStatement;

    public TaskDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new l_2<TaskEntity>(database) {
            @Override  // androidx.room.l_2
            public String e() {
                // INSERT OR REPLACE replaces a row with the same _id. A null _id lets
                // AUTOINCREMENT assign one. user has no unique constraint, so repeated keys
                // produce separate rows.
                return "INSERT OR REPLACE INTO `table_task` (`_id`,`user`,`taskInfo`) VALUES (?,?,?)";
            }

            @Override  // androidx.room.l_2
            public void i(k_2 statement, TaskEntity entity) {
                // Parameters are 1-based: 1 is _id, 2 is user, 3 is taskInfo. A null field binds
                // SQL NULL.
                if(entity.getId() == null) {
                    statement.q0(1);
                }
                else {
                    statement.N(1, ((long)entity.getId()));
                }
                if(entity.getKey() == null) {
                    statement.q0(2);
                }
                else {
                    statement.q(2, entity.getKey());
                }
                if(entity.getValue() == null) {
                    statement.q0(3);
                }
                else {
                    statement.q(3, entity.getValue());
                }
            }
        };
        this.updateStatement = new SharedSQLiteStatement(database) {
            @Override  // androidx.room.SharedSQLiteStatement
            public String e() {
                // Every row with a matching user is updated. No match updates nothing. A null key
                // never matches, because user = NULL is never true in SQL.
                return "UPDATE `table_task` set `taskInfo` = ?  WHERE `user` = ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override  // com.vivo.minigamecenter.common.task.room.TaskDao
    public TaskEntity findByKey(String key) {
        // Returns at most one row. With duplicate users, which row comes first is not specified. A
        // null key matches nothing, so the result is null.
        y_2 query = y_2.h("SELECT * FROM table_task WHERE `user` = ? LIMIT 0, 1 ", 1);
        if(key == null) {
            query.q0(1);
        }
        else {
            query.q(1, key);
        }
        this.database.d();
        Cursor cursor = v0.b_2.c(this.database, query, false, null);
        try {
            int idIndex = v0.a_2.e(cursor, "_id");
            int userIndex = v0.a_2.e(cursor, "user");
            int taskInfoIndex = v0.a_2.e(cursor, "taskInfo");
            // NULL columns come back as null, not as 0 or an empty string. An empty cursor gives
            // null.
            TaskEntity result = cursor.moveToFirst() ? new TaskEntity((cursor.isNull(idIndex) ? null : cursor.getInt(idIndex)), (cursor.isNull(userIndex) ? null : cursor.getString(userIndex)), (cursor.isNull(taskInfoIndex) ? null : cursor.getString(taskInfoIndex))) : null;
            return result;
        }
        finally {
            // The cursor is closed and the query released even when reading throws.
            cursor.close();
            query.v();
        }
    }

    @Override  // com.vivo.minigamecenter.common.task.room.TaskDao
    public void insertAll(TaskEntity... taskArray) {
        this.database.d();
        this.database.e();
        try {
            // The whole array is written inside one transaction. If an insert throws, the call
            // after it is skipped.
            this.insertionAdapter.k(taskArray);
            this.database.C();
        }
        finally {
            this.database.i();
        }
    }

    @Override  // com.vivo.minigamecenter.common.task.room.TaskDao
    public void updateValue(String key, String value) {
        this.database.d();
        // Values are bound before the transaction opens. The outer finally hands the statement
        // back even if execution throws.
        k_2 statement = this.updateStatement.b();
        if(value == null) {
            statement.q0(1);
        }
        else {
            statement.q(1, value);
        }
        if(key == null) {
            statement.q0(2);
        }
        else {
            statement.q(2, key);
        }
        try {
            this.database.e();
            try {
                statement.w();
                this.database.C();
            }
            finally {
                this.database.i();
            }
        }
        finally {
            this.updateStatement.h(statement);
        }
    }
}
