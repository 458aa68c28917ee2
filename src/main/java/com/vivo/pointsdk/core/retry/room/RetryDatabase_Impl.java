/*
 * Implements RetryDatabase's schema and wiring for Room: a single table, retryRecords, at schema
 * version 1. createOpenHelper supplies the callback Room uses to create, validate, migrate and
 * open the file, and builds the SQLite helper from the configuration passed in. The invalidation
 * tracker watches only retryRecords. The DAO is created lazily and shared by all callers of one
 * database instance.
 */
package com.vivo.pointsdk.core.retry.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retry.RetryDao;
import retry.RetryDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RetryDatabase_Impl extends RetryDatabase {
    // Volatile so that the unsynchronized first read in getRetryDao sees a DAO fully published by
    // another thread.
    public volatile RetryDao _retryDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) declares schema version 1. The two hash strings after the delegate are what
        // Room checks against room_master_table to detect a changed schema.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Runs on a new file. id auto-increments, the TEXT columns actionId and token may
                // be null, and every INTEGER column is NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `retryRecords` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `actionId` TEXT, `count` INTEGER NOT NULL, `token` TEXT, `retryCount` INTEGER NOT NULL, `currentTimestamp` INTEGER NOT NULL, `nextTimestamp` INTEGER NOT NULL, `retryType` INTEGER NOT NULL, `maxRetryCount` INTEGER NOT NULL)");
                // The unique index stops two rows from sharing the same non-null actionId. SQLite
                // still lets several rows hold a null actionId.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_retryRecords_actionId` ON `retryRecords` (`actionId`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id means INSERT OR REPLACE overwrites the same single row instead of
                // adding another.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0c2f95c9bd8392df47a6921663dad855')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `retryRecords`");
                if (RetryDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = RetryDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        RetryDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (RetryDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = RetryDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        RetryDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                RetryDatabase_Impl.this.mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (RetryDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = RetryDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        RetryDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // Removes leftover full-text-search sync triggers after a migration; this schema
                // creates no FTS tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsRetryRecords = new HashMap<String, TableInfo.Column>(9);
                _columnsRetryRecords.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsRetryRecords.put("actionId", new TableInfo.Column("actionId", "TEXT", false, 0, null, 1));
                _columnsRetryRecords.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, 1));
                _columnsRetryRecords.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, 1));
                _columnsRetryRecords.put("retryCount", new TableInfo.Column("retryCount", "INTEGER", true, 0, null, 1));
                _columnsRetryRecords.put("currentTimestamp", new TableInfo.Column("currentTimestamp", "INTEGER", true, 0, null, 1));
                _columnsRetryRecords.put("nextTimestamp", new TableInfo.Column("nextTimestamp", "INTEGER", true, 0, null, 1));
                _columnsRetryRecords.put("retryType", new TableInfo.Column("retryType", "INTEGER", true, 0, null, 1));
                _columnsRetryRecords.put("maxRetryCount", new TableInfo.Column("maxRetryCount", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRetryRecords = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRetryRecords = new HashSet<TableInfo.Index>(1);
                _indicesRetryRecords.add(new TableInfo.Index("index_retryRecords_actionId", true, Arrays.asList("actionId"), Arrays.asList("ASC")));
                final TableInfo _infoRetryRecords = new TableInfo("retryRecords", _columnsRetryRecords, _foreignKeysRetryRecords, _indicesRetryRecords);
                final TableInfo _existingRetryRecords = TableInfo.read(_db, "retryRecords");
                if (!_infoRetryRecords.equals(_existingRetryRecords)) {
                    return new RoomOpenHelper.ValidationResult(false, "retryRecords(com.vivo.pointsdk.core.retry.room.RetryRecord).\n"
                            + " Expected:\n" + _infoRetryRecords + "\n"
                            + " Found:\n" + _existingRetryRecords);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "0c2f95c9bd8392df47a6921663dad855", "2e2b7822fd6703190b2dac8238853be6");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The helper comes from the configuration's factory, so the file name and open callback
        // set above decide which file is opened and how.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Deletes every row but keeps the table and its index. The AUTOINCREMENT counter in
        // sqlite_sequence is not reset, so new ids continue past old ones.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `retryRecords`");
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are mapped, so only changes to retryRecords are tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "retryRecords");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Lists the type converters RetryDaoImpl declares it needs, so Room can check that they
        // were supplied.
        _typeConvertersMap.put(RetryDao.class, RetryDaoImpl.getDependencies());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migrations: this set and the list below are both empty, so version changes
        // depend on the destructive fallback configured in RetryDatabase.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
        return _autoMigrations;
    }

    @Override
    public RetryDao getRetryDao() {
        // The fast path skips locking once the DAO exists. Inside the lock the null test is
        // repeated, so concurrent first calls build only one RetryDaoImpl.
        if (_retryDao != null) {
            return _retryDao;
        } else {
            synchronized(this) {
                if(_retryDao == null) {
                    _retryDao = new RetryDaoImpl(this);
                }
                return _retryDao;
            }
        }
    }
}
