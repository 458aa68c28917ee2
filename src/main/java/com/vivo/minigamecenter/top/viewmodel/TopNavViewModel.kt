/*
 * Holds tab navigation requests: selectSubTab emits a TopTabTarget from a coroutine into a shared
 * flow that replays the latest target to new collectors. hasTarget inspects that replayed value
 * and clearTargetCache drops it.
 */
package com.vivo.minigamecenter.top.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class TopNavViewModel : ViewModel() {

    // 1. 事件通道 (Event Bus)：用于触发跳转动作
    // replay = 1：UI 重建后重新订阅时，仍能收到最近一次跳转信号
    private val targets = MutableSharedFlow<TopTabTarget>(replay = 1)
    val targetsFlow: SharedFlow<TopTabTarget> = targets.asSharedFlow()

    /**
     * 清除触发信号的缓存。
     */
    fun clearTargetCache() {
        // Only later collectors are affected; active ones have already received the value.
        targets.resetReplayCache()
    }

    /**
     * 检查当前事件通道是否存在待消费的触发信号。
     */
    fun hasTarget(): Boolean {
        return targets.replayCache.isNotEmpty()
    }

    /**
     * 设置深度链接跳转目标
     *
     * @param id 导航ID
     * @param name 导航名称
     */
    fun selectSubTab(id: String?, name: String?) {
        viewModelScope.launch {
            // Each target gets a fresh timestamp, so repeating the same id and name yields unequal
            // objects.
            targets.emit(
                TopTabTarget(
                    id = id,
                    name = name
                )
            )
        }
    }
}
