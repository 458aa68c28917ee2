/*
 * Room database implementation for the download store. It builds the SQLite open helper, whose
 * delegate creates, drops, opens and validates three tables: tb_job, keyed by package name, and
 * tb_download_task and tb_install_task, whose rows point at a job through pkg_name with cascading
 * delete. Opening stores the live database, turns foreign keys on and starts the invalidation
 * tracker, which watches the same three tables. The identity hash written at creation must match
 * the one passed to RoomOpenHelper, and validation compares each table's expected columns, keys
 * and indices with what SQLite reports. The DAO is created lazily and shared, and clearAllTables
 * empties every table in one transaction.
 */
package com.vivo.game.download.internal.db;

import androidx.room.RoomDatabase;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class DownloadDatabase_Impl extends DownloadDatabase {
    /**
     * Volatile so that the unlocked null check in getDownloadDao sees a fully built DAO published
     * by another thread.
     */
    public volatile DownloadDao _downloadDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 3 is passed to the delegate. The DDL below, the expectations in
        // onValidateSchema and the hashes at the end all describe one schema and have to change
        // together, otherwise an existing database fails validation on open.
        RoomOpenHelper openHelperCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            // Creates all tables and indices and records the identity hash.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // pkg_name is the primary key, so there is at most one job per package;
                // allowed_network_type defaults to 2, the same value JobEntity starts with.
                db.execSQL("CREATE TABLE IF NOT EXISTS `tb_job` (`pkg_name` TEXT NOT NULL, `download_id` TEXT NOT NULL, `version_code` INTEGER NOT NULL, `version_name` TEXT, `icon` TEXT, `game_name` TEXT, `apk_url` TEXT, `zstd_url` TEXT, `apk_size` INTEGER NOT NULL, `apk_md5` TEXT, `game_size` INTEGER NOT NULL, `trace` TEXT, `tag` TEXT, `allowed_network_type` INTEGER NOT NULL DEFAULT 2, `install_type` INTEGER NOT NULL, `control` INTEGER NOT NULL, `status` INTEGER NOT NULL, `activate_status` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `work_dir` TEXT, `total_time` INTEGER NOT NULL, `current_bytes` INTEGER NOT NULL, `total_bytes` INTEGER NOT NULL, PRIMARY KEY(`pkg_name`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `tb_download_task` (`download_url` TEXT, `file_size` INTEGER NOT NULL, `file_md5` TEXT, `current_bytes` INTEGER NOT NULL, `etag` TEXT, `last_modified` TEXT, `patch_version` INTEGER NOT NULL, `patch_type` INTEGER NOT NULL, `obb_file_update_time` INTEGER NOT NULL, `split_count` INTEGER NOT NULL DEFAULT -1, `block_size` INTEGER NOT NULL, `block_process` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pkg_name` TEXT NOT NULL, `task_type` INTEGER NOT NULL, `task_status` INTEGER NOT NULL, `file_path` TEXT, `error_type` INTEGER NOT NULL, `error_msg` TEXT, `failed_count` INTEGER NOT NULL, `total_time` INTEGER NOT NULL, FOREIGN KEY(`pkg_name`) REFERENCES `tb_job`(`pkg_name`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Non-unique index on the foreign key column, so looking up tasks by package and
                // cascading a job delete do not scan the whole table.
                db.execSQL("CREATE INDEX IF NOT EXISTS `idx_download_pkg_name` ON `tb_download_task` (`pkg_name`)");
                // Same shared task columns as tb_download_task plus patch_type, with the same
                // foreign key and cascade to tb_job.
                db.execSQL("CREATE TABLE IF NOT EXISTS `tb_install_task` (`patch_type` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pkg_name` TEXT NOT NULL, `task_type` INTEGER NOT NULL, `task_status` INTEGER NOT NULL, `file_path` TEXT, `error_type` INTEGER NOT NULL, `error_msg` TEXT, `failed_count` INTEGER NOT NULL, `total_time` INTEGER NOT NULL, FOREIGN KEY(`pkg_name`) REFERENCES `tb_job`(`pkg_name`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `idx_install_pkg_name` ON `tb_install_task` (`pkg_name`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The master row holds the identity hash; Room reads it back on open, and it must
                // equal the first hash passed to RoomOpenHelper below.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd06bb06c590bb428f75cf3b8ceef9792')");
            }

            // Drops all tables and notifies the registered callbacks.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Dropping discards every stored job and task; no data is carried over.
                db.execSQL("DROP TABLE IF EXISTS `tb_job`");
                db.execSQL("DROP TABLE IF EXISTS `tb_download_task`");
                db.execSQL("DROP TABLE IF EXISTS `tb_install_task`");
                // mCallbacks may be null when no callbacks were registered, so each loop is
                // guarded.
                if (DownloadDatabase_Impl.this.mCallbacks != null) {
                    int size = DownloadDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) DownloadDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Runs after createAllTables for a new database and forwards onCreate to each
                // registered callback in list order.
                if (DownloadDatabase_Impl.this.mCallbacks != null) {
                    int size = DownloadDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) DownloadDatabase_Impl.this.mCallbacks.get(i)).onCreate(db);
                    }
                }
            }

            // Keeps the opened database, enables foreign keys and notifies the callbacks.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                DownloadDatabase_Impl.this.mDatabase = db;
                // SQLite leaves foreign key enforcement off per connection, so without this the
                // cascading deletes on both task tables would not happen.
                db.execSQL("PRAGMA foreign_keys = ON");
                // Sets up change tracking on this connection for the three tables listed in
                // createInvalidationTracker.
                DownloadDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (DownloadDatabase_Impl.this.mCallbacks != null) {
                    int size = DownloadDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) DownloadDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // Room utility called after migrations; it removes Room's FTS sync triggers from
                // the database.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Compares the expected table definitions with the ones found in the database.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Expected columns for tb_job. Each Column gives the name, SQL type, not-null
                // flag, position in the primary key (0 when not part of it) and default value
                // text; for example, pkg_name is TEXT, not null and first in the key.
                HashMap jobColumns = new HashMap(23);
                jobColumns.put("pkg_name", new TableInfo.Column("pkg_name", "TEXT", true, 1, null, 1));
                jobColumns.put("download_id", new TableInfo.Column("download_id", "TEXT", true, 0, null, 1));
                jobColumns.put("version_code", new TableInfo.Column("version_code", "INTEGER", true, 0, null, 1));
                jobColumns.put("version_name", new TableInfo.Column("version_name", "TEXT", false, 0, null, 1));
                jobColumns.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
                jobColumns.put("game_name", new TableInfo.Column("game_name", "TEXT", false, 0, null, 1));
                jobColumns.put("apk_url", new TableInfo.Column("apk_url", "TEXT", false, 0, null, 1));
                jobColumns.put("zstd_url", new TableInfo.Column("zstd_url", "TEXT", false, 0, null, 1));
                jobColumns.put("apk_size", new TableInfo.Column("apk_size", "INTEGER", true, 0, null, 1));
                jobColumns.put("apk_md5", new TableInfo.Column("apk_md5", "TEXT", false, 0, null, 1));
                jobColumns.put("game_size", new TableInfo.Column("game_size", "INTEGER", true, 0, null, 1));
                jobColumns.put("trace", new TableInfo.Column("trace", "TEXT", false, 0, null, 1));
                jobColumns.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
                // The default text "2" must match DEFAULT 2 in the DDL, or the comparison below
                // fails.
                jobColumns.put("allowed_network_type", new TableInfo.Column("allowed_network_type", "INTEGER", true, 0, "2", 1));
                jobColumns.put("install_type", new TableInfo.Column("install_type", "INTEGER", true, 0, null, 1));
                jobColumns.put("control", new TableInfo.Column("control", "INTEGER", true, 0, null, 1));
                jobColumns.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                jobColumns.put("activate_status", new TableInfo.Column("activate_status", "INTEGER", true, 0, null, 1));
                jobColumns.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
                jobColumns.put("work_dir", new TableInfo.Column("work_dir", "TEXT", false, 0, null, 1));
                jobColumns.put("total_time", new TableInfo.Column("total_time", "INTEGER", true, 0, null, 1));
                jobColumns.put("current_bytes", new TableInfo.Column("current_bytes", "INTEGER", true, 0, null, 1));
                jobColumns.put("total_bytes", new TableInfo.Column("total_bytes", "INTEGER", true, 0, null, 1));
                // tb_job is expected to have no foreign keys and no indices. Comparing it with
                // TableInfo.read of the live table checks columns, keys and indices together.
                TableInfo expectedJob = new TableInfo("tb_job", jobColumns, new HashSet(0), new HashSet(0));
                TableInfo foundJob = TableInfo.read(db, "tb_job");
                if (!expectedJob.equals(foundJob)) {
                    // The first mismatch ends validation; the message names the table, its entity
                    // class and both descriptions to show what differs.
                    return new RoomOpenHelper.ValidationResult(false, "tb_job(com.vivo.game.download.internal.db.JobEntity).\n Expected:\n" + expectedJob + "\n Found:\n" + foundJob);
                }
                HashMap downloadColumns = new HashMap(21);
                downloadColumns.put("download_url", new TableInfo.Column("download_url", "TEXT", false, 0, null, 1));
                downloadColumns.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, 1));
                downloadColumns.put("file_md5", new TableInfo.Column("file_md5", "TEXT", false, 0, null, 1));
                downloadColumns.put("current_bytes", new TableInfo.Column("current_bytes", "INTEGER", true, 0, null, 1));
                downloadColumns.put("etag", new TableInfo.Column("etag", "TEXT", false, 0, null, 1));
                downloadColumns.put("last_modified", new TableInfo.Column("last_modified", "TEXT", false, 0, null, 1));
                downloadColumns.put("patch_version", new TableInfo.Column("patch_version", "INTEGER", true, 0, null, 1));
                downloadColumns.put("patch_type", new TableInfo.Column("patch_type", "INTEGER", true, 0, null, 1));
                downloadColumns.put("obb_file_update_time", new TableInfo.Column("obb_file_update_time", "INTEGER", true, 0, null, 1));
                // Default "-1" mirrors DEFAULT -1 on split_count in the DDL.
                downloadColumns.put("split_count", new TableInfo.Column("split_count", "INTEGER", true, 0, "-1", 1));
                downloadColumns.put("block_size", new TableInfo.Column("block_size", "INTEGER", true, 0, null, 1));
                downloadColumns.put("block_process", new TableInfo.Column("block_process", "TEXT", false, 0, null, 1));
                // id is position 1 of the primary key; pkg_name here is an ordinary not-null
                // column, unlike in tb_job.
                downloadColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                downloadColumns.put("pkg_name", new TableInfo.Column("pkg_name", "TEXT", true, 0, null, 1));
                downloadColumns.put("task_type", new TableInfo.Column("task_type", "INTEGER", true, 0, null, 1));
                downloadColumns.put("task_status", new TableInfo.Column("task_status", "INTEGER", true, 0, null, 1));
                downloadColumns.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, 1));
                downloadColumns.put("error_type", new TableInfo.Column("error_type", "INTEGER", true, 0, null, 1));
                downloadColumns.put("error_msg", new TableInfo.Column("error_msg", "TEXT", false, 0, null, 1));
                downloadColumns.put("failed_count", new TableInfo.Column("failed_count", "INTEGER", true, 0, null, 1));
                downloadColumns.put("total_time", new TableInfo.Column("total_time", "INTEGER", true, 0, null, 1));
                HashSet downloadForeignKeys = new HashSet(1);
                // The arguments are the referenced table, the on-delete action, the on-update
                // action, then the local and referenced column lists, so this matches ON DELETE
                // CASCADE and ON UPDATE NO ACTION in the DDL.
                downloadForeignKeys.add(new TableInfo.ForeignKey("tb_job", "CASCADE", "NO ACTION", Arrays.asList("pkg_name"), Arrays.asList("pkg_name")));
                HashSet downloadIndices = new HashSet(1);
                // Non-unique index on pkg_name in ascending order, matching the CREATE INDEX
                // statement.
                downloadIndices.add(new TableInfo.Index("idx_download_pkg_name", false, Arrays.asList("pkg_name"), Arrays.asList("ASC")));
                TableInfo expectedDownload = new TableInfo("tb_download_task", downloadColumns, downloadForeignKeys, downloadIndices);
                TableInfo foundDownload = TableInfo.read(db, "tb_download_task");
                if (!expectedDownload.equals(foundDownload)) {
                    return new RoomOpenHelper.ValidationResult(false, "tb_download_task(com.vivo.game.download.internal.db.DownloadTaskEntity).\n Expected:\n" + expectedDownload + "\n Found:\n" + foundDownload);
                }
                HashMap installColumns = new HashMap(10);
                installColumns.put("patch_type", new TableInfo.Column("patch_type", "INTEGER", true, 0, null, 1));
                installColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                installColumns.put("pkg_name", new TableInfo.Column("pkg_name", "TEXT", true, 0, null, 1));
                installColumns.put("task_type", new TableInfo.Column("task_type", "INTEGER", true, 0, null, 1));
                installColumns.put("task_status", new TableInfo.Column("task_status", "INTEGER", true, 0, null, 1));
                installColumns.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, 1));
                installColumns.put("error_type", new TableInfo.Column("error_type", "INTEGER", true, 0, null, 1));
                installColumns.put("error_msg", new TableInfo.Column("error_msg", "TEXT", false, 0, null, 1));
                installColumns.put("failed_count", new TableInfo.Column("failed_count", "INTEGER", true, 0, null, 1));
                installColumns.put("total_time", new TableInfo.Column("total_time", "INTEGER", true, 0, null, 1));
                HashSet installForeignKeys = new HashSet(1);
                installForeignKeys.add(new TableInfo.ForeignKey("tb_job", "CASCADE", "NO ACTION", Arrays.asList("pkg_name"), Arrays.asList("pkg_name")));
                HashSet installIndices = new HashSet(1);
                installIndices.add(new TableInfo.Index("idx_install_pkg_name", false, Arrays.asList("pkg_name"), Arrays.asList("ASC")));
                TableInfo expectedInstall = new TableInfo("tb_install_task", installColumns, installForeignKeys, installIndices);
                TableInfo foundInstall = TableInfo.read(db, "tb_install_task");
                // The check is inverted only for the last table: success is returned here, after
                // all three tables have matched.
                if (expectedInstall.equals(foundInstall)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "tb_install_task(com.vivo.game.download.internal.db.InstallTaskEntity).\n Expected:\n" + expectedInstall + "\n Found:\n" + foundInstall);
            }
        }, "d06bb06c590bb428f75cf3b8ceef9792", "1b04cb3e3ad69a7bf5a2cf856c7e1eb6");
        // The open helper takes the context and database name from the Room configuration and
        // routes create, upgrade and open events to the delegate above.
        SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelperCallback).build();
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No auto-migrations exist for this database, and the spec map is not read.
        return new ArrayList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap requiredTypes = new HashMap();
        // The DAO's requirement list comes from RoomDownloadDao.getRequiredDaos(), and Room checks
        // the configured converters against this map.
        requiredTypes.put(DownloadDao.class, RoomDownloadDao.getRequiredDaos());
        return requiredTypes;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // The shadow-table and view maps are empty, so only the three real tables are observed,
        // and writes to them notify observers.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "tb_job", "tb_download_task", "tb_install_task");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the configuration allows main-thread
        // queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // With foreign keys on, deleting tb_job rows also removes the task rows that reference
            // them through the cascade; the next two statements then clear any task rows still
            // left.
            db.execSQL("DELETE FROM `tb_job`");
            db.execSQL("DELETE FROM `tb_download_task`");
            db.execSQL("DELETE FROM `tb_install_task`");
            super.setTransactionSuccessful();
        } finally {
            // Always ends the transaction; if setTransactionSuccessful was not reached because a
            // statement threw, the deletes are rolled back.
            super.endTransaction();
        }
    }

    @Override
    public DownloadDao getDownloadDao() {
        DownloadDao downloadDao;
        // Fast path without locking once the DAO exists.
        if (this._downloadDao != null) {
            return this._downloadDao;
        }
        // Double-checked under the database lock, so concurrent first calls still create exactly
        // one RoomDownloadDao.
        synchronized (this) {
            if (this._downloadDao == null) {
                this._downloadDao = new RoomDownloadDao(this);
            }
            downloadDao = this._downloadDao;
        }
        return downloadDao;
    }
}
