package com.vivo.game.download.internal.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.k_2;
import androidx.room.l_2;
import androidx.room.y_2;

import app.download.predownload.JobData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-backed DownloadDao over three tables: tb_job holds the job rows, while tb_download_task and
 * tb_install_task hold per-package tasks keyed by id. SQLite compares table names without regard
 * to case, so TB_JOB and tb_job in the statements below name the same table.
 */
public final class RoomDownloadDao extends DownloadDao {
    /**
     * Every adapter and statement below is built against this one database in the constructor and
     * then reused for every call.
     */
    public final RoomDatabase database;
    public final l_2<DownloadConfig> jobInsertAdapter;
    public final l_2<DownloadTaskEntity> apkTaskInsertAdapter;
    public final l_2<DownloadRequest> patchTaskInsertAdapter;
    public final k_2<DownloadConfig> jobUpdateAdapter;
    public final k_2<DownloadTaskEntity> apkTaskUpdateAdapter;
    public final k_2<DownloadRequest> patchTaskUpdateAdapter;
    public final SharedSQLiteStatement deleteApkTaskStatement;
    public final SharedSQLiteStatement deletePatchTaskStatement;
    public final SharedSQLiteStatement deleteJobStatement;
    public final SharedSQLiteStatement updateControlStatement;
    public final SharedSQLiteStatement updateActivateStatusStatement;
    public final SharedSQLiteStatement updateTraceStatement;
    public final SharedSQLiteStatement deleteRemovedJobsStatement;
    public final SharedSQLiteStatement deleteFinishedJobStatement;
    public final SharedSQLiteStatement deleteCompletedJobsStatement;

