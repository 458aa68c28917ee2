/*
 * Stores and reads download jobs and their per-package download and install tasks in a Room
 * database, across the tb_job, tb_download_task and tb_install_task tables. The constructor builds
 * one insert adapter and one update adapter per table, plus reusable single-statement writes. Each
 * write method binds its arguments, runs inside a transaction on the shared database and then
 * releases its statement. Each blocking read binds a pooled query, copies the cursor into entities
 * or strings and releases the query. Five overrides only wrap a base-class method in a
 * transaction, and three methods return Flows that Room re-queries whenever TB_JOB changes; most
 * blocking methods call assertNotMainThread before touching the database.
 */
package com.vivo.game.download.internal.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlinx.coroutines.flow.Flow;

import app.download.predownload.JobData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every field is built once in the constructor and shared by all calls. A SharedSQLiteStatement
 * hands out its compiled statement to one user at a time, so each acquire here is paired with a
 * release in a finally block. The adapters' insert and handle calls do that pairing themselves.
 */
public final class RoomDownloadDao extends DownloadDao {
    /**
     * The one database that every adapter, statement and query in this class runs on; every write
     * method begins and ends its transaction on it.
     */
    public final RoomDatabase database;
    /**
     * Used by saveTask. Its INSERT OR REPLACE makes a conflicting job row give way to the new one
     * instead of failing the insert.
     */
    public final EntityInsertionAdapter<JobEntity> jobInsertAdapter;
    /**
     * Used by saveApkTask. INSERT OR ABORT makes a key conflict throw and abort the statement
     * rather than overwrite the stored download task.
     */
    public final EntityInsertionAdapter<DownloadTaskEntity> apkTaskInsertAdapter;
    /**
     * Used by savePatchTask, with the same INSERT OR ABORT conflict rule as the download task
     * adapter.
     */
    public final EntityInsertionAdapter<InstallTaskEntity> patchTaskInsertAdapter;
    /**
     * Used by insertTaskForce. It finds the row by its current pkg_name, so it rewrites an
     * existing job and never creates one.
     */
    public final EntityDeletionOrUpdateAdapter<JobEntity> jobUpdateAdapter;
    /**
     * Used by updateApkTask; the row is matched on id, which is bound from getRowId.
     */
    public final EntityDeletionOrUpdateAdapter<DownloadTaskEntity> apkTaskUpdateAdapter;
    /**
     * Used by updatePatchTask; the row is matched on id, which is bound from getRowId.
     */
    public final EntityDeletionOrUpdateAdapter<InstallTaskEntity> patchTaskUpdateAdapter;
    /**
     * Used by deleteApkTask, which binds a package name and a task type.
     */
    public final SharedSQLiteStatement deleteApkTaskStatement;
    /**
     * Used by deletePatchTask, which binds a package name and a task type.
     */
    public final SharedSQLiteStatement deletePatchTaskStatement;
    /**
     * Used by deleteJob, which binds only the package name.
     */
    public final SharedSQLiteStatement deleteJobStatement;
    /**
     * Used by updateStatusChecked to change the control column of one job.
     */
    public final SharedSQLiteStatement updateControlStatement;
    /**
     * Used by updateStatusById to change the activate_status column of one job.
     */
    public final SharedSQLiteStatement updateActivateStatusStatement;
    public final SharedSQLiteStatement updateTraceStatement;
    public final SharedSQLiteStatement deleteRemovedJobsStatement;
    /**
     * Used by deleteByPackageName to remove one package's job once its status is high enough.
     */
    public final SharedSQLiteStatement deleteFinishedJobStatement;
    /**
     * Used by clearInstalledJobs to remove jobs across all packages at once.
     */
    public final SharedSQLiteStatement deleteCompletedJobsStatement;

