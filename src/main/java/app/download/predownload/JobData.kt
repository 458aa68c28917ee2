/*
 * Holds a job entity and its ordered task list, and tracks the index of the next task, which
 * InstallWorker2 reads through currentTask and moves with advanceTask. status and control lock on
 * the job entity, while currentTask, advanceTask and setWorkDir lock on this object, so the two
 * groups don't exclude each other. The constructor sets the index and the job's byte and size
 * totals from the tasks' saved state.
 */
package app.download.predownload

import com.vivo.game.download.internal.db.BaseEntity
import com.vivo.game.download.internal.db.DownloadTaskEntity
import com.vivo.game.download.internal.db.JobEntity

/**
 * 运行时 Job 快照。
 * job 的状态与控制位读写通过 synchronized(job) 保护。
 */
class JobData(
    /** 核心数据实体 */
    val job: JobEntity,
    /** 关联的子任务列表 */
    val tasks: MutableList<BaseEntity>
) {
    /** 包名（不可变，缓存） */
    val pkgName: String = job.pkgName

    /**
     * 当前正在执行的 Task 索引。
     * @Volatile 确保跨线程立即可见。
     */
    @Volatile
    var currentIndex: Int = 0

    var totalTime: Long = 0

    /**
     * Becomes null once the index passes the end of the list, which ends InstallWorker2's loop.
     */
    val currentTask: BaseEntity?
        @Synchronized get() = if (currentIndex >= tasks.size) null else tasks[currentIndex]

    init {
        initCurrentIndex()
        computeTotals()
    }

    fun getWorkDir() = job.workDir

    @Synchronized
    fun setWorkDir(workDir: String?) {
        job.workDir = workDir
    }

    var status: Int
        get() = synchronized(job) { job.status }
        set(status) = synchronized(job) {
            job.status = status
        }

    var control: Int
        get() = synchronized(job) { job.control }
        set(control) = synchronized(job) {
            job.control = control
        }

    @Synchronized
    fun advanceTask() {
        currentIndex++
    }

    /**
     * Only tasks with a nonzero type below 60 and a status other than 100 are counted, and each is
     * cast to DownloadTaskEntity. Their currentBytes are summed into job.currentBytes and their
     * fileSize into job.totalTime.
     */
    fun computeTotals() {
        var total: Long = 0
        var totalTime: Long = 0
        for (taskEntity in tasks) {
            if (taskEntity.taskType != 0
                && taskEntity.status != 100
                && taskEntity.taskType < 60) {
                total += (taskEntity as DownloadTaskEntity).currentBytes
                totalTime += taskEntity.fileSize
            }
        }
        job.currentBytes = total
        job.totalTime = totalTime
    }

    /**
     * Counts the leading tasks with status 20 or more. Statuses [20, 20, 5, 20] give index 2, so
     * work resumes at the first unfinished task even if later ones are done.
     */
    fun initCurrentIndex() {
        var current = 0
        for (task in tasks) {
            if (task.status < 20) break
            current++
        }
        currentIndex = current
    }

    /**
     * 存在补丁任务时，以 totalTime - 补丁大小 + apkSize 更新 gameSize。
     */
    fun updateSizeWithPatch() {
        // For example, job.totalTime 500, patch fileSize 100 and apkSize 800 give gameSize 1200;
        // nothing changes when there is no type-20 task.
        val patchTask = tasks.firstOrNull { it.taskType == 20 }
        if (patchTask != null) {
            patchTask as DownloadTaskEntity
            job.gameSize = job.totalTime - patchTask.fileSize + job.apkSize
        }
    }

    override fun toString(): String {
        return buildString {
            append("JobData(pkgName='").append(pkgName)
            append("', taskCount=").append(tasks.size)
            append(", currentTask=").append(currentTask?.taskType)
            append(", status=").append(status)
            append(", control=").append(control)
            append(", workDir=").append(getWorkDir())
            append(')')
        }
    }
}
