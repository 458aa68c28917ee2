/*
 * Room database implementation holding one table, messages, whose eleven columns are all NOT NULL,
 * with an auto-increment integer id. createOpenHelper supplies a version 1 delegate that builds,
 * drops, validates and opens that table. Small static accessors let the anonymous delegate reach
 * the base class's protected callback list, database field and tracker initialisation.
 * getMessageDao hands out one lazily created MessageDaoImpl, and clearAllTables deletes every
 * message row in a transaction.
 */
package com.vivo.minigamecenter.core.data.source.local.db;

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

public final class MessageDatabase_Impl extends MessageDatabase {
    /**
     * Written once under the lock in getMessageDao; volatile makes that write visible to the
     * lock-free read at the top of the method.
     */
    public volatile MessageDao messageDao;

    /**
     * Each accessor either returns mCallbacks or sets mDatabase on the given instance; the
     * delegate class reaches these base-class members only through them.
     */
    public static List callbacksOnDrop(MessageDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List callbacksOnCreate(MessageDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static SupportSQLiteDatabase assignDatabase(MessageDatabase_Impl impl, SupportSQLiteDatabase db) {
        impl.mDatabase = db;
        return db;
    }

    public static void prepareOpenedDatabase(MessageDatabase_Impl impl, SupportSQLiteDatabase db) {
        impl.internalInitInvalidationTracker(db);
    }

    public static List callbacksOnOpen(MessageDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    @Override
    public MessageDao getMessageDao() {
        MessageDao messageDao;
        // Fast path without locking; on the first call the synchronized block rechecks the field
        // so that concurrent callers share one MessageDaoImpl.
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
    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> tableMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> tableSetMap = new HashMap<String, Set<String>>(0);
        // The tracker watches the messages table so that observers are told when its rows change.
        return new InvalidationTracker(this, tableMap, tableSetMap, new String[]{"messages"});
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Version 1; the two hash strings after the delegate are compared with the value stored in
        // room_master_table when an existing file is opened.
        RoomOpenHelper openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Every column is NOT NULL, so an insert must supply all ten non-key values; only
                // id may be left for AUTOINCREMENT to fill.
                db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msgId` TEXT NOT NULL, `openId` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, `title` TEXT NOT NULL, `content` TEXT NOT NULL, `msgArriveTime` INTEGER NOT NULL, `deepLink` TEXT NOT NULL, `msgGroup` TEXT NOT NULL, `msgType` TEXT NOT NULL, `isRead` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the identity hash under the fixed id 42, replacing any earlier row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \'9ff72795d7682d0dc4d4be155cd41f81\')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // After the drop, each registered callback is notified through
                // onDestructiveMigration; a null list is skipped.
                db.execSQL("DROP TABLE IF EXISTS `messages`");
                List callbacks = MessageDatabase_Impl.callbacksOnDrop(MessageDatabase_Impl.this);
                if(callbacks != null) {
                    for(Object mCallback : callbacks) {
                        ((RoomDatabase.Callback)mCallback).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Runs the user onCreate callbacks once the schema has been created.
                List callbacks = MessageDatabase_Impl.callbacksOnCreate(MessageDatabase_Impl.this);
                if(callbacks != null) {
                    for(Object mCallback : callbacks) {
                        ((RoomDatabase.Callback)mCallback).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database field is set, then the invalidation tracker is bound to it, and
                // only after both do the onOpen callbacks run.
                MessageDatabase_Impl.assignDatabase(MessageDatabase_Impl.this, db);
                MessageDatabase_Impl.prepareOpenedDatabase(MessageDatabase_Impl.this, db);
                List callbacks = MessageDatabase_Impl.callbacksOnOpen(MessageDatabase_Impl.this);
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
                // Clears full-text-search sync triggers after migrating, although no table here is
                // an FTS table.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap columns = new HashMap(11);
                // For id, the not-null flag is true and the primary key position is 1; the other
                // ten columns are not-null with position 0, matching the CREATE statement.
                columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columns.put("msgId", new TableInfo.Column("msgId", "TEXT", true, 0, null, 1));
                columns.put("openId", new TableInfo.Column("openId", "TEXT", true, 0, null, 1));
                columns.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", true, 0, null, 1));
                columns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                columns.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
                columns.put("msgArriveTime", new TableInfo.Column("msgArriveTime", "INTEGER", true, 0, null, 1));
                columns.put("deepLink", new TableInfo.Column("deepLink", "TEXT", true, 0, null, 1));
                columns.put("msgGroup", new TableInfo.Column("msgGroup", "TEXT", true, 0, null, 1));
                columns.put("msgType", new TableInfo.Column("msgType", "TEXT", true, 0, null, 1));
                columns.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, 1));
                HashSet foreignKeys = new HashSet(0);
                HashSet indices = new HashSet(0);
                TableInfo expected = new TableInfo("messages", columns, foreignKeys, indices);
                TableInfo existing = TableInfo.read(db, "messages");
                // A mismatch returns false, with both table descriptions in the message and
                // MessageEntity named as the source class.
                return expected.equals(existing) ? new RoomOpenHelper.ValidationResult(true, null) : new RoomOpenHelper.ValidationResult(false, "messages(com.vivo.minigamecenter.core.data.model.MessageEntity).\n Expected:\n" + expected + "\n Found:\n" + existing);
            }
        }, "9ff72795d7682d0dc4d4be155cd41f81", "bd8d0dec2329a55f0de60d65f3726b35");
        // The open helper comes from the factory in config, named by config.name and driven by
        // openCallback.
        SupportSQLiteOpenHelper.Configuration sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(openCallback).build();
        return config.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Neither auto-migrations nor their specs are used, and fresh empty collections are
        // returned on each call.
        return new ArrayList<Migration>();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap converters = new HashMap();
        // Lists the converters the DAO needs, keyed by the DAO interface.
        converters.put(MessageDao.class, MessageDaoImpl.getRequiredConverters());
        return converters;
    }

    @Override
    public void clearAllTables() {
        // Main-thread calls fail; rows are deleted inside a transaction that endTransaction closes
        // even if the delete throws, and the table definition remains.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `messages`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }
}
