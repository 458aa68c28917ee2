/*
 * Listens for SDK task events. Only onReceivePoints acts: a positive point change triggers a
 * points query, right away for a synchronous receive, or after one second on GlobalScope
 * otherwise. The queried total is only logged.
 */
package com.vivo.minigamecenter.pointsdk

import com.vivo.pointsdk.PointSdk
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.PointTaskListener
import com.vivo.ic.VLog

//SDK任务回调
class PointSdkTaskImpl: PointTaskListener {

    /**
     * Holds only the latest delayed query. A new launch replaces the reference without cancelling
     * the earlier job.
     */
    private var job: Job? = null

    override fun onTaskProgress() {
        VLog.d("PointSdkTaskImpl","onTaskProgress")
    }

    override fun onReceivePoints(deltaPoints: Long, isSyncReceive: Boolean) {
        VLog.d("PointSdkTaskImpl","onReceivePoints deltaPoints=$deltaPoints, isSyncReceive=$isSyncReceive")

        //deltaPoints 变动的积分
        if(deltaPoints <= 0) {
            // A zero or negative delta stops here, so no query is made.
            return
        }
        //isSyncReceive 是否同步领取
        if(isSyncReceive) {
            //SDK回调的刷新，直接用查询接口
            queryUserPoints2()
        } else {
            //异步领取时延迟后再查询
            job = GlobalScope.launch {
                // The wait is 1000 ms before querying.
                delay(1000)
                queryUserPoints2()
            }
        }
    }

    override fun onTaskComplete() {
        VLog.d("PointSdkTaskImpl","onTaskComplete")
    }

    //SDK 查询用户积分
    private fun queryUserPoints2() {
        // The total arrives later through the SDK callback, not as a return value.
        PointSdk.getInstance().queryUserPoints { points ->
            onPointsQueried(points)
        }
    }
    //SDK 查询用户积分回调
    private fun onPointsQueried(points: Long) {
        VLog.d("PointSdkTaskImpl","onReceivePoints queryUserPoints points=$points")
    }

}
