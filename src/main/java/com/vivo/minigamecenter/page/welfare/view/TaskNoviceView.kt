/*
 * Shows a collapsible block of novice tasks, with a tappable header whose arrow and text switch
 * between expand and collapse. Data enters through bindTaskInfo, which passes the task info to the
 * summary view and the list view. On the first bind only, it decides whether the block starts
 * open, and each bind then applies that state without animation. Later taps animate the content
 * height between 0 and its measured height. The collapse animator is kept in a field so that a tap
 * to expand can stop a collapse that is still running.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.createSymbolDrawable
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.util.setRoundRadius
import com.vivo.minigamecenter.core.util.size14
import com.vivo.minigamecenter.page.welfare.bean.NovicePointTaskInfo
import com.vivo.minigamecenter.page.welfare.expose.CheckBottomExposureConstraintLayout
import com.vivo.minigamecenter.top.widget.RotateImageView
import app.util5.DisplayHelper

class TaskNoviceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : CheckBottomExposureConstraintLayout(context, attrs, defStyle) {
    private var statusText: TextView? = null
    private var contentLayout: LinearLayout? = null
    private var containerLayout: LinearLayout? = null
    private var contentView: NoviceTaskContentView? = null
    private var listView: TaskNoviceListView? = null
    private var arrowImage: RotateImageView? = null
    private var stateContainer: View? = null

    /**
     * Tracks the state the user sees; collapse and expand flip it before they animate, so a second
     * tap during an animation toggles against the new state.
     */
    private var isExpanded: Boolean = false
    /**
     * Stays true until the end of the first bindTaskInfo, so the initial open or closed choice is
     * made once and later binds keep whatever the user toggled.
     */
    private var firstBind = true
    /**
     * Notified by the expand animation when it ends.
     */
    var callback: Callback? = null

    init {
        // When the view is built in code rather than from XML, onFinishInflate does not run, so
        // the child fields stay null until initViews is called.
        LayoutInflater.from(context).inflate(R.layout.mini_welfare_view_task_novice, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearAnimation()
    }

    fun initViews() {
        statusText = findViewById(R.id.tv_state)
        contentLayout = findViewById(R.id.ll_content)
        containerLayout = findViewById(R.id.ll_container)
        contentView = findViewById(R.id.view_task_content)
        listView = findViewById(R.id.view_daily_list)
        arrowImage = findViewById<RotateImageView>(R.id.iv_arrow)?.apply {
            createSymbolDrawable(
                size14, 1062185, R.color.mini_welfare_color_arrow_right, R.drawable.mini_icon_arrow_up,
                weight = 7, isEnabled = true)
        }
        stateContainer = findViewById(R.id.state_container)
        // 设置样式
        containerLayout?.run {
            // Gives the card its module background colour and 18-size corner radius.
            setRoundRadius(
                DisplayHelper.getColorById(R.color.mini_welfare_card_module_bg),
                DisplayHelper.getPixelSizeById(R.dimen.mini_size_18)
            )
        }

        stateContainer?.apply {
            setOnClickListener {
                // The whole state container is the toggle target, not just the arrow.
                if (isExpanded) collapse() else expand()
            }
            setClickAnim()
        }

    }

    private fun updateContentHeight() {
        // Mode 0 is MeasureSpec.UNSPECIFIED, so measuredHeight is the full natural height of the
        // content.
        contentLayout?.let { it.measure(matchParentWidthSpec(it), View.MeasureSpec.makeMeasureSpec(0, 0)) }
        // A closed block keeps height 0, so re-measuring never reopens it.
        contentLayout?.layoutParams?.height = if (isExpanded) {
            contentLayout?.measuredHeight ?: 0
        } else {
            0
        }
        contentLayout?.requestLayout()
    }

    fun bindTaskInfo(novicePointTask: NovicePointTaskInfo) {
        contentView?.bindTaskInfo(novicePointTask)
        listView?.updateTasks(novicePointTask) { onListChanged() }

        if (firstBind) {
            // For example, a list holding one task with taskCompleteState 1 and pointReceiveState
            // 0 opens the block; an empty or null list gives false.
            isExpanded = novicePointTask.novicePointTaskList?.any { task ->
                task != null && task.taskCompleteState == 1 && task.pointReceiveState == 0  // null不展开
            } == true
            firstBind = false
        }

        // Only rotation, text and visibility are set here, with no height, so a later expand
        // measures from scratch.
        if (isExpanded) {
            arrowImage?.rotation = 0f
            statusText?.text = "收起"
            contentLayout?.visibility = View.VISIBLE
        } else {
            arrowImage?.rotation = 180f
            contentLayout?.visibility = View.GONE
            statusText?.text = "展开"
        }
    }
    private fun onListChanged() {
        // List changes that arrive before the first bind has finished are ignored; later ones
        // re-measure so an open block fits its new row count.
        if (!firstBind) {
            updateContentHeight()
        }
    }

    private fun collapse() {
        isExpanded = false
        arrowImage?.animateToEnd()
        animateCollapse(contentLayout)
        statusText?.text = "展开"
    }

    private fun expand() {
        isExpanded = true
        arrowImage?.animateToStart()
        animateExpand(contentLayout)
        statusText?.text = "收起"
    }


    /**
     * Cubic Bezier with control points (0.2, 0.15) and (0, 1), used by both directions.
     */
    private val interpolator = PathInterpolatorCompat.create(0.2f, 0.15f, 0f, 1f)

    private var collapseAnimator: ValueAnimator? = null

    private fun animateCollapse(view: View?) {
        if (view == null) return
        val currentHeight = view.layoutParams.height
        // An explicit height of 0 means the block is already closed; a negative layout constant
        // such as WRAP_CONTENT still animates.
        if (currentHeight == 0) return

        // Starts from measuredHeight, not layoutParams.height, so that a WRAP_CONTENT block has a
        // real pixel value to shrink from.
        collapseAnimator = ValueAnimator.ofInt(view.measuredHeight, 0).apply {
            addUpdateListener { valueAnimator ->
                val height = valueAnimator.animatedValue as Int
                view.layoutParams.height = height
                view.requestLayout()
            }
            // The end listener receives both the view and this layout.
            addListener(HideOnEndListener(view, this@TaskNoviceView))
            interpolator = this@TaskNoviceView.interpolator
            duration = 350L
            start()
        }
    }

    private fun animateExpand(view: View?) {
        view ?: return
        // A running collapse is stopped without hiding the view. Otherwise only a positive height
        // counts as open; zero or a negative layout constant lets the expand run.
        val collapsing = collapseAnimator?.isRunning == true
        collapseAnimator?.removeAllListeners()
        collapseAnimator?.cancel()
        collapseAnimator = null
        if (!collapsing && view.layoutParams.height > 0) return

        // The target height is measured before the height is reset. The view is then made visible
        // at height 0 (or its current height when a collapse was stopped) and grows from there.
        val startHeight = if (collapsing) view.layoutParams.height else 0
        view.measure(matchParentWidthSpec(view), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val targetHeight = view.measuredHeight
        view.layoutParams.height = startHeight
        view.visibility = View.VISIBLE

        // For example, if a collapse is stopped at 120 px and the content measures 300 px, the
        // height animates from 120 to 300 over 350 ms.
        ValueAnimator.ofInt(startHeight, targetHeight).apply {
            addUpdateListener { valueAnimator ->
                val height = valueAnimator.animatedValue as Int
                view.layoutParams.height = height
                view.requestLayout()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    // Runs only on a natural end, because a cancelled expand has its listeners
                    // removed first.
                    callback?.onTransitionEnd()
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
            interpolator = this@TaskNoviceView.interpolator
            duration = 350L
            start()
        }
    }

    // 获取 RecyclerView
    val recyclerView: RecyclerView?
        get() = listView?.recyclerView

    companion object

    /**
     * Lets the host react when an expand transition has finished.
     */
    interface Callback {
        fun onTransitionEnd()
    }
}
