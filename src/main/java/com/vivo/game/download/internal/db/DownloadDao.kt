/*
 * Room DAO over three tables: tb_job rows keyed by pkg_name, and per-package child rows in
 * tb_download_task and tb_install_task. A job and its child rows travel together as JobData:
 * saveJobData writes them in one transaction, and queryJobData reads them back, returning null
 * when the job row is absent. Status writes go through updateStatusChecked, which leaves rows at
 * status 2 untouched, and insertTask also skips jobs already at 2. The two runningJobInfo flows
 * rebuild DownloadInfo objects from full job data each time the status-1 or status-0 id list
 * changes.
 */
package com.vivo.game.download.internal.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.vivo.game.download.DownloadInfo
import com.vivo.game.download.internal.util.DownloadHelper
import app.download.predownload.JobData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

@Dao
internal abstract class DownloadDao {

    // --- Job Operations ---
    @Query("SELECT * FROM tb_job WHERE pkg_name = :pkgName")
    abstract fun getTask(pkgName: String): JobEntity?

    @Query("SELECT pkg_name FROM tb_job")
    abstract fun getAllJobIds(): List<String>

    /**
     * Higher job_priority comes first, and ties go to the lower id; priorities 5 (id 9) and 5 (id
     * 3) yield id 3 before id 9.
     */
    @Query("SELECT pkg_name FROM tb_job WHERE status = 1 ORDER BY job_priority DESC, id ASC")
    abstract fun getRunningJobIdsFlow(): Flow<List<String>>

    @Query("SELECT COUNT(*) FROM tb_job WHERE status = :status")
    abstract fun getJobsFlowByStatus(status: Int): Flow<Int>

    @Query("SELECT status FROM tb_job WHERE pkg_name = :jobId")
    abstract fun getJobStatus(jobId: String): Int

    /**
     * Rows with status below 200 survive; the returned count is 0 when no matching row qualifies.
     */
    @Query("DELETE FROM tb_job WHERE status >= 200 AND pkg_name = :pkgName")
    abstract fun deleteByPackageName(pkgName: String): Int

    @Query("DELETE FROM tb_job WHERE status = 200")
    abstract fun clearInstalledJobs(): Int

    @Query("DELETE FROM tb_download_task WHERE pkg_name = :pkgName AND task_type = :taskType")
    abstract fun deleteApkTask(pkgName: String, taskType: Int): Int

    @Query("DELETE FROM tb_install_task WHERE pkg_name = :pkgName AND task_type = :taskType")
    abstract fun deletePatchTask(pkgName: String, taskType: Int): Int

    @Query("SELECT pkg_name FROM tb_job WHERE status = 1 ORDER BY job_priority DESC, id ASC")
    abstract fun getRunningJobIds(): List<String>

    @Query("SELECT pkg_name FROM tb_job WHERE status = 0 ORDER BY job_priority DESC, id ASC")
    abstract fun getPendingJobIdsFlow(): Flow<List<String>>

    @Query("SELECT status FROM tb_job WHERE pkg_name = :pkgName")
    abstract fun getTaskState(pkgName: String): Int

    @Query("UPDATE tb_job SET status = :state WHERE pkg_name = :pkgName")
    abstract fun updateStatusById(pkgName: String, state: Int): Int

    /**
     * The status!=2 guard makes a job at status 2 immune to every caller of this query.
     */
    @Query("UPDATE tb_job SET status = :state WHERE pkg_name = :pkgName AND status!=2")
    abstract fun updateStatusChecked(pkgName: String, state: Int): Int

    open fun updateState(pkgName: String, state: Int): Int = updateStatusById(pkgName, state)

    /**
     * Moving to state 1 is allowed only from a status that DownloadHelper.isPendingStatus accepts;
     * otherwise nothing is written and 0 is returned. All other states go straight to the guarded
     * update.
     */
    open fun updateDownloadStatus(pkgName: String, state: Int): Int {
        return if (state == 1) {
            val currentStatus = getJobStatus(pkgName)
            if (DownloadHelper.isPendingStatus(currentStatus))
                updateStatusChecked(pkgName, state)
            else 0
        } else {
            updateStatusChecked(pkgName, state)
        }
    }

