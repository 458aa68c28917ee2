package com.vivo.minigamecenter.core.data.source.local.db;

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
 * Room database with the single table messages. One MessageDaoImpl is created on first use and
 * then shared.
 */
public final class MessageDatabase_Impl extends MessageDatabase {
    public volatile MessageDao messageDao;

    /**
     * The drop, create and open accessors all return the same field, so every lifecycle loop
     * iterates one shared list.
     */
    public static List callbacksOnDrop(MessageDatabase_Impl impl) {
        return impl.h;
    }

    public static List callbacksOnCreate(MessageDatabase_Impl impl) {
        return impl.h;
    }

    public static g_2 assignDatabase(MessageDatabase_Impl impl, g_2 db) {
        impl.a = db;
        return db;
    }

    public static void prepareOpenedDatabase(MessageDatabase_Impl impl, g_2 db) {
        impl.x(db);
    }

    public static List callbacksOnOpen(MessageDatabase_Impl impl) {
        return impl.h;
    }

    @Override
    public MessageDao getMessageDao() {
        MessageDao messageDao;
        // Double-checked creation. The volatile field lets the unlocked read return an existing
        // DAO. The locked recheck stops two threads from creating two instances.
        if(this.messageDao != null) {
            return this.messageDao;
        }
        synchronized(this) {
            if(this.messageDao == null) {
                this.messageDao = new MessageDaoImpl(this);
            }
            messageDao = this.messageDao;
        }
        return messageDao;
    }

    @Override
    public q_2 g()  {
        HashMap<String, String> tableMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> tableSetMap = new HashMap<String, Set<String>>(0);
        // messages is the only table passed here.
        return new q_2(this, tableMap, tableSetMap, new String[]{"messages"});
    }

    @Override
    public h_2 h(i_2 config) {
        x_2 openCallback = new x_2(config, new x_2.b_2(1) {
            @Override
            public void a(g_2 db) {
                // Every column is NOT NULL, so an insert with any missing field fails at the SQL
                // level.
                db.o("CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msgId` TEXT NOT NULL, `openId` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `msgArriveTime` INTEGER NOT NULL, `deepLink` TEXT NOT NULL, `msgGroup` TEXT NOT NULL, `msgType` TEXT NOT NULL, `isRead` INTEGER NOT NULL)");
                db.o("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must equal the first hash string given to the open helper below. A
                // schema change needs both updated together.
                db.o("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \'9ff72795d7682d0dc4d4be155cd41f81\')");
            }

            @Override
            public void b(g_2 db) {
                // Only messages is dropped. room_master_table stays.
                db.o("DROP TABLE IF EXISTS `messages`");
                List callbacks = MessageDatabase_Impl.callbacksOnDrop(MessageDatabase_Impl.this);
                if(callbacks != null) {
                    for(Object mCallback : callbacks) {
                        ((RoomDatabase.b_2)mCallback).b(db);
                    }
                }
            }

            @Override
            public void c(g_2 db) {
                List callbacks = MessageDatabase_Impl.callbacksOnCreate(MessageDatabase_Impl.this);
                if(callbacks != null) {
                    for(Object mCallback : callbacks) {
                        ((RoomDatabase.b_2)mCallback).a(db);
                    }
                }
            }

            @Override
            public void d(g_2 db) {
                // The database is assigned and prepared before listeners' open callbacks run. Keep
                // this order so listeners get an assigned database.
                MessageDatabase_Impl.assignDatabase(MessageDatabase_Impl.this, db);
                MessageDatabase_Impl.prepareOpenedDatabase(MessageDatabase_Impl.this, db);
                List callbacks = MessageDatabase_Impl.callbacksOnOpen(MessageDatabase_Impl.this);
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
                // There are eleven columns, each matching the CREATE statement. All not-null flags
                // are true because every column is declared NOT NULL. id is primary key position
                // 1. Changing a type, nullability or key in only one place makes the check fail
                // with the Expected/Found message.
                HashMap columns = new HashMap(11);
                columns.put("id", new v0.e_2.a_2("id", "INTEGER", true, 1, null, 1));
                columns.put("msgId", new v0.e_2.a_2("msgId", "TEXT", true, 0, null, 1));
                columns.put("openId", new v0.e_2.a_2("openId", "TEXT", true, 0, null, 1));
                columns.put("iconUrl", new v0.e_2.a_2("iconUrl", "TEXT", true, 0, null, 1));
                columns.put("title", new v0.e_2.a_2("title", "TEXT", true, 0, null, 1));
                columns.put("content", new v0.e_2.a_2("content", "TEXT", true, 0, null, 1));
                columns.put("msgArriveTime", new v0.e_2.a_2("msgArriveTime", "INTEGER", true, 0, null, 1));
                columns.put("deepLink", new v0.e_2.a_2("deepLink", "TEXT", true, 0, null, 1));
                columns.put("msgGroup", new v0.e_2.a_2("msgGroup", "TEXT", true, 0, null, 1));
                columns.put("msgType", new v0.e_2.a_2("msgType", "TEXT", true, 0, null, 1));
                columns.put("isRead", new v0.e_2.a_2("isRead", "INTEGER", true, 0, null, 1));
                HashSet foreignKeys = new HashSet(0);
                HashSet indices = new HashSet(0);
                v0.e_2 expected = new v0.e_2("messages", columns, foreignKeys, indices);
                // The table is read back from the open database and compared as a whole, columns,
                // foreign keys and indices.
                v0.e_2 existing = v0.e_2.a(db, "messages");
                return expected.equals(existing) ? new x_2.c_2(true, null) : new x_2.c_2(false, "messages(com.vivo.minigamecenter.core.data.model.MessageEntity).\n Expected:\n" + expected + "\n Found:\n" + existing);
            }
        }, "9ff72795d7682d0dc4d4be155cd41f81", "bd8d0dec2329a55f0de60d65f3726b35");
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
        // The DAO registers the list its getRequiredConverters returns.
        converters.put(MessageDao.class, MessageDaoImpl.getRequiredConverters());
        return converters;
    }
}
