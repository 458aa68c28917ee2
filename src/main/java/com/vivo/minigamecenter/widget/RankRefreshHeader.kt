/*
 * A refresh header view that inflates a layout holding a hint text and a progress bar, starts
 * hidden, and reacts to callbacks from its base adapter only by changing its own visibility or
 * alpha. All three constructors run the same setup, so the view is ready whichever one is used.
 */
package com.vivo.minigamecenter.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.torviria.widget.components.progress.VProgressBar
import com.vivo.minigamecenter.R
import com.vivo.springkit.nestedScroll.nestedrefresh.RefreshHeaderLayoutAdapter

class RankRefreshHeader : RefreshHeaderLayoutAdapter {
    constructor(context: Context) : super(context) {
        // Full width and content height are set before inflating, and the layout is inflated
        // straight into this view.
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        View.inflate(context, R.layout.mini_game_category_rank_refresh_layout, this)
        // The header stays hidden until g makes it visible.
        visibility = View.GONE

        // These lookups only work after inflate has attached the layout; the later !! throws if
        // the progress view is missing.
        mHintTextView = findViewById(R.id.category_header_text_view)
        mProgressBar = findViewById(R.id.progress)
        mProgressBar!!.X(context, R.style.mini_progressBar)
    }

    /**
     * The XML inflater calls this constructor, so it repeats the setup.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        View.inflate(context, R.layout.mini_game_category_rank_refresh_layout, this)
        visibility = View.GONE

        mHintTextView = findViewById(R.id.category_header_text_view)
        mProgressBar = findViewById(R.id.progress)
        mProgressBar!!.X(context, R.style.mini_progressBar)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
            layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            )
            View.inflate(context, R.layout.mini_game_category_rank_refresh_layout, this)
            visibility = View.GONE

            mHintTextView = findViewById(R.id.category_header_text_view)
            mProgressBar = findViewById(R.id.progress)
            mProgressBar!!.X(context, R.style.mini_progressBar)
    }

    /**
     * Assigned in every constructor; protected so subclasses can reach them.
     */
    protected var mHintTextView: TextView? = null
    protected var mProgressBar: VProgressBar? = null



    /**
     * No action here.
     */
    override fun a() {

    }

    override fun b() {

    }

    override fun c() {
        visibility = View.GONE
    }

    override fun e(`val`: Int, isRefreshing: Boolean, isEnd: Boolean, isPreview: Boolean) {
        // Alpha is val divided by measured height, capped at 1; with height 100, val 50 gives 0.5
        // and val 250 gives 1. The zero check avoids 0/0 producing NaN before measurement.
        alpha = (if (`val` == 0) 0f else `val` * 1.0f / measuredHeight).coerceAtMost(1.0f)
    }

    override fun f() {
        visibility = View.GONE
    }

    override fun g() {
        visibility = View.VISIBLE
    }

    override fun h() {
        visibility = View.GONE
    }

    /**
     * A null hint shows empty text.
     */
    fun setHintText(hintText: String?) {
        mHintTextView!!.text = hintText
    }
}