    public RoomDownloadDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // Job rows are written with INSERT OR REPLACE. Saving a job whose key already exists
        // replaces the whole row instead of failing, and no column keeps its old value.
        this.jobInsertAdapter = new l_2<DownloadConfig>(roomDatabase) {
            @Override
            public String e() {
                return "INSERT OR REPLACE INTO `tb_job` (`pkg_name`,`download_id`,`version_code`,`version_name`,`icon`,`game_name`,`apk_url`,`zstd_url`,`apk_size`,`apk_md5`,`game_size`,`trace`,`tag`,`allowed_network_type`,`install_type`,`control`,`status`,`activate_status`,`update_time`,`work_dir`,`total_time`,`current_bytes`,`total_bytes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Each bind index is the column's 1-based position in the INSERT text above: index 10
            // is apk_md5 and index 23 is total_bytes. Adding or moving a column means changing the
            // column list, the 23 placeholders and these indexes together. Nullable strings take
            // the null branch, and numeric getters are bound unconditionally.
            @Override
            public void i(w0.k_2 statement, DownloadConfig downloadConfig) {
                if (downloadConfig.getPkgName() == null) {
                    statement.q0(1);
                } else {
                    statement.q(1, downloadConfig.getPkgName());
                }
                if (downloadConfig.getDownloadId() == null) {
                    statement.q0(2);
                } else {
                    statement.q(2, downloadConfig.getDownloadId());
                }
                statement.N(3, downloadConfig.getVersionCode());
                if (downloadConfig.getVersionName() == null) {
                    statement.q0(4);
                } else {
                    statement.q(4, downloadConfig.getVersionName());
                }
                if (downloadConfig.getIcon() == null) {
                    statement.q0(5);
                } else {
                    statement.q(5, downloadConfig.getIcon());
                }
                if (downloadConfig.getGameName() == null) {
                    statement.q0(6);
                } else {
                    statement.q(6, downloadConfig.getGameName());
                }
                if (downloadConfig.getApkUrl() == null) {
                    statement.q0(7);
                } else {
                    statement.q(7, downloadConfig.getApkUrl());
                }
                if (downloadConfig.getZstdUrl() == null) {
                    statement.q0(8);
                } else {
                    statement.q(8, downloadConfig.getZstdUrl());
                }
                statement.N(9, downloadConfig.getApkSize());
                if (downloadConfig.getApkMd5() == null) {
                    statement.q0(10);
                } else {
                    statement.q(10, downloadConfig.getApkMd5());
                }
                statement.N(11, downloadConfig.getGameSize());
                if (downloadConfig.getTrace() == null) {
                    statement.q0(12);
                } else {
                    statement.q(12, downloadConfig.getTrace());
                }
                if (downloadConfig.getTag() == null) {
                    statement.q0(13);
                } else {
                    statement.q(13, downloadConfig.getTag());
                }
                statement.N(14, downloadConfig.getAllowedNetworkType());
                statement.N(15, downloadConfig.getInstallType());
                statement.N(16, downloadConfig.getControl());
                statement.N(17, downloadConfig.getStatus());
                statement.N(18, downloadConfig.getActivateStatus());
                statement.N(19, downloadConfig.getUpdateTime());
                if (downloadConfig.getWorkDir() == null) {
                    statement.q0(20);
                } else {
                    statement.q(20, downloadConfig.getWorkDir());
                }
                statement.N(21, downloadConfig.getTotalTime());
                statement.N(22, downloadConfig.getCurrentBytes());
                statement.N(23, downloadConfig.getTotalBytes());
            }
        };
        // Task inserts use INSERT OR ABORT, unlike job rows. A row that clashes with an existing
        // key makes the insert throw instead of overwriting it.
        this.apkTaskInsertAdapter = new l_2<DownloadTaskEntity>(roomDatabase) {
            @Override
            public String e() {
                // The 13th placeholder, id, is wrapped in nullif(?, 0). An entity whose id is
                // still 0 is therefore sent with NULL there rather than a literal key of 0.
                return "INSERT OR ABORT INTO `tb_download_task` (`download_url`,`file_size`,`file_md5`,`current_bytes`,`etag`,`last_modified`,`patch_version`,`patch_type`,`obb_file_update_time`,`split_count`,`block_size`,`block_process`,`id`,`pkg_name`,`task_type`,`task_status`,`file_path`,`error_type`,`error_msg`,`failed_count`,`total_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            // Bind order follows the column list. Index 10 carries getBlockCount() into the
            // split_count column, and index 13 is the id that nullif turns into NULL when it is 0.
            @Override
            public void i(w0.k_2 statement, DownloadTaskEntity downloadTaskEntity) {
                if (downloadTaskEntity.getDownloadUrl() == null) {
                    statement.q0(1);
                } else {
                    statement.q(1, downloadTaskEntity.getDownloadUrl());
                }
                statement.N(2, downloadTaskEntity.getFileSize());
                if (downloadTaskEntity.getFileMd5() == null) {
                    statement.q0(3);
                } else {
                    statement.q(3, downloadTaskEntity.getFileMd5());
                }
                statement.N(4, downloadTaskEntity.getCurrentBytes());
                if (downloadTaskEntity.getEtag() == null) {
                    statement.q0(5);
                } else {
                    statement.q(5, downloadTaskEntity.getEtag());
                }
                if (downloadTaskEntity.getLastModified() == null) {
                    statement.q0(6);
                } else {
                    statement.q(6, downloadTaskEntity.getLastModified());
                }
                statement.N(7, downloadTaskEntity.getPatchVersion());
                statement.N(8, downloadTaskEntity.getPatchType());
                statement.N(9, downloadTaskEntity.getObbFileUpdateTime());
                statement.N(10, downloadTaskEntity.getBlockCount());
                statement.N(11, downloadTaskEntity.getBlockSize());
                if (downloadTaskEntity.getBlockProcess() == null) {
                    statement.q0(12);
                } else {
                    statement.q(12, downloadTaskEntity.getBlockProcess());
                }
                statement.N(13, downloadTaskEntity.getId());
                if (downloadTaskEntity.getPkgName() == null) {
                    statement.q0(14);
                } else {
                    statement.q(14, downloadTaskEntity.getPkgName());
                }
                statement.N(15, downloadTaskEntity.getTaskType());
                statement.N(16, downloadTaskEntity.getTaskStatus());
                if (downloadTaskEntity.getFilePath() == null) {
                    statement.q0(17);
                } else {
                    statement.q(17, downloadTaskEntity.getFilePath());
                }
                statement.N(18, downloadTaskEntity.getErrorType());
                if (downloadTaskEntity.getErrorMsg() == null) {
                    statement.q0(19);
                } else {
                    statement.q(19, downloadTaskEntity.getErrorMsg());
                }
                statement.N(20, downloadTaskEntity.getFailedCount());
                statement.N(21, downloadTaskEntity.getTotalTime());
            }
        };
        // tb_install_task uses the same nullif(?, 0) rule on id, here as the second placeholder,
        // and the same abort-on-conflict behaviour as tb_download_task.
        this.patchTaskInsertAdapter = new l_2<DownloadRequest>(roomDatabase) {
            @Override
            public String e() {
                return "INSERT OR ABORT INTO `tb_install_task` (`patch_type`,`id`,`pkg_name`,`task_type`,`task_status`,`file_path`,`error_type`,`error_msg`,`failed_count`,`total_time`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            // Index 2 is the id. Keep it second if the column list changes, because the nullif
            // wrapper sits on that placeholder.
            @Override
            public void i(w0.k_2 statement, DownloadRequest downloadRequest) {
                statement.N(1, downloadRequest.getPatchType());
                statement.N(2, downloadRequest.getId());
                if (downloadRequest.getPkgName() == null) {
                    statement.q0(3);
                } else {
                    statement.q(3, downloadRequest.getPkgName());
                }
                statement.N(4, downloadRequest.getTaskType());
                statement.N(5, downloadRequest.getTaskStatus());
                if (downloadRequest.getFilePath() == null) {
                    statement.q0(6);
                } else {
                    statement.q(6, downloadRequest.getFilePath());
                }
                statement.N(7, downloadRequest.getErrorType());
                if (downloadRequest.getErrorMsg() == null) {
                    statement.q0(8);
                } else {
                    statement.q(8, downloadRequest.getErrorMsg());
                }
                statement.N(9, downloadRequest.getFailedCount());
                statement.N(10, downloadRequest.getTotalTime());
            }
        };
        // Job updates are keyed by pkg_name and also set pkg_name. Because the new value and the
        // key come from the same getter, this adapter cannot rename a job.
        this.jobUpdateAdapter = new k_2<DownloadConfig>(roomDatabase) {
            @Override
            public String e() {
                return "UPDATE OR ABORT `tb_job` SET `pkg_name` = ?,`download_id` = ?,`version_code` = ?,`version_name` = ?,`icon` = ?,`game_name` = ?,`apk_url` = ?,`zstd_url` = ?,`apk_size` = ?,`apk_md5` = ?,`game_size` = ?,`trace` = ?,`tag` = ?,`allowed_network_type` = ?,`install_type` = ?,`control` = ?,`status` = ?,`activate_status` = ?,`update_time` = ?,`work_dir` = ?,`total_time` = ?,`current_bytes` = ?,`total_bytes` = ? WHERE `pkg_name` = ?";
            }

            // Indexes 1 to 23 mirror the insert binder, and index 24 is the WHERE key. A job whose
            // package name is null matches no row, because SQL equality with NULL is never true.
            @Override
            public void i(w0.k_2 statement, DownloadConfig downloadConfig) {
                if (downloadConfig.getPkgName() == null) {
                    statement.q0(1);
                } else {
                    statement.q(1, downloadConfig.getPkgName());
                }
                if (downloadConfig.getDownloadId() == null) {
                    statement.q0(2);
                } else {
                    statement.q(2, downloadConfig.getDownloadId());
                }
                statement.N(3, downloadConfig.getVersionCode());
                if (downloadConfig.getVersionName() == null) {
                    statement.q0(4);
                } else {
                    statement.q(4, downloadConfig.getVersionName());
                }
                if (downloadConfig.getIcon() == null) {
                    statement.q0(5);
                } else {
                    statement.q(5, downloadConfig.getIcon());
                }
                if (downloadConfig.getGameName() == null) {
                    statement.q0(6);
                } else {
                    statement.q(6, downloadConfig.getGameName());
                }
                if (downloadConfig.getApkUrl() == null) {
                    statement.q0(7);
                } else {
                    statement.q(7, downloadConfig.getApkUrl());
                }
                if (downloadConfig.getZstdUrl() == null) {
                    statement.q0(8);
                } else {
                    statement.q(8, downloadConfig.getZstdUrl());
                }
                statement.N(9, downloadConfig.getApkSize());
                if (downloadConfig.getApkMd5() == null) {
                    statement.q0(10);
                } else {
                    statement.q(10, downloadConfig.getApkMd5());
                }
                statement.N(11, downloadConfig.getGameSize());
                if (downloadConfig.getTrace() == null) {
                    statement.q0(12);
                } else {
                    statement.q(12, downloadConfig.getTrace());
                }
                if (downloadConfig.getTag() == null) {
                    statement.q0(13);
                } else {
                    statement.q(13, downloadConfig.getTag());
                }
                statement.N(14, downloadConfig.getAllowedNetworkType());
                statement.N(15, downloadConfig.getInstallType());
                statement.N(16, downloadConfig.getControl());
                statement.N(17, downloadConfig.getStatus());
                statement.N(18, downloadConfig.getActivateStatus());
                statement.N(19, downloadConfig.getUpdateTime());
                if (downloadConfig.getWorkDir() == null) {
                    statement.q0(20);
                } else {
                    statement.q(20, downloadConfig.getWorkDir());
                }
                statement.N(21, downloadConfig.getTotalTime());
                statement.N(22, downloadConfig.getCurrentBytes());
                statement.N(23, downloadConfig.getTotalBytes());
                if (downloadConfig.getPkgName() == null) {
                    statement.q0(24);
                } else {
                    statement.q(24, downloadConfig.getPkgName());
                }
            }
        };
        // Task updates match on id and write id back to itself at index 13. No nullif is applied
        // here, so an entity with id 0 matches only a row actually stored with id 0.
        this.apkTaskUpdateAdapter = new k_2<DownloadTaskEntity>(roomDatabase) {
            @Override
            public String e() {
                return "UPDATE OR ABORT `tb_download_task` SET `download_url` = ?,`file_size` = ?,`file_md5` = ?,`current_bytes` = ?,`etag` = ?,`last_modified` = ?,`patch_version` = ?,`patch_type` = ?,`obb_file_update_time` = ?,`split_count` = ?,`block_size` = ?,`block_process` = ?,`id` = ?,`pkg_name` = ?,`task_type` = ?,`task_status` = ?,`file_path` = ?,`error_type` = ?,`error_msg` = ?,`failed_count` = ?,`total_time` = ? WHERE `id` = ?";
            }

            // Index 22 repeats getId() for the WHERE clause. Index 10 again maps getBlockCount()
            // to split_count.
            @Override
            public void i(w0.k_2 statement, DownloadTaskEntity downloadTaskEntity) {
                if (downloadTaskEntity.getDownloadUrl() == null) {
                    statement.q0(1);
                } else {
                    statement.q(1, downloadTaskEntity.getDownloadUrl());
                }
                statement.N(2, downloadTaskEntity.getFileSize());
                if (downloadTaskEntity.getFileMd5() == null) {
                    statement.q0(3);
                } else {
                    statement.q(3, downloadTaskEntity.getFileMd5());
                }
                statement.N(4, downloadTaskEntity.getCurrentBytes());
                if (downloadTaskEntity.getEtag() == null) {
                    statement.q0(5);
                } else {
                    statement.q(5, downloadTaskEntity.getEtag());
                }
                if (downloadTaskEntity.getLastModified() == null) {
                    statement.q0(6);
                } else {
                    statement.q(6, downloadTaskEntity.getLastModified());
                }
                statement.N(7, downloadTaskEntity.getPatchVersion());
                statement.N(8, downloadTaskEntity.getPatchType());
                statement.N(9, downloadTaskEntity.getObbFileUpdateTime());
                statement.N(10, downloadTaskEntity.getBlockCount());
                statement.N(11, downloadTaskEntity.getBlockSize());
                if (downloadTaskEntity.getBlockProcess() == null) {
                    statement.q0(12);
                } else {
                    statement.q(12, downloadTaskEntity.getBlockProcess());
                }
                statement.N(13, downloadTaskEntity.getId());
                if (downloadTaskEntity.getPkgName() == null) {
                    statement.q0(14);
                } else {
                    statement.q(14, downloadTaskEntity.getPkgName());
                }
                statement.N(15, downloadTaskEntity.getTaskType());
                statement.N(16, downloadTaskEntity.getTaskStatus());
                if (downloadTaskEntity.getFilePath() == null) {
                    statement.q0(17);
                } else {
                    statement.q(17, downloadTaskEntity.getFilePath());
                }
                statement.N(18, downloadTaskEntity.getErrorType());
                if (downloadTaskEntity.getErrorMsg() == null) {
                    statement.q0(19);
                } else {
                    statement.q(19, downloadTaskEntity.getErrorMsg());
                }
                statement.N(20, downloadTaskEntity.getFailedCount());
                statement.N(21, downloadTaskEntity.getTotalTime());
                statement.N(22, downloadTaskEntity.getId());
            }
        };
        // Same keying as the download-task update: id is both set at index 2 and matched at index
        // 11.
        this.patchTaskUpdateAdapter = new k_2<DownloadRequest>(roomDatabase) {
            @Override
            public String e() {
                return "UPDATE OR ABORT `tb_install_task` SET `patch_type` = ?,`id` = ?,`pkg_name` = ?,`task_type` = ?,`task_status` = ?,`file_path` = ?,`error_type` = ?,`error_msg` = ?,`failed_count` = ?,`total_time` = ? WHERE `id` = ?";
            }

            @Override
            public void i(w0.k_2 statement, DownloadRequest downloadRequest) {
                statement.N(1, downloadRequest.getPatchType());
                statement.N(2, downloadRequest.getId());
                if (downloadRequest.getPkgName() == null) {
                    statement.q0(3);
                } else {
                    statement.q(3, downloadRequest.getPkgName());
                }
                statement.N(4, downloadRequest.getTaskType());
                statement.N(5, downloadRequest.getTaskStatus());
                if (downloadRequest.getFilePath() == null) {
                    statement.q0(6);
                } else {
                    statement.q(6, downloadRequest.getFilePath());
                }
                statement.N(7, downloadRequest.getErrorType());
                if (downloadRequest.getErrorMsg() == null) {
                    statement.q0(8);
                } else {
                    statement.q(8, downloadRequest.getErrorMsg());
                }
                statement.N(9, downloadRequest.getFailedCount());
                statement.N(10, downloadRequest.getTotalTime());
                statement.N(11, downloadRequest.getId());
            }
        };
        // Deletes the download tasks of one package that have the given task type. Tasks of other
        // types for that package stay.
        this.deleteApkTaskStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String e() {
                return "delete from tb_download_task where pkg_name = ? and task_type = ?";
            }
        };
        // Same filter as the download-task delete, applied to tb_install_task.
        this.deletePatchTaskStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String e() {
                return "delete from tb_install_task where pkg_name = ? and task_type = ?";
            }
        };
        this.deleteJobStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String e() {
                return "delete from TB_JOB where pkg_name = ?";
            }
        };
        // Parameters 1 and 3 receive the same value, so rows already holding that control are not
        // rewritten. Rows with control 2 are left alone whatever value is requested.
        this.updateControlStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String e() {
                return "update TB_JOB set control = ? where pkg_name = ? and control != ? and control != 2";
            }
        };
        // Rows whose activate_status already equals the new value are skipped, and so is any job
        // with control 2. Note that the second check tests control, not activate_status.
        this.updateActivateStatusStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String e() {
                return "update TB_JOB set activate_status = ? where pkg_name = ? and activate_status != ? and control != 2";
            }
        };
        // Overwrites trace for one package. Unlike the two statements above, this one has no guard
        // on control.
        this.updateTraceStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String e() {
                return "update TB_JOB set trace = ? where pkg_name = ?";
            }
        };
        // Removes every job with control 2, across all packages at once.
        this.deleteRemovedJobsStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String e() {
                return "delete from TB_JOB where control = 2";
            }
        };
        // Deletes the package's job only when its status is 200 or above. A job below 200 stays.
        this.deleteFinishedJobStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String e() {
                return "delete from TB_JOB where status >= 200 and pkg_name = ?";
            }
        };
        // Deletes every job whose status is exactly 200, for all packages. Rows above 200 are
        // kept, unlike the per-package delete above.
        this.deleteCompletedJobsStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String e() {
                return "delete from TB_JOB where status = 200";
            }
        };
    }

    /**
     * No other DAO is required, so this list is always empty.
     */
    public static List<Class<?>> getRequiredDaos() {
        return Collections.emptyList();
    }

    /**
     * Runs the base class logic between the calls that open and close a transaction. The call
     * before return is reached only when super returns normally, while the finally call runs in
     * either case.
     */
    @Override
    public int updateActivateStatusInTransaction(String pkgName, int activateStatus) {
        this.database.e();
        try {
            int result = super.updateActivateStatusInTransaction(pkgName, activateStatus);
            this.database.C();
            return result;
        } finally {
            this.database.i();
        }
    }

    /**
     * The same int is bound at positions 1 and 3, with pkgName at 2. The statement text explains
     * why rows already at that status, or with control 2, are not touched.
     */
    @Override
    public int updateActivateStatus(String pkgName, int activateStatus) {
        this.database.d();
        w0.k_2 statement = this.updateActivateStatusStatement.b();
        long value = activateStatus;
        statement.N(1, value);
        if (pkgName == null) {
            statement.q0(2);
        } else {
            statement.q(2, pkgName);
        }
        statement.N(3, value);
        try {
            this.database.e();
            try {
                int updated = statement.w();
                this.database.C();
                return updated;
            } finally {
                this.database.i();
            }
        } finally {
            // The shared statement is handed back in the outer finally, so it is returned whether
            // execution succeeds or throws.
            this.updateActivateStatusStatement.h(statement);
        }
    }

    /**
     * Same wrapper pattern as updateActivateStatusInTransaction, here around the base class's
     * updateControlInTransaction.
     */
    @Override
    public int updateControlInTransaction(String pkgName, int control) {
        this.database.e();
        try {
            int result = super.updateControlInTransaction(pkgName, control);
            this.database.C();
            return result;
        } finally {
            this.database.i();
        }
    }

    /**
     * Control is bound at 1 and 3. A job whose control is already 2 keeps that value, so 2 cannot
     * be changed through this method.
     */
    @Override
    public int updateControl(String pkgName, int control) {
        this.database.d();
        w0.k_2 statement = this.updateControlStatement.b();
        long value = control;
        statement.N(1, value);
        if (pkgName == null) {
            statement.q0(2);
        } else {
            statement.q(2, pkgName);
        }
        statement.N(3, value);
        try {
            this.database.e();
            try {
                int updated = statement.w();
                this.database.C();
                return updated;
            } finally {
                this.database.i();
            }
        } finally {
            this.updateControlStatement.h(statement);
        }
    }

    /**
     * Rewrites every column of the tb_download_task row whose id matches. A task that was never
     * inserted matches nothing.
     */
    @Override
    public int updateApkTask(DownloadTaskEntity downloadTaskEntity) {
        this.database.d();
        this.database.e();
        try {
            int updated = this.apkTaskUpdateAdapter.j(downloadTaskEntity);
            this.database.C();
            return updated;
        } finally {
            this.database.i();
        }
    }

    /**
     * Same as updateApkTask, but for the tb_install_task row with the request's id.
     */
    @Override
    public int updatePatchTask(DownloadRequest downloadRequest) {
        this.database.d();
        this.database.e();
        try {
            int updated = this.patchTaskUpdateAdapter.j(downloadRequest);
            this.database.C();
            return updated;
        } finally {
            this.database.i();
        }
    }

    @Override
    public int updateTaskInTransaction(DownloadConfig downloadConfig) {
        this.database.e();
        try {
            int result = super.updateTaskInTransaction(downloadConfig);
            this.database.C();
            return result;
        } finally {
            this.database.i();
        }
    }

    /**
     * Rewrites every column of the job row whose pkg_name matches the config's package name.
     */
    @Override
    public int updateTask(DownloadConfig downloadConfig) {
        this.database.d();
        this.database.e();
        try {
            int updated = this.jobUpdateAdapter.j(downloadConfig);
            this.database.C();
            return updated;
        } finally {
            this.database.i();
        }
    }

    /**
     * Runs the delete of every job whose status is exactly 200, across all packages, and returns
     * the statement's result. No COUNT query is run here.
     */
    @Override
    public int getJobCount() {
        this.database.d();
        w0.k_2 statement = this.deleteCompletedJobsStatement.b();
        try {
            this.database.e();
            try {
                int updated = statement.w();
                this.database.C();
                return updated;
            } finally {
                this.database.i();
            }
        } finally {
            this.deleteCompletedJobsStatement.h(statement);
        }
    }

    /**
     * Deletes tb_download_task rows for one package and task type. A null pkgName matches no rows.
     */
    @Override
    public int deleteApkTask(String pkgName, int taskType) {
        this.database.d();
        w0.k_2 statement = this.deleteApkTaskStatement.b();
        if (pkgName == null) {
            statement.q0(1);
        } else {
            statement.q(1, pkgName);
        }
        statement.N(2, taskType);
        try {
            this.database.e();
            try {
                int updated = statement.w();
                this.database.C();
                return updated;
            } finally {
                this.database.i();
            }
        } finally {
            this.deleteApkTaskStatement.h(statement);
        }
    }

    /**
     * Same as deleteApkTask, against tb_install_task.
     */
    @Override
    public int deletePatchTask(String pkgName, int taskType) {
        this.database.d();
        w0.k_2 statement = this.deletePatchTaskStatement.b();
        if (pkgName == null) {
            statement.q0(1);
        } else {
            statement.q(1, pkgName);
        }
        statement.N(2, taskType);
        try {
            this.database.e();
            try {
                int updated = statement.w();
                this.database.C();
                return updated;
            } finally {
                this.database.i();
            }
        } finally {
            this.deletePatchTaskStatement.h(statement);
        }
    }

    /**
     * Removes only the job row. Task rows for the package in the other two tables are not touched
     * here.
     */
    @Override
    public void deleteJob(String pkgName) {
        this.database.d();
        w0.k_2 statement = this.deleteJobStatement.b();
        if (pkgName == null) {
            statement.q0(1);
        } else {
            statement.q(1, pkgName);
        }
        try {
            this.database.e();
            try {
                statement.w();
                this.database.C();
            } finally {
                this.database.i();
            }
        } finally {
            this.deleteJobStatement.h(statement);
        }
    }

    /**
     * COUNT(*) yields exactly one row even when no job matches, so the emitted value is 0 rather
     * than null in that case. TB_JOB, the only table the query reads, is the only name in the
     * table list.
     */
    @Override
    public kotlinx.coroutines.flow.d_2<Integer> getJobsFlowByStatus(int activateStatus) {
        final y_2 query = y_2.h("SELECT COUNT(*) FROM TB_JOB WHERE `activate_status` = ?", 1);
        query.N(1, activateStatus);
        return CoroutinesRoom.a(this.database, false, new String[]{"TB_JOB"}, new Callable<Integer>() {
            // The query object is shared by every run of call(). It is therefore released only
            // here, when the callable is finalized, never after a single read.
            @Override
            public void finalize() {
                query.v();
            }

            @Override
            public Integer call() {
                Cursor cursor = v0.b_2.c(RoomDownloadDao.this.database, query, false, null);
                try {
                    Integer num = null;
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
     * Returns 0 when no job exists for the package, so callers cannot tell a missing job from a
     * stored status of 0.
     */
    @Override
    public int getJobStatus(String pkgName) {
        y_2 query = y_2.h("select status from TB_JOB where pkg_name = ?", 1);
        if (pkgName == null) {
            query.q0(1);
        } else {
            query.q(1, pkgName);
        }
        this.database.d();
        int status = 0;
        Cursor cursor = v0.b_2.c(this.database, query, false, null);
        try {
            if (cursor.moveToFirst()) {
                status = cursor.getInt(0);
            }
            return status;
        } finally {
            cursor.close();
            query.v();
        }
    }

    /**
     * Returns work_dir values, not package names, for jobs with status below 200 and control other
     * than 2. An entry is null where that job's work_dir is null.
     */
    @Override
    public List<String> getRunningJobIds() {
        y_2 query = y_2.h("select work_dir from TB_JOB where status < 200 and control != 2", 0);
        this.database.d();
        Cursor cursor = v0.b_2.c(this.database, query, false, null);
        try {
            ArrayList<String> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.v();
        }
    }

    /**
     * Wraps the base class's applyJobBatch so all of its writes run inside one transaction. The
     * call after super is reached only when super returns normally.
     */
    @Override
    public void applyJobBatch(JobBatch jobBatch) {
        this.database.e();
        try {
            super.applyJobBatch(jobBatch);
            this.database.C();
        } finally {
            this.database.i();
        }
    }

    /**
     * The insert aborts on a key conflict, so saving a task whose id already exists throws instead
     * of replacing the row. Existing rows go through updateApkTask.
     */
    @Override
    public void saveApkTask(DownloadTaskEntity downloadTaskEntity) {
        this.database.d();
        this.database.e();
        try {
            this.apkTaskInsertAdapter.j(downloadTaskEntity);
            this.database.C();
        } finally {
            this.database.i();
        }
    }

    /**
     * Same abort-on-conflict rule, for tb_install_task.
     */
    @Override
    public void insertPatchTask(DownloadRequest downloadRequest) {
        this.database.d();
        this.database.e();
        try {
            this.patchTaskInsertAdapter.j(downloadRequest);
            this.database.C();
        } finally {
            this.database.i();
        }
    }

    /**
     * Same wrapper pattern, around the base class's saveJobData.
     */
    @Override
    public void saveJobData(JobData jobData) {
        this.database.e();
        try {
            super.saveJobData(jobData);
            this.database.C();
        } finally {
            this.database.i();
        }
    }

    /**
     * Replaces any existing job with the same key. Every column is reset to the values in
     * downloadConfig.
     */
    @Override
    public void saveTask(DownloadConfig downloadConfig) {
        this.database.d();
        this.database.e();
        try {
            this.jobInsertAdapter.j(downloadConfig);
            this.database.C();
        } finally {
            this.database.i();
        }
    }

    /**
     * Tasks come back ordered by task_type ascending. The list is empty when the package has none.
     */
    @Override
    public List<DownloadTaskEntity> getApkTasks(String pkgName) {
        y_2 query = y_2.h("select * from TB_DOWNLOAD_TASK where pkg_name = ? order by task_type asc", 1);
        if (pkgName == null) {
            query.q0(1);
        } else {
            query.q(1, pkgName);
        }
        this.database.d();
        Cursor cursor = v0.b_2.c(this.database, query, false, null);
        try {
            // Column indexes are looked up by name, so the column order of select * does not
            // matter here.
            int downloadUrlIndex = v0.a_2.e(cursor, "download_url");
            int fileSizeIndex = v0.a_2.e(cursor, "file_size");
            int fileMd5Index = v0.a_2.e(cursor, "file_md5");
            int currentBytesIndex = v0.a_2.e(cursor, "current_bytes");
            int etagIndex = v0.a_2.e(cursor, "etag");
            int lastModifiedIndex = v0.a_2.e(cursor, "last_modified");
            int patchVersionIndex = v0.a_2.e(cursor, "patch_version");
            int patchTypeIndex = v0.a_2.e(cursor, "patch_type");
            int obbFileUpdateTimeIndex = v0.a_2.e(cursor, "obb_file_update_time");
            int splitCountIndex = v0.a_2.e(cursor, "split_count");
            int blockSizeIndex = v0.a_2.e(cursor, "block_size");
            int blockProcessIndex = v0.a_2.e(cursor, "block_process");
            int idIndex = v0.a_2.e(cursor, "id");
            int pkgNameIndex = v0.a_2.e(cursor, "pkg_name");
            int taskTypeIndex = v0.a_2.e(cursor, "task_type");
            int taskStatusIndex = v0.a_2.e(cursor, "task_status");
            int filePathIndex = v0.a_2.e(cursor, "file_path");
            int errorTypeIndex = v0.a_2.e(cursor, "error_type");
            int errorMsgIndex = v0.a_2.e(cursor, "error_msg");
            int failedCountIndex = v0.a_2.e(cursor, "failed_count");
            int totalTimeIndex = v0.a_2.e(cursor, "total_time");
            ArrayList<DownloadTaskEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // pkg_name and task_type go through the constructor, and every other column is set
                // afterwards through setters.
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
                // The split_count column feeds blockCount, mirroring the binders above.
                downloadTaskEntity.setBlockCount(cursor.getInt(splitCountIndex));
                downloadTaskEntity.setBlockSize(cursor.getLong(blockSizeIndex));
                downloadTaskEntity.setBlockProcess(cursor.isNull(blockProcessIndex) ? null : cursor.getString(blockProcessIndex));
                downloadTaskEntity.setId(cursor.getLong(idIndex));
                downloadTaskEntity.setTaskStatus(cursor.getInt(taskStatusIndex));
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
            query.v();
        }
    }

    /**
     * Install tasks of one package, ordered by task_type ascending. The list is empty when there
     * are none.
     */
    @Override
    public List<DownloadRequest> getPatchTasks(String pkgName) {
        y_2 query = y_2.h("select * from TB_INSTALL_TASK where pkg_name = ? order by task_type asc", 1);
        if (pkgName == null) {
            query.q0(1);
        } else {
            query.q(1, pkgName);
        }
        this.database.d();
        Cursor cursor = v0.b_2.c(this.database, query, false, null);
        try {
            // Indexes are looked up by name here as well, so select * column order does not
            // matter.
            int patchTypeIndex = v0.a_2.e(cursor, "patch_type");
            int idIndex = v0.a_2.e(cursor, "id");
            int pkgNameIndex = v0.a_2.e(cursor, "pkg_name");
            int taskTypeIndex = v0.a_2.e(cursor, "task_type");
            int taskStatusIndex = v0.a_2.e(cursor, "task_status");
            int filePathIndex = v0.a_2.e(cursor, "file_path");
            int errorTypeIndex = v0.a_2.e(cursor, "error_type");
            int errorMsgIndex = v0.a_2.e(cursor, "error_msg");
            int failedCountIndex = v0.a_2.e(cursor, "failed_count");
            int totalTimeIndex = v0.a_2.e(cursor, "total_time");
            ArrayList<DownloadRequest> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String errorMsg = null;
                DownloadRequest downloadRequest = new DownloadRequest(cursor.isNull(pkgNameIndex) ? null : cursor.getString(pkgNameIndex), cursor.getInt(taskTypeIndex));
                downloadRequest.setPatchType(cursor.getInt(patchTypeIndex));
                downloadRequest.setId(cursor.getLong(idIndex));
                downloadRequest.setTaskStatus(cursor.getInt(taskStatusIndex));
                downloadRequest.setFilePath(cursor.isNull(filePathIndex) ? null : cursor.getString(filePathIndex));
                downloadRequest.setErrorType(cursor.getInt(errorTypeIndex));
                if (!cursor.isNull(errorMsgIndex)) {
                    errorMsg = cursor.getString(errorMsgIndex);
                }
                downloadRequest.setErrorMsg(errorMsg);
                downloadRequest.setFailedCount(cursor.getInt(failedCountIndex));
                downloadRequest.setTotalTime(cursor.getLong(totalTimeIndex));
                arrayList.add(downloadRequest);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.v();
        }
    }

    /**
     * Reads the control column and returns 0 when the package has no job.
     */
    @Override
    public int getTaskState(String pkgName) {
        y_2 query = y_2.h("select control from tb_job where pkg_name =?", 1);
        if (pkgName == null) {
            query.q0(1);
        } else {
            query.q(1, pkgName);
        }
        this.database.d();
        int control = 0;
        Cursor cursor = v0.b_2.c(this.database, query, false, null);
        try {
            if (cursor.moveToFirst()) {
                control = cursor.getInt(0);
            }
            return control;
        } finally {
            cursor.close();
            query.v();
        }
    }

    /**
     * Runs the base class's getJobData so every read it makes happens inside one transaction.
     */
    @Override
    public JobData getJobData(String pkgName) {
        this.database.e();
        try {
            JobData jobData = super.getJobData(pkgName);
            this.database.C();
            return jobData;
        } finally {
            this.database.i();
        }
    }

    /**
     * Only the first matching row is read. Returns null when the package has no job row.
     */
    @Override
    public DownloadConfig getTask(String pkgName) {
        y_2 query = y_2.h("select * from TB_JOB where pkg_name = ?", 1);
        if (pkgName == null) {
            query.q0(1);
        } else {
            query.q(1, pkgName);
        }
        this.database.d();
        Cursor cursor = v0.b_2.c(this.database, query, false, null);
        try {
            int pkgNameIndex = v0.a_2.e(cursor, "pkg_name");
            int downloadIdIndex = v0.a_2.e(cursor, "download_id");
            int versionCodeIndex = v0.a_2.e(cursor, "version_code");
            int versionNameIndex = v0.a_2.e(cursor, "version_name");
            int iconIndex = v0.a_2.e(cursor, "icon");
            int gameNameIndex = v0.a_2.e(cursor, "game_name");
            int apkUrlIndex = v0.a_2.e(cursor, "apk_url");
            int zstdUrlIndex = v0.a_2.e(cursor, "zstd_url");
            int apkSizeIndex = v0.a_2.e(cursor, "apk_size");
            int apkMd5Index = v0.a_2.e(cursor, "apk_md5");
            int gameSizeIndex = v0.a_2.e(cursor, "game_size");
            int traceIndex = v0.a_2.e(cursor, "trace");
            int tagIndex = v0.a_2.e(cursor, "tag");
            int allowedNetworkTypeIndex = v0.a_2.e(cursor, "allowed_network_type");
            int installTypeIndex = v0.a_2.e(cursor, "install_type");
            int controlIndex = v0.a_2.e(cursor, "control");
            int statusIndex = v0.a_2.e(cursor, "status");
            int activateStatusIndex = v0.a_2.e(cursor, "activate_status");
            int updateTimeIndex = v0.a_2.e(cursor, "update_time");
            int workDirIndex = v0.a_2.e(cursor, "work_dir");
            int totalTimeIndex = v0.a_2.e(cursor, "total_time");
            int currentBytesIndex = v0.a_2.e(cursor, "current_bytes");
            int totalBytesIndex = v0.a_2.e(cursor, "total_bytes");
            DownloadConfig downloadConfig = null;
            if (cursor.moveToFirst()) {
                downloadConfig = new DownloadConfig(cursor.isNull(pkgNameIndex) ? null : cursor.getString(pkgNameIndex), cursor.isNull(downloadIdIndex) ? null : cursor.getString(downloadIdIndex));
                downloadConfig.setVersionCode(cursor.getLong(versionCodeIndex));
                downloadConfig.setVersionName(cursor.isNull(versionNameIndex) ? null : cursor.getString(versionNameIndex));
                downloadConfig.setIcon(cursor.isNull(iconIndex) ? null : cursor.getString(iconIndex));
                downloadConfig.setGameName(cursor.isNull(gameNameIndex) ? null : cursor.getString(gameNameIndex));
                downloadConfig.setApkUrl(cursor.isNull(apkUrlIndex) ? null : cursor.getString(apkUrlIndex));
                downloadConfig.setZstdUrl(cursor.isNull(zstdUrlIndex) ? null : cursor.getString(zstdUrlIndex));
                downloadConfig.setApkSize(cursor.getLong(apkSizeIndex));
                downloadConfig.setApkMd5(cursor.isNull(apkMd5Index) ? null : cursor.getString(apkMd5Index));
                downloadConfig.setGameSize(cursor.getLong(gameSizeIndex));
                downloadConfig.setTrace(cursor.isNull(traceIndex) ? null : cursor.getString(traceIndex));
                downloadConfig.setTag(cursor.isNull(tagIndex) ? null : cursor.getString(tagIndex));
                downloadConfig.setAllowedNetworkType(cursor.getInt(allowedNetworkTypeIndex));
                downloadConfig.setInstallType(cursor.getInt(installTypeIndex));
                downloadConfig.setControl(cursor.getInt(controlIndex));
                downloadConfig.setStatus(cursor.getInt(statusIndex));
                downloadConfig.setActivateStatus(cursor.getInt(activateStatusIndex));
                downloadConfig.setUpdateTime(cursor.getLong(updateTimeIndex));
                downloadConfig.setWorkDir(cursor.isNull(workDirIndex) ? null : cursor.getString(workDirIndex));
                downloadConfig.setTotalTime(cursor.getLong(totalTimeIndex));
                downloadConfig.setCurrentBytes(cursor.getLong(currentBytesIndex));
                downloadConfig.setTotalBytes(cursor.getLong(totalBytesIndex));
            }
            return downloadConfig;
        } finally {
            cursor.close();
            query.v();
        }
    }

    /**
     * Deletes the package's job when its status is 200 or above, and returns the statement's
     * result. No error column is read.
     */
    @Override
    public int getErrorCode(String pkgName) {
        this.database.d();
        w0.k_2 statement = this.deleteFinishedJobStatement.b();
        if (pkgName == null) {
            statement.q0(1);
        } else {
            statement.q(1, pkgName);
        }
        try {
            this.database.e();
            try {
                int updated = statement.w();
                this.database.C();
                return updated;
            } finally {
                this.database.i();
            }
        } finally {
            this.deleteFinishedJobStatement.h(statement);
        }
    }

    /**
     * Same wrapper pattern, around the base class's saveApkTaskInTransaction.
     */
    @Override
    public void saveApkTaskInTransaction(DownloadTaskEntity downloadTaskEntity) {
        this.database.e();
        try {
            super.saveApkTaskInTransaction(downloadTaskEntity);
            this.database.C();
        } finally {
            this.database.i();
        }
    }

    /**
     * Same wrapper pattern, around the base class's updateApkTaskInTransaction.
     */
    @Override
    public void updateApkTaskInTransaction(DownloadTaskEntity downloadTaskEntity) {
        this.database.e();
        try {
            super.updateApkTaskInTransaction(downloadTaskEntity);
            this.database.C();
        } finally {
            this.database.i();
        }
    }

    /**
     * Package names of jobs with status below 200 and control other than 2, oldest update_time
     * first. The query is released in finalize, as in getJobsFlowByStatus.
     */
    @Override
    public kotlinx.coroutines.flow.d_2<List<String>> getRunningJobIdsFlow() {
        final y_2 query = y_2.h("select pkg_name from TB_JOB where status < 200 and control != 2 order by update_time asc", 0);
        return CoroutinesRoom.a(this.database, false, new String[]{"TB_JOB"}, new Callable<List<String>>() {
            @Override
            public void finalize() {
                query.v();
            }

            @Override
            public List<String> call() {
                Cursor cursor = v0.b_2.c(RoomDownloadDao.this.database, query, false, null);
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

    @Override
    public kotlinx.coroutines.flow.d_2<List<String>> getPendingJobIdsFlow() {
        // A job is listed when either (a) its status is below 200 but not 20, 30 or 110, its
        // control is neither 1 nor 2, and its install_type is not 2, or (b) its activate_status is
        // 1 and its install_type is not 2. Branch (b) ignores status and control, so an activated
        // job still appears after its status reaches 200 or with control 2. Results are ordered
        // newest update_time first.
        final y_2 query = y_2.h("select pkg_name from TB_JOB where((status < 200 and status != 20 and status != 30 and status != 110) and control != 2 and control != 1 and install_type != 2) or " + "(activate_status == 1 and install_type != 2) order by update_time desc", 0);
        return CoroutinesRoom.a(this.database, false, new String[]{"TB_JOB"}, new Callable<List<String>>() {
            @Override
            public void finalize() {
                query.v();
            }

            @Override
            public List<String> call() {
                Cursor cursor = v0.b_2.c(RoomDownloadDao.this.database, query, false, null);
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
     * Package names of every job below status 200, including those with control 2, which
     * getRunningJobIds leaves out.
     */
    @Override
    public List<String> getAllJobIds() {
        y_2 query = y_2.h("select pkg_name from TB_JOB where status < 200", 0);
        this.database.d();
        Cursor cursor = v0.b_2.c(this.database, query, false, null);
        try {
            ArrayList<String> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.v();
        }
    }
}
