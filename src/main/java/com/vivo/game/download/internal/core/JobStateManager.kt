/*
 * Keeps one shared registry of download jobs, their cached DownloadInfo objects and the download
 * and install workers, all keyed by package name, and publishes changes through shared flows.
 * replaceJobs fills the job map and marks the data loaded. onProgressChanged and onStateChanged
 * refresh the cached DownloadInfo from a JobData and emit it from an IO coroutine. Each map is
 * guarded by synchronizing on the map itself.
 */
package com.vivo.game.download.internal.core

import app.download.predownload.DownloadWorker
import app.download.predownload.InstallWorker2
import app.download.predownload.JobData
import com.vivo.game.download.DownloadInfo
import com.vivo.game.download.GameDownloader
import com.vivo.game.download.JobEvent
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * 作业状态管理器
 * 统一APP侧下载状态感知
 */
object JobStateManager {

    /**
     * 存放JobData列表
     */
    private val jobs = LinkedHashMap<String, JobData>()

    /**
     * 存放对应的DownloadInfo
     */
    private val downloadInfos = HashMap<String, DownloadInfo>(4)

    /**
     * 存放PackageName对应的Worker
     */
    private val workers = ConcurrentHashMap<String, DownloadWorker>(4)

    /**
     * 存放PackageName对应的二级Worker
     */
    private val secondaryWorkers = ConcurrentHashMap<String, InstallWorker2>(2)

    /**
     * 数据被初始化
     */
    @Volatile
    private var loaded = false

    /**
     * 下载信息更新事件
     * 业务侧收集该Flow以更新下载状态，如需在主线程中更新UI，需要手动切换到主线程
     */
    val downloadInfoFlow = MutableSharedFlow<DownloadInfo>()

    /**
     * 作业列表大小
     */
    val jobCountFlow = MutableSharedFlow<Int>(
        replay = 1,
        extraBufferCapacity = 1,
        BufferOverflow.DROP_OLDEST
    )

    /**
     * 下载事件被触发
     */
    val eventFlow = MutableSharedFlow<JobEvent>()

    @JvmStatic
    fun reportEvent(eventType: Int, pkgName: String) {
        // The emit runs in a GlobalScope IO coroutine so callers never suspend; eventFlow has no
        // replay, so an event emitted with no collector is lost.
        GlobalScope.launch(Dispatchers.IO) {
            eventFlow.emit(JobEvent(eventType, pkgName, GameDownloader.getPkgDownloadState(pkgName)))
        }
    }

    /**
     * 外部只可读取，不可修改
     */
    private val workersView: Map<String, DownloadWorker> = Collections.unmodifiableMap(workers)
    /**
     * Both views are live read-only wrappers, so readers see later adds and removes.
     */
    private val secondaryWorkersView: Map<String, InstallWorker2> =
        Collections.unmodifiableMap(secondaryWorkers)
    val packageNames = CopyOnWriteArraySet<String>()
    val latches =
        ConcurrentHashMap<String, CountDownLatch>(2)

    /**
     * A second worker for the same package replaces the first.
     */
    fun addWorker(worker: DownloadWorker) = synchronized(workers) {
        workers[worker.packageName] = worker

    }

    fun addSecondaryWorker(worker: InstallWorker2) = synchronized(secondaryWorkers) {
        secondaryWorkers[worker.packageName] = worker
    }

    fun getJobs(): List<JobData> = synchronized(jobs) {
        ArrayList(jobs.values)
    }

    /**
     * 外部只可读取，不可修改
     */
    fun getWorkers() = workersView

    /**
     * 外部只可读取，不可修改
     */
    fun getSecondaryWorkers() = secondaryWorkersView

    fun getJob(pkgName: String) = synchronized(jobs) {
        jobs[pkgName]
    }

    fun getOrCreateDownloadInfo(pkgName: String): DownloadInfo {
        // The lookup and insert share one lock, so concurrent callers for a package always get the
        // same instance.
        synchronized(downloadInfos) {
            val info = downloadInfos[pkgName]
            return if (info != null) {
                info
            } else {
                val created = DownloadInfo(pkgName)
                downloadInfos[pkgName] = created
                created
            }
        }
    }

    /**
     * 优先返回已缓存的DownloadInfo，否则根据作业数据临时创建
     */
    fun getDownloadInfo(pkgName: String): DownloadInfo? {
        synchronized(downloadInfos) {
            // The downloadInfos lock is released before the jobs lock is taken, so the two are
            // never held together.
            downloadInfos[pkgName]?.let { return it }
        }
        val job = synchronized(jobs) { jobs[pkgName] } ?: return null
        // This instance is built fresh and not cached, so later progress updates go to a different
        // object.
        return DownloadInfo(pkgName).apply { load(job) }
    }

    fun isLoaded() = loaded

    fun removeJob(job: JobData) {
        synchronized(jobs) {
            jobs.remove(job.pkgName)
        }
        packageNames.remove(job.pkgName)
        // jobCountFlow replays 1 and drops the oldest value, so tryEmit never fails and a late
        // collector gets the newest count.
        jobCountFlow.tryEmit(jobs.size)
    }

    fun removeWorker(worker: DownloadWorker) {
        synchronized(workers) {
            workers.remove(worker.packageName)
        }
    }

    fun removeSecondaryWorker(worker: InstallWorker2) {
        synchronized(secondaryWorkers) {
            secondaryWorkers.remove(worker.packageName)
        }
    }

    fun notifyJobCount() {
        jobCountFlow.tryEmit(jobs.size)
    }

    fun onProgressChanged(info: JobData) {
        val downloadInfo = getOrCreateDownloadInfo(info.pkgName)
        downloadInfo.load(info)
        GlobalScope.launch(Dispatchers.IO) {
            downloadInfoFlow.emit(downloadInfo)
        }
    }

    fun onStateChanged(info: JobData) {
        // 判断作业是否需要被删除
        if (info.status >= 200) {
            // A job at status 200 or above leaves the job map, but its cached DownloadInfo stays
            // and is still updated and emitted below with that final status.
            removeJob(info)
        }
        val downloadInfo = getOrCreateDownloadInfo(info.pkgName)
        downloadInfo.load(info)
        GlobalScope.launch(Dispatchers.IO) {
            downloadInfoFlow.emit(downloadInfo)
        }
    }

    fun replaceJobs(jobs: List<JobData>) {
        synchronized(this.jobs) {
            this.jobs.clear()
            // If two jobs share a pkgName, the later one wins but keeps the earlier one's place in
            // the insertion order.
            jobs.forEach { this.jobs[it.pkgName] = it }
        }
        // loaded is set only after the map is filled, so isLoaded returning true means a full
        // replacement has completed.
        loaded = true
        jobCountFlow.tryEmit(this.jobs.size)
    }

}
