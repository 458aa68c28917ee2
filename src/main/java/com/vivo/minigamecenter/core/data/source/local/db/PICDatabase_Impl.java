/*
 * Implements the Room database that holds one table, pic, with an auto-increment id, an infoId
 * text, a timestamp and a content text. createOpenHelper builds a RoomOpenHelper whose delegate
 * creates, drops, opens and validates that schema at version 1, then hands it to the configured
 * SQLite helper factory. createInvalidationTracker watches the pic table so observers see changes,
 * and clearAllTables empties the table inside a transaction. getPicDao lazily builds one shared
 * PICDao_Impl for this instance.
 */
package com.vivo.minigamecenter.core.data.source.local.db;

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

public final class PICDatabase_Impl extends PICDatabase {
    /**
     * Volatile, so the unlocked read in getPicDao sees an instance fully built by another thread.
     */
    public volatile PICDao _picDao;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "pic");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) declares schema version 1, which the open helper compares against the
        // version stored in the database.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `pic` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `infoId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `content` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash in row 42 of room_master_table, so later opens can
                // check that the schema matches.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f2f1b25bdfc69fb2b3cbfafe320bd3b4')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `pic`");
                // Each registered callback is told of the destructive migration; the null check
                // skips this step when the list is absent.
                if (PICDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = PICDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        PICDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (PICDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = PICDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        PICDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored before the invalidation tracker is set up on it and
                // before callbacks run, so both see an open handle.
                PICDatabase_Impl.this.mDatabase = _db;
                PICDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (PICDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = PICDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        PICDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsPic = new HashMap<String, TableInfo.Column>(4);
                // Column arguments are name, SQL type, not-null, primary-key position, default and
                // origin; id is at key position 1, and the other three columns use 0, meaning they
                // are not part of the key.
                _columnsPic.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsPic.put("infoId", new TableInfo.Column("infoId", "TEXT", true, 0, null, 1));
                _columnsPic.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                _columnsPic.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPic = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPic = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPic = new TableInfo("pic", _columnsPic, _foreignKeysPic, _indicesPic);
                final TableInfo _existingPic = TableInfo.read(_db, "pic");
                // Any difference from the table read from disk, such as a missing column or a
                // changed type, fails validation, and the message holds both descriptions.
                if (!_infoPic.equals(_existingPic)) {
                    return new RoomOpenHelper.ValidationResult(false, "pic(com.vivo.minigamecenter.core.data.model.PICEntity).\n"
                            + " Expected:\n" + _infoPic + "\n"
                            + " Found:\n" + _existingPic);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f2f1b25bdfc69fb2b3cbfafe320bd3b4", "07ea4ff0e0f0e4f19bc76242ad22bb51");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The configured factory builds the helper, so the SQLite implementation comes from the
        // database configuration.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // PICDao_Impl reports which type converters it needs, and this map lets Room check that
        // they were supplied.
        _typeConvertersMap.put(PICDao.class, PICDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the delete runs synchronously.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Deletes the rows but keeps the table, so the schema and the identity hash remain.
            db.execSQL("DELETE FROM `pic`");
            super.setTransactionSuccessful();
        } finally {
            // Ending the transaction in finally rolls back the delete if it threw before
            // setTransactionSuccessful.
            super.endTransaction();
        }
    }

    @Override
    public PICDao getPicDao() {
        // The fast path skips the lock once the DAO is built, and the second null check inside the
        // lock stops two threads from creating separate DAOs.
        if (_picDao != null) {
            return _picDao;
        } else {
            synchronized(this) {
                if(_picDao == null) {
                    _picDao = new PICDao_Impl(this);
                }
                return _picDao;
            }
        }
    }
}
