/*
 * Tracks which rows of a bound list, or this layout itself when there is no list, become mostly
 * visible according to ExposureReporter.isMostlyVisible, and reports each newly visible row's data
 * once per stretch of visibility. A provider bound with autoAttachScroll gets a RecyclerView
 * listener that calls checkExposureOnIdle when scrolling goes idle, which then calls onAttach to
 * record keys, report rows and drop keys that leave view. onDetach2 resets the exposure record.
 */
package com.vivo.minigamecenter.core.utils.exposure.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import contracts.ExtraInfo as ExposureExtras
import contracts.Lifecycle2
import contracts.ListContainer
import exposure.ExposureReporter
import app.ui2.ListUtils

open class ExposureRelativeLayout @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), Lifecycle2{

    /**
     * Keys of rows currently counted as exposed; a key is removed once its view is no longer
     * mostly visible, so the row can be reported again.
     */
    private val exposedKeys = mutableListOf<String>()
    /**
     * Keys already passed to setItems; nothing here removes them, so setItems runs at most once
     * per key.
     */
    private val reportedKeys = mutableListOf<String>()

    private var provider: ListContainer? = null

    /**
     * 绑定数据提供者
     * @param provider 数据提供者实例
     * @param autoAttachScroll 是否自动注册 RecyclerView 滑动监听
     */
    fun bindProvider(
        provider: ListContainer?,
        autoAttachScroll: Boolean
    ) {
        this.provider = provider
        if (autoAttachScroll) {
            // A listener is only added when the container is a RecyclerView at the moment of
            // binding.
            attachScrollListener()
        }
    }

    /**
     * 注册 RecyclerView 滑动监听，停止滑动时检查曝光
     */
    private fun attachScrollListener() {
        val container = provider?.getContainer() ?: return
        (container as? RecyclerView)?.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkExposureOnIdle()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
        })
    }

    /**
     * 空闲状态检查曝光
     */
    fun checkExposureOnIdle() {
        // Does nothing without a container, so idle checks only cover list rows.
        if (provider?.getContainer() != null) {
            onAttach() // 托管给 onAttach 处理曝光逻辑（统一曝光入口）
        }
    }


    override fun onAttach() {
        // 数据提供者非空校验
        val currentProvider: ListContainer = provider ?: return
        // 容器可为空，为空时按自身判断曝光
        val container = currentProvider.getContainer()
        // 曝光额外信息非空校验
        val extras: ExposureExtras = currentProvider.getExtras() ?: return

        // With no container, the layout itself counts as row 0, keyed by its title or "0".
        if(container == null) {

            val view = this
            val isMostlyVisible = ExposureReporter.isMostlyVisible(view)
            val title = currentProvider.getTitle(0)
            val listData = currentProvider.getRowItems(0)
            val key = if (title.isNullOrEmpty()) "0" else title
            val isEnabled = extras.isEnabled()
            val nullOrEmpty = ListUtils.isNullOrEmpty(listData)
            // The row is skipped only when extras are disabled and the row has no data; enabled
            // extras still report an empty list.
            if(!isEnabled && nullOrEmpty) return

            if (isMostlyVisible && !exposedKeys.contains(key)) {
                // 加曝光列表
                exposedKeys.add(key)
                // 上报曝光
                ExposureReporter.getInstance().addExposure(extras, listData ?: emptyList())
            }
            if (!isMostlyVisible) {
                // 从曝光列表移除
                exposedKeys.remove(key)
            }

        } else {
            // 遍历子视图，筛选并加入待上报列表
            for (i in 0 until container.childCount) {

                val child = container.getChildAt(i)

                // Child i maps to adapter position start + i. For example, the first visible
                // position 5 plus child 1 gives row 6, keyed "6" when untitled.
                val start = ((container as? RecyclerView)?.layoutManager as? LinearLayoutManager)
                    ?.findFirstVisibleItemPosition() ?: 0
                val title = currentProvider.getTitle(i + start)
                val listData = currentProvider.getRowItems(i + start)
                val key = if (title.isNullOrEmpty()) "${i + start}" else title
                val isEnabled = extras.isEnabled()
                val nullOrEmpty = ListUtils.isNullOrEmpty(listData)
                if(!isEnabled && nullOrEmpty) continue
                val isMostlyVisible = ExposureReporter.isMostlyVisible(child)

                if (isMostlyVisible && !exposedKeys.contains(key)) {
                    // 加曝光列表
                    exposedKeys.add(key)
                    // 上报曝光
                    ExposureReporter.getInstance().addExposure(extras, listData ?: emptyList())
                }
                // 首次可见时把条目交给数据提供者
                if (isMostlyVisible && !reportedKeys.contains(key)) {
                    reportedKeys.add(key)
                    currentProvider.setItems(listData ?: emptyList())
                }
                // Removing the key lets the row be reported again when it reappears.
                if (!isMostlyVisible) {
                    // 从曝光列表移除
                    exposedKeys.remove(key)
                }
            }
        }
    }

    // 清空已曝光记录
    override fun onDetach2() {
        // reportedKeys is not cleared, so setItems is not repeated for rows it has already
        // received.
        if (provider == null) return
        exposedKeys.clear()
    }

    /**
     * Binds without registering a scroll listener.
     */
    fun setDataProvider(provider: ListContainer?) {
        // 调用统一的注册方法（autoAttachScroll 传 false，手动控制滑动监听）
        bindProvider(provider, false)
    }
}
