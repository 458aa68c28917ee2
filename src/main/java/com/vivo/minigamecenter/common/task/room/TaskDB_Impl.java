/*
 * Room database implementation holding one table, table_task, with an auto-increment _id and two
 * text columns, user and taskInfo. createOpenHelper wires a version 1 RoomOpenHelper delegate that
 * creates, drops, validates and opens the schema. The static accessors let that anonymous delegate
 * reach the base class's protected callback list, database field and invalidation tracker setup.
 * taskDao lazily builds one TaskDaoImpl shared by all callers, and clearAllTables empties the
 * table inside a transaction.
 */
package com.vivo.minigamecenter.common.task.room;

import androidx.room.RoomDatabase;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class TaskDB_Impl extends TaskDB {
    /**
     * Volatile so that the unlocked fast path in taskDao sees a fully published instance.
     */
    public volatile TaskDao taskDao;

    /**
     * These static helpers expose protected Room base-class members to the delegate inside
     * createOpenHelper; the three callback getters all return the same mCallbacks list.
     */
    public static List callbacksOnDrop(TaskDB_Impl impl) {
        return impl.mCallbacks;
    }

    public static List callbacksOnCreate(TaskDB_Impl impl) {
        return impl.mCallbacks;
    }

    public static SupportSQLiteDatabase assignDatabase(TaskDB_Impl impl, SupportSQLiteDatabase db) {
        impl.mDatabase = db;
        return db;
    }

    public static void prepareOpenedDatabase(TaskDB_Impl impl, SupportSQLiteDatabase db) {
        impl.internalInitInvalidationTracker(db);
    }

    public static List callbacksOnOpen(TaskDB_Impl impl) {
        return impl.mCallbacks;
    }

    @Override
    public TaskDao taskDao() {
        TaskDao _taskDao;
        // Double-checked locking: the second null test inside the lock stops two threads from each
        // creating a TaskDaoImpl.
        if(this.taskDao != null) {
            return this.taskDao;
        }
        synchronized(this) {
            if(this.taskDao == null) {
                this.taskDao = new TaskDaoImpl(this);
            }
            _taskDao = this.taskDao;
        }
        return _taskDao;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> tableMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> tableSetMap = new HashMap<String, Set<String>>(0);
        // Only table_task is observed, and the two empty maps declare no shadow tables and no
        // views.
        return new InvalidationTracker(this, tableMap, tableSetMap, new String[]{"table_task"});
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate(1) sets the schema version, and the two hash strings after the delegate are
        // compared with the value in room_master_table when an existing file is opened.
        RoomOpenHelper openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `table_task` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `user` TEXT, `taskInfo` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id 42 combined with INSERT OR REPLACE keeps a single row, which is
                // overwritten each time the tables are created.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \'a92d15a6d92e8242bd7307777146b1c2\')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops the table, then tells every registered callback about the destructive
                // migration; a null list skips the notification.
                db.execSQL("DROP TABLE IF EXISTS `table_task`");
                List callbacks = TaskDB_Impl.callbacksOnDrop(TaskDB_Impl.this);
                if(callbacks != null) {
                    for(Object mCallback : callbacks) {
                        ((RoomDatabase.Callback)mCallback).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                List callbacks = TaskDB_Impl.callbacksOnCreate(TaskDB_Impl.this);
                if(callbacks != null) {
                    for(Object mCallback : callbacks) {
                        ((RoomDatabase.Callback)mCallback).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Assigns the database first and then initialises the invalidation tracker on it,
                // so the user onOpen callbacks that follow run against a ready instance.
                TaskDB_Impl.assignDatabase(TaskDB_Impl.this, db);
                TaskDB_Impl.prepareOpenedDatabase(TaskDB_Impl.this, db);
                List callbacks = TaskDB_Impl.callbacksOnOpen(TaskDB_Impl.this);
                if(callbacks != null) {
                    for(Object mCallback : callbacks) {
                        ((RoomDatabase.Callback)mCallback).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // Removes full-text-search sync triggers after a migration, although no FTS table
                // is declared here.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap columns = new HashMap(3);
                // The Column arguments begin with name, type, not-null flag and primary key
                // position; _id is the only key column (position 1) and is nullable, as in the
                // CREATE statement.
                columns.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, 1));
                columns.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, 1));
                columns.put("taskInfo", new TableInfo.Column("taskInfo", "TEXT", false, 0, null, 1));
                HashSet foreignKeys = new HashSet(0);
                HashSet indices = new HashSet(0);
                TableInfo expected = new TableInfo("table_task", columns, foreignKeys, indices);
                TableInfo existing = TableInfo.read(db, "table_task");
                // Any difference in columns, foreign keys or indices fails validation with a
                // message that shows both the expected and the found table.
                return expected.equals(existing) ? new RoomOpenHelper.ValidationResult(true, null) : new RoomOpenHelper.ValidationResult(false, "table_task(com.vivo.minigamecenter.common.task.room.Task).\n Expected:\n" + expected + "\n Found:\n" + existing);
            }
        }, "a92d15a6d92e8242bd7307777146b1c2", "261b44567d1bc38ccce36f72ed3383bd");
        // The helper comes from the factory in config, named by config.name and driven by
        // openCallback.
        SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(openCallback).build();
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations are defined, and a fresh empty list is returned on each call.
        return new ArrayList<Migration>();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap converters = new HashMap();
        converters.put(TaskDao.class, TaskDaoImpl.getRequiredConverters());
        return converters;
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread, then deletes all rows in one transaction; the table
        // and its schema remain.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `table_task`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }
}