    /**
     * Runs no SQL itself; it only creates the adapter and statement objects. Each of them compiles
     * the text from its createQuery when first used, and all of them are tied to roomDatabase, so
     * they must only be used with that database.
     */
    public RoomDownloadDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.jobInsertAdapter = new EntityInsertionAdapter<JobEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // Twenty-three placeholders, filled by bind below in exactly this column order.
                // Adding or moving a column means changing this list, the placeholder count and
                // the bind indices together, or values land in the wrong columns.
                return "INSERT OR REPLACE INTO `tb_job` (`pkg_name`,`download_id`,`version_code`,`version_name`,`icon`,`game_name`,`apk_url`,`zstd_url`,`apk_size`,`apk_md5`,`game_size`,`trace`,`tag`,`allowed_network_type`,`install_type`,`control`,`status`,`activate_status`,`update_time`,`work_dir`,`total_time`,`current_bytes`,`total_bytes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, JobEntity jobEntity) {
                if (jobEntity.getPkgName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, jobEntity.getPkgName());
                }
                if (jobEntity.getDownloadId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, jobEntity.getDownloadId());
                }
                statement.bindLong(3, jobEntity.getVersionCode());
                if (jobEntity.getVersionName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, jobEntity.getVersionName());
                }
                if (jobEntity.getIcon() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, jobEntity.getIcon());
                }
                if (jobEntity.getGameName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, jobEntity.getGameName());
                }
                if (jobEntity.getApkUrl() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, jobEntity.getApkUrl());
                }
                if (jobEntity.getZstdUrl() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, jobEntity.getZstdUrl());
                }
                statement.bindLong(9, jobEntity.getApkSize());
                if (jobEntity.getApkMd5() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, jobEntity.getApkMd5());
                }
                statement.bindLong(11, jobEntity.getGameSize());
                if (jobEntity.getTrace() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, jobEntity.getTrace());
                }
                if (jobEntity.getTag() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, jobEntity.getTag());
                }
                statement.bindLong(14, jobEntity.getAllowedNetworkType());
                statement.bindLong(15, jobEntity.getInstallType());
                statement.bindLong(16, jobEntity.getControl());
                statement.bindLong(17, jobEntity.getStatus());
                statement.bindLong(18, jobEntity.getActivateStatus());
                statement.bindLong(19, jobEntity.getUpdateTime());
                if (jobEntity.getWorkDir() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, jobEntity.getWorkDir());
                }
                statement.bindLong(21, jobEntity.getTotalTime());
                statement.bindLong(22, jobEntity.getCurrentBytes());
                statement.bindLong(23, jobEntity.getTotalBytes());
            }
        };
        this.apkTaskInsertAdapter = new EntityInsertionAdapter<DownloadTaskEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL in id when the bound row id is 0, so a task whose row
                // id was never set does not insert an explicit id of 0. Any other row id is stored
                // as given.
                return "INSERT OR ABORT INTO `tb_download_task` (`download_url`,`file_size`,`file_md5`,`current_bytes`,`etag`,`last_modified`,`patch_version`,`patch_type`,`obb_file_update_time`,`split_count`,`block_size`,`block_process`,`id`,`pkg_name`,`task_type`,`task_status`,`file_path`,`error_type`,`error_msg`,`failed_count`,`total_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DownloadTaskEntity downloadTaskEntity) {
                if (downloadTaskEntity.getDownloadUrl() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, downloadTaskEntity.getDownloadUrl());
                }
                statement.bindLong(2, downloadTaskEntity.getFileSize());
                if (downloadTaskEntity.getFileMd5() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, downloadTaskEntity.getFileMd5());
                }
                statement.bindLong(4, downloadTaskEntity.getCurrentBytes());
                if (downloadTaskEntity.getEtag() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, downloadTaskEntity.getEtag());
                }
                if (downloadTaskEntity.getLastModified() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, downloadTaskEntity.getLastModified());
                }
                statement.bindLong(7, downloadTaskEntity.getPatchVersion());
                statement.bindLong(8, downloadTaskEntity.getPatchType());
                statement.bindLong(9, downloadTaskEntity.getObbFileUpdateTime());
                // The split_count column holds the entity's block count, and getApkTasks reads it
                // back through setBlockCount. The name mismatch must be kept in both directions.
                statement.bindLong(10, downloadTaskEntity.getBlockCount());
                statement.bindLong(11, downloadTaskEntity.getBlockSize());
                if (downloadTaskEntity.getBlockProcess() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, downloadTaskEntity.getBlockProcess());
                }
                // This value fills the nullif placeholder. For example, a row id of 0 inserts
                // NULL, while a row id of 42 inserts id 42.
                statement.bindLong(13, downloadTaskEntity.getRowId());
                if (downloadTaskEntity.getPkgName() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, downloadTaskEntity.getPkgName());
                }
                statement.bindLong(15, downloadTaskEntity.getTaskType());
                statement.bindLong(16, downloadTaskEntity.getStatus());
                if (downloadTaskEntity.getFilePath() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, downloadTaskEntity.getFilePath());
                }
                statement.bindLong(18, downloadTaskEntity.getErrorType());
                if (downloadTaskEntity.getErrorMsg() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, downloadTaskEntity.getErrorMsg());
                }
                statement.bindLong(20, downloadTaskEntity.getFailedCount());
                statement.bindLong(21, downloadTaskEntity.getTotalTime());
            }
        };
        this.patchTaskInsertAdapter = new EntityInsertionAdapter<InstallTaskEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // The id placeholder uses the same nullif handling as the download task insert,
                // here in the second position.
                return "INSERT OR ABORT INTO `tb_install_task` (`patch_type`,`id`,`pkg_name`,`task_type`,`task_status`,`file_path`,`error_type`,`error_msg`,`failed_count`,`total_time`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, InstallTaskEntity installTaskEntity) {
                statement.bindLong(1, installTaskEntity.getPatchType());
                // Bound into nullif(?, 0), so a row id of 0 reaches the table as NULL.
                statement.bindLong(2, installTaskEntity.getRowId());
                if (installTaskEntity.getPkgName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, installTaskEntity.getPkgName());
                }
                statement.bindLong(4, installTaskEntity.getTaskType());
                statement.bindLong(5, installTaskEntity.getStatus());
                if (installTaskEntity.getFilePath() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, installTaskEntity.getFilePath());
                }
                statement.bindLong(7, installTaskEntity.getErrorType());
                if (installTaskEntity.getErrorMsg() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, installTaskEntity.getErrorMsg());
                }
                statement.bindLong(9, installTaskEntity.getFailedCount());
                statement.bindLong(10, installTaskEntity.getTotalTime());
            }
        };
        this.jobUpdateAdapter = new EntityDeletionOrUpdateAdapter<JobEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // Matches the row through WHERE pkg_name and also writes pkg_name in SET. Both
                // values come from the same getter, so this statement rewrites a row in place and
                // cannot change which package it belongs to.
                return "UPDATE OR ABORT `tb_job` SET `pkg_name` = ?,`download_id` = ?,`version_code` = ?,`version_name` = ?,`icon` = ?,`game_name` = ?,`apk_url` = ?,`zstd_url` = ?,`apk_size` = ?,`apk_md5` = ?,`game_size` = ?,`trace` = ?,`tag` = ?,`allowed_network_type` = ?,`install_type` = ?,`control` = ?,`status` = ?,`activate_status` = ?,`update_time` = ?,`work_dir` = ?,`total_time` = ?,`current_bytes` = ?,`total_bytes` = ? WHERE `pkg_name` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, JobEntity jobEntity) {
                if (jobEntity.getPkgName() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, jobEntity.getPkgName());
                }
                if (jobEntity.getDownloadId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, jobEntity.getDownloadId());
                }
                statement.bindLong(3, jobEntity.getVersionCode());
                if (jobEntity.getVersionName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, jobEntity.getVersionName());
                }
                if (jobEntity.getIcon() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, jobEntity.getIcon());
                }
                if (jobEntity.getGameName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, jobEntity.getGameName());
                }
                if (jobEntity.getApkUrl() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, jobEntity.getApkUrl());
                }
                if (jobEntity.getZstdUrl() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, jobEntity.getZstdUrl());
                }
                statement.bindLong(9, jobEntity.getApkSize());
                if (jobEntity.getApkMd5() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, jobEntity.getApkMd5());
                }
                statement.bindLong(11, jobEntity.getGameSize());
                if (jobEntity.getTrace() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, jobEntity.getTrace());
                }
                if (jobEntity.getTag() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, jobEntity.getTag());
                }
                statement.bindLong(14, jobEntity.getAllowedNetworkType());
                statement.bindLong(15, jobEntity.getInstallType());
                statement.bindLong(16, jobEntity.getControl());
                statement.bindLong(17, jobEntity.getStatus());
                statement.bindLong(18, jobEntity.getActivateStatus());
                statement.bindLong(19, jobEntity.getUpdateTime());
                if (jobEntity.getWorkDir() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, jobEntity.getWorkDir());
                }
                statement.bindLong(21, jobEntity.getTotalTime());
                statement.bindLong(22, jobEntity.getCurrentBytes());
                statement.bindLong(23, jobEntity.getTotalBytes());
                // Parameter 24 is the WHERE key. A null package name binds NULL, and pkg_name =
                // NULL is never true in SQL, so no row is updated and handle returns 0.
                if (jobEntity.getPkgName() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, jobEntity.getPkgName());
                }
            }
        };
        this.apkTaskUpdateAdapter = new EntityDeletionOrUpdateAdapter<DownloadTaskEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // Matched by id. A row id that matches no stored row leaves the table unchanged,
                // and handle reports a count of 0.
                return "UPDATE OR ABORT `tb_download_task` SET `download_url` = ?,`file_size` = ?,`file_md5` = ?,`current_bytes` = ?,`etag` = ?,`last_modified` = ?,`patch_version` = ?,`patch_type` = ?,`obb_file_update_time` = ?,`split_count` = ?,`block_size` = ?,`block_process` = ?,`id` = ?,`pkg_name` = ?,`task_type` = ?,`task_status` = ?,`file_path` = ?,`error_type` = ?,`error_msg` = ?,`failed_count` = ?,`total_time` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DownloadTaskEntity downloadTaskEntity) {
                if (downloadTaskEntity.getDownloadUrl() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, downloadTaskEntity.getDownloadUrl());
                }
                statement.bindLong(2, downloadTaskEntity.getFileSize());
                if (downloadTaskEntity.getFileMd5() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, downloadTaskEntity.getFileMd5());
                }
                statement.bindLong(4, downloadTaskEntity.getCurrentBytes());
                if (downloadTaskEntity.getEtag() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, downloadTaskEntity.getEtag());
                }
                if (downloadTaskEntity.getLastModified() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, downloadTaskEntity.getLastModified());
                }
                statement.bindLong(7, downloadTaskEntity.getPatchVersion());
                statement.bindLong(8, downloadTaskEntity.getPatchType());
                statement.bindLong(9, downloadTaskEntity.getObbFileUpdateTime());
                statement.bindLong(10, downloadTaskEntity.getBlockCount());
                statement.bindLong(11, downloadTaskEntity.getBlockSize());
                if (downloadTaskEntity.getBlockProcess() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, downloadTaskEntity.getBlockProcess());
                }
                statement.bindLong(13, downloadTaskEntity.getRowId());
                if (downloadTaskEntity.getPkgName() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, downloadTaskEntity.getPkgName());
                }
                statement.bindLong(15, downloadTaskEntity.getTaskType());
                statement.bindLong(16, downloadTaskEntity.getStatus());
                if (downloadTaskEntity.getFilePath() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, downloadTaskEntity.getFilePath());
                }
                statement.bindLong(18, downloadTaskEntity.getErrorType());
                if (downloadTaskEntity.getErrorMsg() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, downloadTaskEntity.getErrorMsg());
                }
                statement.bindLong(20, downloadTaskEntity.getFailedCount());
                statement.bindLong(21, downloadTaskEntity.getTotalTime());
                // Parameter 22 is the WHERE id and equals parameter 13, so the id column is set to
                // its own value.
                statement.bindLong(22, downloadTaskEntity.getRowId());
            }
        };
        this.patchTaskUpdateAdapter = new EntityDeletionOrUpdateAdapter<InstallTaskEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // Matched by id. As with download tasks, the SET writes id with the same value
                // used in WHERE.
                return "UPDATE OR ABORT `tb_install_task` SET `patch_type` = ?,`id` = ?,`pkg_name` = ?,`task_type` = ?,`task_status` = ?,`file_path` = ?,`error_type` = ?,`error_msg` = ?,`failed_count` = ?,`total_time` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, InstallTaskEntity installTaskEntity) {
                statement.bindLong(1, installTaskEntity.getPatchType());
                statement.bindLong(2, installTaskEntity.getRowId());
                if (installTaskEntity.getPkgName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, installTaskEntity.getPkgName());
                }
                statement.bindLong(4, installTaskEntity.getTaskType());
                statement.bindLong(5, installTaskEntity.getStatus());
                if (installTaskEntity.getFilePath() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, installTaskEntity.getFilePath());
                }
                statement.bindLong(7, installTaskEntity.getErrorType());
                if (installTaskEntity.getErrorMsg() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, installTaskEntity.getErrorMsg());
                }
                statement.bindLong(9, installTaskEntity.getFailedCount());
                statement.bindLong(10, installTaskEntity.getTotalTime());
                // The WHERE id; it equals parameter 2, so the row keeps its id.
                statement.bindLong(11, installTaskEntity.getRowId());
            }
        };
        this.deleteApkTaskStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Removes every download task of one package that has the given task type. More
                // than one row can match, and deleteApkTask returns the count.
                return "delete from tb_download_task where pkg_name = ? and task_type = ?";
            }
        };
        this.deletePatchTaskStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Removes every install task of one package that has the given task type, and the
                // affected count is returned.
                return "delete from tb_install_task where pkg_name = ? and task_type = ?";
            }
        };
        this.deleteJobStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Removes the job row for a package whatever its status or control. Rows in the
                // two task tables are left alone.
                return "delete from TB_JOB where pkg_name = ?";
            }
        };
        this.updateControlStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // The new value is bound both into SET and into the first != filter, so rows that
                // already hold it are skipped and the count reports real changes only. Rows with
                // control 2 are never changed by this statement. For example, control 0 set to 2
                // updates one row, and a later call setting 1 on that row updates none.
                return "update TB_JOB set control = ? where pkg_name = ? and control != ? and control != 2";
            }
        };
        this.updateActivateStatusStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Works the same way for activate_status, but the guard is still on control. For
                // example, activate_status 0 set to 1 on a job with control 0 updates one row,
                // while the same call on a job with control 2 updates none.
                return "update TB_JOB set activate_status = ? where pkg_name = ? and activate_status != ? and control != 2";
            }
        };
        this.updateTraceStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "update TB_JOB set trace = ? where pkg_name = ?";
            }
        };
        this.deleteRemovedJobsStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "delete from TB_JOB where control = 2";
            }
        };
        this.deleteFinishedJobStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Deletes only when status is 200 or more. For example, a job for that package
                // with status 150 stays, and the count is 0.
                return "delete from TB_JOB where status >= 200 and pkg_name = ?";
            }
        };
        this.deleteCompletedJobsStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Matches status exactly 200, unlike the per-package delete, so rows with status
                // 201 or higher are kept.
                return "delete from TB_JOB where status = 200";
            }
        };
    }

    /**
     * Returns an empty, immutable list, meaning this DAO declares no further DAO classes.
     */
    public static List<Class<?>> getRequiredDaos() {
        return Collections.emptyList();
    }

    /**
     * Runs the base class's updateState inside one transaction on this database. Work the base
     * method does on this database from this thread joins the transaction. Unlike the generated
     * methods, this one does not call assertNotMainThread itself.
     */
    @Override
    public int updateState(String pkgName, int activateStatus) {
        this.database.beginTransaction();
        try {
            int result = super.updateState(pkgName, activateStatus);
            // Success is marked only after the base call returns. If it throws, endTransaction in
            // the finally block rolls everything back and the exception propagates.
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Sets activate_status for one package through the shared statement and returns the number of
     * rows changed. The count is 0 when the package has no job, already has that status, or has
     * control 2.
     */
    @Override
    public int updateStatusById(String pkgName, int activateStatus) {
        // Checked before the statement is acquired, so a call from the main thread throws without
        // taking the shared statement.
        this.database.assertNotMainThread();
        SupportSQLiteStatement statement = this.updateActivateStatusStatement.acquire();
        // The int is widened once and bound twice: first as the new value, then as the != filter
        // in the WHERE clause.
        long value = activateStatus;
        statement.bindLong(1, value);
        if (pkgName == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, pkgName);
        }
        statement.bindLong(3, value);
        // The outer try makes release run even if beginTransaction or the update throws, so the
        // shared statement is free for the next caller.
        try {
            this.database.beginTransaction();
            try {
                int updated = statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
                return updated;
            } finally {
                this.database.endTransaction();
            }
        } finally {
            // Runs after endTransaction and hands the compiled statement back to the
            // SharedSQLiteStatement so later calls can reuse it.
            this.updateActivateStatusStatement.release(statement);
        }
    }

    /**
     * Same wrapper pattern as updateState, here around the base class's
     * updateDownloadStatus.
     */
    @Override
    public int updateDownloadStatus(String pkgName, int control) {
        // Opens the transaction before the base method runs, so everything it does on this
        // database from this thread is committed or rolled back as one unit.
        this.database.beginTransaction();
        try {
            int result = super.updateDownloadStatus(pkgName, control);
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Sets control for one package and returns the count. The count is 0 when the package has no
     * job or already holds the value. It is also 0 once control is 2, after which this method
     * cannot change control again.
     */
    @Override
    public int updateStatusChecked(String pkgName, int control) {
        this.database.assertNotMainThread();
        SupportSQLiteStatement statement = this.updateControlStatement.acquire();
        long value = control;
        statement.bindLong(1, value);
        if (pkgName == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, pkgName);
        }
        // The same value fills the third placeholder, so the update skips rows that already carry
        // it.
        statement.bindLong(3, value);
        try {
            this.database.beginTransaction();
            try {
                int updated = statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
                return updated;
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.updateControlStatement.release(statement);
        }
    }

    /**
     * Writes every column of the download task whose id equals the entity's row id. handle returns
     * the number of rows updated, which is 0 when no row has that id.
     */
    @Override
    public int updateApkTask(DownloadTaskEntity downloadTaskEntity) {
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            int updated = this.apkTaskUpdateAdapter.handle(downloadTaskEntity);
            this.database.setTransactionSuccessful();
            return updated;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Writes every column of the install task whose id equals the entity's row id and returns the
     * number of rows updated, 0 when none matches.
     */
    @Override
    public int updatePatchTask(InstallTaskEntity installTaskEntity) {
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            int updated = this.patchTaskUpdateAdapter.handle(installTaskEntity);
            this.database.setTransactionSuccessful();
            return updated;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Wraps the base class's insertTask in one transaction. An exception from the base call leaves
     * the transaction unmarked, so its database work rolls back and the exception reaches the
     * caller.
     */
    @Override
    public int insertTask(JobEntity jobEntity) {
        this.database.beginTransaction();
        try {
            int result = super.insertTask(jobEntity);
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Runs the update adapter only. It rewrites the existing job whose pkg_name matches and
     * returns the number of rows changed, which is 0 when no such job exists; this method inserts
     * no row.
     */
    @Override
    public int insertTaskForce(JobEntity jobEntity) {
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            int updated = this.jobUpdateAdapter.handle(jobEntity);
            this.database.setTransactionSuccessful();
            return updated;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Deletes every job whose status is exactly 200, across all packages, and returns how many
     * rows were removed. Rows in the two task tables are not touched by this statement.
     */
    @Override
    public int clearInstalledJobs() {
        this.database.assertNotMainThread();
        SupportSQLiteStatement statement = this.deleteCompletedJobsStatement.acquire();
        try {
            this.database.beginTransaction();
            try {
                // executeUpdateDelete returns the number of deleted rows, which becomes this
                // method's result.
                int updated = statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
                return updated;
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteCompletedJobsStatement.release(statement);
        }
    }

    /**
     * Deletes the download tasks of one package and task type and returns how many rows went; 0
     * means nothing matched.
     */
    @Override
    public int deleteApkTask(String pkgName, int taskType) {
        this.database.assertNotMainThread();
        SupportSQLiteStatement statement = this.deleteApkTaskStatement.acquire();
        if (pkgName == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, pkgName);
        }
        // taskType is widened to long and must equal the stored task_type exactly for a row to be
        // removed.
        statement.bindLong(2, taskType);
        try {
            this.database.beginTransaction();
            try {
                int updated = statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
                return updated;
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteApkTaskStatement.release(statement);
        }
    }

    /**
     * Deletes the install tasks of one package and task type and returns the deleted count.
     */
    @Override
    public int deletePatchTask(String pkgName, int taskType) {
        this.database.assertNotMainThread();
        SupportSQLiteStatement statement = this.deletePatchTaskStatement.acquire();
        if (pkgName == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, pkgName);
        }
        statement.bindLong(2, taskType);
        try {
            this.database.beginTransaction();
            try {
                int updated = statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
                return updated;
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deletePatchTaskStatement.release(statement);
        }
    }

    /**
     * Deletes the package's job row. The count from executeUpdateDelete is dropped, so callers
     * cannot tell whether a row existed.
     */
    @Override
    public void deleteJob(String pkgName) {
        this.database.assertNotMainThread();
        SupportSQLiteStatement statement = this.deleteJobStatement.acquire();
        if (pkgName == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, pkgName);
        }
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteJobStatement.release(statement);
        }
    }

    /**
     * Returns a Flow that counts jobs with the given activate_status. Room calls call again after
     * each change to TB_JOB and emits the new count.
     */
    @Override
    public Flow<Integer> getJobsFlowByStatus(int activateStatus) {
        // Acquired and bound once, when this method is called, not on each collection. Every
        // re-run of the Flow reuses this same bound query.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM TB_JOB WHERE `activate_status` = ?", 1);
        query.bindLong(1, activateStatus);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"TB_JOB"}, new Callable<Integer>() {
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public Integer call() {
                Cursor cursor = DBUtil.query(RoomDownloadDao.this.database, query, false, null);
                try {
                    Integer num = null;
                    // COUNT(*) always yields one row, so a table with no matching jobs gives 0
                    // rather than null. The null checks only follow the cursor API.
                    if (cursor.moveToFirst()) {
                        if (!cursor.isNull(0)) {
                            num = Integer.valueOf(cursor.getInt(0));
                        }
                    }
                    return num;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Reads status from the first row matching pkgName. It returns 0 when there is no such row,
     * which callers cannot tell apart from a stored status of 0.
     */
    @Override
    public int getJobStatus(String pkgName) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select status from TB_JOB where pkg_name = ?", 1);
        if (pkgName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, pkgName);
        }
        this.database.assertNotMainThread();
        int status = 0;
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            if (cursor.moveToFirst()) {
                status = cursor.getInt(0);
            }
            return status;
        } finally {
            cursor.close();
            // Released after the cursor is closed, which returns the query object to Room's pool
            // for later acquire calls.
            query.release();
        }
    }

    /**
     * Collects the work_dir column, not pkg_name, of every job with status below 200 whose control
     * is not 2. There is no ORDER BY, so the order is whatever SQLite returns. A null work_dir is
     * kept as a null entry.
     */
    @Override
    public List<String> getRunningJobIds() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select work_dir from TB_JOB where status < 200 and control != 2", 0);
        this.database.assertNotMainThread();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Sized from the cursor's row count. An empty result gives an empty list, never null.
            ArrayList<String> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }


    /**
     * Inserts a new download task with INSERT OR ABORT. A key conflict throws from insert before
     * setTransactionSuccessful, so the transaction rolls back and the exception reaches the
     * caller.
     */
    @Override
    public void saveApkTask(DownloadTaskEntity downloadTaskEntity) {
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // insert acquires, binds, runs and releases the adapter's statement itself, so this
            // method has no release of its own.
            this.apkTaskInsertAdapter.insert(downloadTaskEntity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Inserts a new install task. A conflict throws before success is marked, leaving the table as
     * it was.
     */
    @Override
    public void savePatchTask(InstallTaskEntity installTaskEntity) {
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            this.patchTaskInsertAdapter.insert(installTaskEntity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Wraps the base class's saveJobData in one transaction, so the database work it does on this
     * thread is kept only if the whole call returns normally.
     */
    @Override
    public void saveJobData(JobData jobData) {
        this.database.beginTransaction();
        try {
            super.saveJobData(jobData);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Replaces any existing job with the same key. Every column is reset to the values in
     * jobEntity.
     */
    @Override
    public void saveTask(JobEntity jobEntity) {
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // Binds all 23 job columns through the insert adapter, which releases its statement
            // itself.
            this.jobInsertAdapter.insert(jobEntity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns all download tasks of a package, one entity per row, ordered by task_type ascending.
     * An unknown package gives an empty list.
     */
    @Override
    public List<DownloadTaskEntity> getApkTasks(String pkgName) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from TB_DOWNLOAD_TASK where pkg_name = ? order by task_type asc", 1);
        if (pkgName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, pkgName);
        }
        this.database.assertNotMainThread();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Column indexes are looked up by name once, before the loop. A missing column throws
            // IllegalArgumentException instead of reading the wrong column.
            int downloadUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "download_url");
            int fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_size");
            int fileMd5Index = CursorUtil.getColumnIndexOrThrow(cursor, "file_md5");
            int currentBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "current_bytes");
            int etagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "etag");
            int lastModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_modified");
            int patchVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "patch_version");
            int patchTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "patch_type");
            int obbFileUpdateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "obb_file_update_time");
            int splitCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "split_count");
            int blockSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "block_size");
            int blockProcessIndex = CursorUtil.getColumnIndexOrThrow(cursor, "block_process");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int pkgNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pkg_name");
            int taskTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "task_type");
            int taskStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "task_status");
            int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_path");
            int errorTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "error_type");
            int errorMsgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "error_msg");
            int failedCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "failed_count");
            int totalTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "total_time");
            ArrayList<DownloadTaskEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The package name and task type go through the constructor; every other stored
                // column is copied in one by one below.
                DownloadTaskEntity downloadTaskEntity = new DownloadTaskEntity(cursor.isNull(pkgNameIndex) ? null : cursor.getString(pkgNameIndex), cursor.getInt(taskTypeIndex));
                downloadTaskEntity.setDownloadUrl(cursor.isNull(downloadUrlIndex) ? null : cursor.getString(downloadUrlIndex));
                downloadTaskEntity.setFileSize(cursor.getLong(fileSizeIndex));
                downloadTaskEntity.setFileMd5(cursor.isNull(fileMd5Index) ? null : cursor.getString(fileMd5Index));
                downloadTaskEntity.setCurrentBytes(cursor.getLong(currentBytesIndex));
                downloadTaskEntity.setEtag(cursor.isNull(etagIndex) ? null : cursor.getString(etagIndex));
                downloadTaskEntity.setLastModified(cursor.isNull(lastModifiedIndex) ? null : cursor.getString(lastModifiedIndex));
                downloadTaskEntity.setPatchVersion(cursor.getLong(patchVersionIndex));
                downloadTaskEntity.setPatchType(cursor.getInt(patchTypeIndex));
                downloadTaskEntity.setObbFileUpdateTime(cursor.getLong(obbFileUpdateTimeIndex));
                // The split_count column maps to blockCount, mirroring how the adapters bind it.
                downloadTaskEntity.setBlockCount(cursor.getInt(splitCountIndex));
                downloadTaskEntity.setBlockSize(cursor.getLong(blockSizeIndex));
                downloadTaskEntity.setBlockProcess(cursor.isNull(blockProcessIndex) ? null : cursor.getString(blockProcessIndex));
                // The row id is read back so that a later updateApkTask can find this same row by
                // id.
                downloadTaskEntity.setRowId(cursor.getLong(idIndex));
                downloadTaskEntity.setStatus(cursor.getInt(taskStatusIndex));
                downloadTaskEntity.setFilePath(cursor.isNull(filePathIndex) ? null : cursor.getString(filePathIndex));
                downloadTaskEntity.setErrorType(cursor.getInt(errorTypeIndex));
                downloadTaskEntity.setErrorMsg(cursor.isNull(errorMsgIndex) ? null : cursor.getString(errorMsgIndex));
                downloadTaskEntity.setFailedCount(cursor.getInt(failedCountIndex));
                downloadTaskEntity.setTotalTime(cursor.getLong(totalTimeIndex));
                arrayList.add(downloadTaskEntity);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns all install tasks of a package, ordered by task_type ascending. An unknown package
     * gives an empty list.
     */
    @Override
    public List<InstallTaskEntity> getPatchTasks(String pkgName) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from TB_INSTALL_TASK where pkg_name = ? order by task_type asc", 1);
        if (pkgName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, pkgName);
        }
        this.database.assertNotMainThread();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int patchTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "patch_type");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int pkgNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pkg_name");
            int taskTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "task_type");
            int taskStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "task_status");
            int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_path");
            int errorTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "error_type");
            int errorMsgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "error_msg");
            int failedCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "failed_count");
            int totalTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "total_time");
            ArrayList<InstallTaskEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Declared inside the loop, so a null error_msg in one row does not pick up the
                // text of the previous row.
                String errorMsg = null;
                InstallTaskEntity installTaskEntity = new InstallTaskEntity(cursor.isNull(pkgNameIndex) ? null : cursor.getString(pkgNameIndex), cursor.getInt(taskTypeIndex));
                installTaskEntity.setPatchType(cursor.getInt(patchTypeIndex));
                installTaskEntity.setRowId(cursor.getLong(idIndex));
                installTaskEntity.setStatus(cursor.getInt(taskStatusIndex));
                installTaskEntity.setFilePath(cursor.isNull(filePathIndex) ? null : cursor.getString(filePathIndex));
                installTaskEntity.setErrorType(cursor.getInt(errorTypeIndex));
                if (!cursor.isNull(errorMsgIndex)) {
                    errorMsg = cursor.getString(errorMsgIndex);
                }
                installTaskEntity.setErrorMsg(errorMsg);
                installTaskEntity.setFailedCount(cursor.getInt(failedCountIndex));
                installTaskEntity.setTotalTime(cursor.getLong(totalTimeIndex));
                arrayList.add(installTaskEntity);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the control value of the package's job, reading only the first matching row. It
     * returns 0 when there is no row, which looks the same as a stored control of 0.
     */
    @Override
    public int getTaskState(String pkgName) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select control from tb_job where pkg_name =?", 1);
        if (pkgName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, pkgName);
        }
        this.database.assertNotMainThread();
        int control = 0;
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            if (cursor.moveToFirst()) {
                control = cursor.getInt(0);
            }
            return control;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Runs the base class's queryJobData so every read it makes happens inside one transaction.
     */
    @Override
    public JobData queryJobData(String pkgName) {
        this.database.beginTransaction();
        try {
            JobData jobData = super.queryJobData(pkgName);
            // Success is marked even though the base method is a read, so the transaction ends
            // with a commit rather than a rollback when nothing has thrown.
            this.database.setTransactionSuccessful();
            return jobData;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Maps the first TB_JOB row with this package name to a JobEntity, or returns null when none
     * matches.
     */
    @Override
    public JobEntity getTask(String pkgName) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from TB_JOB where pkg_name = ?", 1);
        if (pkgName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, pkgName);
        }
        this.database.assertNotMainThread();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int pkgNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pkg_name");
            int downloadIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "download_id");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version_code");
            int versionNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version_name");
            int iconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
            int gameNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "game_name");
            int apkUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "apk_url");
            int zstdUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "zstd_url");
            int apkSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "apk_size");
            int apkMd5Index = CursorUtil.getColumnIndexOrThrow(cursor, "apk_md5");
            int gameSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "game_size");
            int traceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trace");
            int tagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
            int allowedNetworkTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "allowed_network_type");
            int installTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "install_type");
            int controlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "control");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int activateStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "activate_status");
            int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
            int workDirIndex = CursorUtil.getColumnIndexOrThrow(cursor, "work_dir");
            int totalTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "total_time");
            int currentBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "current_bytes");
            int totalBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "total_bytes");
            JobEntity jobEntity = null;
            // Only the first row is read. With no rows, jobEntity stays null and null is returned.
            if (cursor.moveToFirst()) {
                // The package name and download id go through the constructor; the other 21
                // columns are set afterwards.
                jobEntity = new JobEntity(cursor.isNull(pkgNameIndex) ? null : cursor.getString(pkgNameIndex), cursor.isNull(downloadIdIndex) ? null : cursor.getString(downloadIdIndex));
                jobEntity.setVersionCode(cursor.getLong(versionCodeIndex));
                jobEntity.setVersionName(cursor.isNull(versionNameIndex) ? null : cursor.getString(versionNameIndex));
                jobEntity.setIcon(cursor.isNull(iconIndex) ? null : cursor.getString(iconIndex));
                jobEntity.setGameName(cursor.isNull(gameNameIndex) ? null : cursor.getString(gameNameIndex));
                jobEntity.setApkUrl(cursor.isNull(apkUrlIndex) ? null : cursor.getString(apkUrlIndex));
                jobEntity.setZstdUrl(cursor.isNull(zstdUrlIndex) ? null : cursor.getString(zstdUrlIndex));
                jobEntity.setApkSize(cursor.getLong(apkSizeIndex));
                jobEntity.setApkMd5(cursor.isNull(apkMd5Index) ? null : cursor.getString(apkMd5Index));
                jobEntity.setGameSize(cursor.getLong(gameSizeIndex));
                jobEntity.setTrace(cursor.isNull(traceIndex) ? null : cursor.getString(traceIndex));
                jobEntity.setTag(cursor.isNull(tagIndex) ? null : cursor.getString(tagIndex));
                jobEntity.setAllowedNetworkType(cursor.getInt(allowedNetworkTypeIndex));
                jobEntity.setInstallType(cursor.getInt(installTypeIndex));
                jobEntity.setControl(cursor.getInt(controlIndex));
                jobEntity.setStatus(cursor.getInt(statusIndex));
                jobEntity.setActivateStatus(cursor.getInt(activateStatusIndex));
                jobEntity.setUpdateTime(cursor.getLong(updateTimeIndex));
                jobEntity.setWorkDir(cursor.isNull(workDirIndex) ? null : cursor.getString(workDirIndex));
                jobEntity.setTotalTime(cursor.getLong(totalTimeIndex));
                jobEntity.setCurrentBytes(cursor.getLong(currentBytesIndex));
                jobEntity.setTotalBytes(cursor.getLong(totalBytesIndex));
            }
            return jobEntity;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Deletes the package's job only when its status is 200 or more, and returns the count. For
     * example, status 200 gives 1, while status 199 gives 0 and the job stays.
     */
    @Override
    public int deleteByPackageName(String pkgName) {
        this.database.assertNotMainThread();
        SupportSQLiteStatement statement = this.deleteFinishedJobStatement.acquire();
        if (pkgName == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, pkgName);
        }
        try {
            this.database.beginTransaction();
            try {
                int updated = statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
                return updated;
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteFinishedJobStatement.release(statement);
        }
    }



    /**
     * Emits the package names of jobs with status below 200 and control not 2, oldest update_time
     * first. Room re-runs the query after each change to TB_JOB.
     */
    @Override
    public Flow<List<String>> getRunningJobIdsFlow() {
        // Takes no arguments, so the same unbound query is simply re-run for each emission until
        // finalize releases it.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select pkg_name from TB_JOB where status < 200 and control != 2 order by update_time asc", 0);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"TB_JOB"}, new Callable<List<String>>() {
            @Override
            public void finalize() {
                query.release();
            }

            @Override
            public List<String> call() {
                Cursor cursor = DBUtil.query(RoomDownloadDao.this.database, query, false, null);
                try {
                    ArrayList<String> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(cursor.isNull(0) ? null : cursor.getString(0));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Emits package names in order of update_time, newest first. A job is listed either by the
     * status and control branch or by the activate_status branch, and a job with install_type 2 is
     * never listed.
     */
    @Override
    public Flow<List<String>> getPendingJobIdsFlow() {
        // First branch: status below 200 but not 20, 30 or 110, and control neither 1 nor 2.
        // Second branch: activate_status 1, whatever the status and control. For example, a job
        // with status 20 is left out by the first branch but still listed if its activate_status
        // is 1 and its install_type is not 2.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select pkg_name from TB_JOB where((status < 200 and status != 20 and status != 30 and status != 110) and control != 2 and control != 1 and install_type != 2) or " + "(activate_status == 1 and install_type != 2) order by update_time desc", 0);
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"TB_JOB"}, new Callable<List<String>>() {
            @Override
            public void finalize() {
                // Releases the pooled query when the callable is collected, since each TB_JOB
                // change re-runs the same query.
                query.release();
            }

            @Override
            public List<String> call() {
                Cursor cursor = DBUtil.query(RoomDownloadDao.this.database, query, false, null);
                try {
                    ArrayList<String> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(cursor.isNull(0) ? null : cursor.getString(0));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Returns the package names of every job with status below 200, with no control filter. For
     * example, a job with control 2 and status 50 appears here but not in getRunningJobIdsFlow.
     */
    @Override
    public List<String> getAllJobIds() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select pkg_name from TB_JOB where status < 200", 0);
        this.database.assertNotMainThread();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Sized from the cursor's row count. A null pkg_name is kept as a null entry, and no
            // matches give an empty list.
            ArrayList<String> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
