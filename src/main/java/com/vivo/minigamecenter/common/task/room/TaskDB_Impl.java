package com.vivo.minigamecenter.common.task.room;

import androidx.room.RoomDatabase;
import androidx.room.i_2;
import androidx.room.q_2;
import androidx.room.x_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import w0.g_2;
import w0.h_2;

/**
 * Room database holding the single table table_task. One TaskDaoImpl is created on first use and
 * then shared.
 */
public final class TaskDB_Impl extends TaskDB {
    public volatile TaskDao taskDao;

    /**
     * The drop, create and open accessors all return the same field, so the three callback loops
     * walk the same list.
     */
    public static List callbacksOnDrop(TaskDB_Impl impl) {
        return impl.h;
    }

    public static List callbacksOnCreate(TaskDB_Impl impl) {
        return impl.h;
    }

    public static g_2 assignDatabase(TaskDB_Impl impl, g_2 db) {
        impl.a = db;
        return db;
    }

    public static void prepareOpenedDatabase(TaskDB_Impl impl, g_2 db) {
        impl.x(db);
    }

    public static List callbacksOnOpen(TaskDB_Impl impl) {
        return impl.h;
    }

    @Override
    public TaskDao taskDao() {
        TaskDao _taskDao;
        // Double-checked creation. The volatile read skips the lock once the DAO exists. The
        // second check under the lock stops two threads from each creating one.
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
    public q_2 g()  {
        HashMap<String, String> tableMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> tableSetMap = new HashMap<String, Set<String>>(0);
        // table_task is the only table passed here.
        return new q_2(this, tableMap, tableSetMap, new String[]{"table_task"});
    }

    @Override
    public h_2 h(i_2 config) {
        x_2 openCallback = new x_2(config, new x_2.b_2(1) {
            @Override
            public void a(g_2 db) {
                db.o("CREATE TABLE IF NOT EXISTS `table_task` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `user` TEXT, `taskInfo` TEXT)");
                db.o("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must stay identical to the first hash string passed to the open helper
                // below. Change both together.
                db.o("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \'a92d15a6d92e8242bd7307777146b1c2\')");
            }

            @Override
            public void b(g_2 db) {
                // Only table_task is dropped. room_master_table is left in place.
                db.o("DROP TABLE IF EXISTS `table_task`");
                List callbacks = TaskDB_Impl.callbacksOnDrop(TaskDB_Impl.this);
                if(callbacks != null) {
                    for(Object mCallback : callbacks) {
                        ((RoomDatabase.b_2)mCallback).b(db);
                    }
                }
            }

            @Override
            public void c(g_2 db) {
                List callbacks = TaskDB_Impl.callbacksOnCreate(TaskDB_Impl.this);
                if(callbacks != null) {
                    for(Object mCallback : callbacks) {
                        ((RoomDatabase.b_2)mCallback).a(db);
                    }
                }
            }

            @Override
            public void d(g_2 db) {
                // The database is stored and prepared before any listener's open callback runs, so
                // listeners see it already assigned.
                TaskDB_Impl.assignDatabase(TaskDB_Impl.this, db);
                TaskDB_Impl.prepareOpenedDatabase(TaskDB_Impl.this, db);
                List callbacks = TaskDB_Impl.callbacksOnOpen(TaskDB_Impl.this);
                if(callbacks != null) {
                    for(Object mCallback : callbacks) {
                        ((RoomDatabase.b_2)mCallback).c(db);
                    }
                }
            }

            @Override
            public void e(g_2 db) {
            }

            @Override
            public void f(g_2 db) {
                v0.b_2.b(db);
            }

            @Override
            public x_2.c_2 g(g_2 db) {
                // These columns must mirror the CREATE statement above. No column is declared NOT
                // NULL, so every not-null flag is false. _id is primary key position 1. Any
                // mismatch returns false with the Expected/Found text.
                HashMap columns = new HashMap(3);
                columns.put("_id", new v0.e_2.a_2("_id", "INTEGER", false, 1, null, 1));
                columns.put("user", new v0.e_2.a_2("user", "TEXT", false, 0, null, 1));
                columns.put("taskInfo", new v0.e_2.a_2("taskInfo", "TEXT", false, 0, null, 1));
                HashSet foreignKeys = new HashSet(0);
                HashSet indices = new HashSet(0);
                v0.e_2 expected = new v0.e_2("table_task", columns, foreignKeys, indices);
                v0.e_2 existing = v0.e_2.a(db, "table_task");
                return expected.equals(existing) ? new x_2.c_2(true, null) : new x_2.c_2(false, "table_task(com.vivo.minigamecenter.common.task.room.Task).\n Expected:\n" + expected + "\n Found:\n" + existing);
            }
        }, "a92d15a6d92e8242bd7307777146b1c2", "261b44567d1bc38ccce36f72ed3383bd");
        h_2.b_2 sqliteConfig = h_2.b_2.a(config.a).c(config.b).b(openCallback).a();
        return config.c.a(sqliteConfig);
    }

    @Override
    public List<u0.a_2> j(Map<Class<Object>, Object> autoMigrationSpecs) {
        // No auto-migrations are declared.
        return new ArrayList<u0.a_2>();
    }

    @Override
    public Set<Class<Object>> p() {
        return new HashSet<Class<Object>>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> q() {
        HashMap converters = new HashMap();
        converters.put(TaskDao.class, TaskDaoImpl.getRequiredConverters());
        return converters;
    }
}