    @Query("DELETE FROM tb_job WHERE pkg_name = :pkgName")
    abstract fun deleteJob(pkgName: String)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertTaskForce(task: JobEntity): Int

    /** 任务已成功（状态 2）时不再写入，返回 0 */
    open fun insertTask(task: JobEntity): Int {
        // When the update matches nothing, the job is inserted instead and 1 is reported; for a
        // new job, 0 from insertTaskForce leads to saveTask and a result of 1.
        return if (getTaskState(task.pkgName) == 2) 0
        else insertTaskForce(task).takeIf { it > 0 } ?: run { saveTask(task); 1 }
    }

    fun getStatusFlow(): Flow<Int> {
        // Counts jobs at status 1 and re-emits whenever tb_job changes.
        return getJobsFlowByStatus(1)
    }

    // --- Download Task Operations ---
    @Query("SELECT * FROM tb_download_task WHERE pkg_name = :pkgName ORDER BY `index` ASC")
    abstract fun getApkTasks(pkgName: String): List<DownloadTaskEntity>

    @Update
    abstract fun updateApkTask(task: DownloadTaskEntity): Int

    // --- Install Task Operations ---
    @Query("SELECT * FROM tb_install_task WHERE pkg_name = :pkgName ORDER BY `index` ASC")
    abstract fun getPatchTasks(pkgName: String): List<InstallTaskEntity>

    @Update
    abstract fun updatePatchTask(task: InstallTaskEntity): Int


    // --- Composite Operations ---

    @Transaction
    open fun saveTaskEntity(task: BaseEntity) {
        // Any BaseEntity that is neither subtype is ignored without error.
        when (task) {
            is DownloadTaskEntity -> saveApkTask(task)
            is InstallTaskEntity -> savePatchTask(task)
        }
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveTask(task: JobEntity)

    /**
     *  在一个事务内原子性地插入或更新一个任务及其所有子任务。
     *  适用于需要保持事务一致性的场景。
     */
    @Transaction
    open fun saveJobData(jobData: JobData) {
        // The job row is written before its children, and the @Transaction annotation rolls
        // everything back if any write throws.
        saveTask(jobData.job)
        jobData.tasks.forEach { saveTaskEntity(it) }
    }

    open fun queryJobData(pkgName: String): JobData? {
        val job = getTask(pkgName) ?: return null
        val tasks = mutableListOf<BaseEntity>()
        // Download tasks come before install tasks in the list, each group sorted by index.
        tasks.addAll(getApkTasks(pkgName))
        tasks.addAll(getPatchTasks(pkgName))
        return JobData(job, tasks)
    }

    fun getAllJobData(): List<JobData> {
        // mapNotNull drops ids whose job row is no longer found by the time queryJobData runs.
        return getAllJobIds().mapNotNull { queryJobData(it) }
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveApkTask(downloadTask: DownloadTaskEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun savePatchTask(task: InstallTaskEntity)

    /**
     *  观察正在运行的任务 id，并把每个能查到的任务转换为 DownloadInfo。
     *  出现异常时发射空列表。
     */
    fun runningJobInfo(): Flow<List<DownloadInfo>> {
        // Every new id list triggers a fresh queryJobData for each id, and ids without a job row
        // are skipped.
        return getRunningJobIdsFlow()
            .map { jobIds ->
                jobIds.mapNotNull { jobId ->
                    queryJobData(jobId)?.let { jobData ->
                        DownloadInfo(jobId).also { info ->
                            info.load(jobData)
                        }
                    }
                }.toMutableList()
            }
            .catch {
                // catch emits one empty list after the upstream fails, and then the flow
                // completes, so no later changes are observed.
                emit(mutableListOf())
            }
    }

    /**
     *  与 runningJobInfo 相同，但任务 id 来自 getPendingJobIdsFlow。
     *  出现异常时发射空列表。
     */
    fun runningJobInfo2(): Flow<List<DownloadInfo>> {
        // Ids here are jobs at status 0, ordered like the running list.
        return getPendingJobIdsFlow()
            .map { jobIds ->
                jobIds.mapNotNull { jobId ->
                    queryJobData(jobId)?.let { jobData ->
                        DownloadInfo(jobId).also { info ->
                            info.load(jobData)
                        }
                    }
                }.toMutableList()
            }
            .catch {
                emit(mutableListOf())
            }
    }
}
