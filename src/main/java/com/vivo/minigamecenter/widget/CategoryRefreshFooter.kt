/*
 * A load-more footer for the springkit nested-refresh layout that shows one of two texts and a
 * completion image. It stays hidden unless the showFooter callback returns true in e or g. In e
 * its alpha follows how far the content is translated, and f and h hide it again. updateHeaderText
 * sets the text and whether the image shows.
 */
package com.vivo.minigamecenter.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vivo.minigamecenter.R
import com.vivo.springkit.nestedScroll.nestedrefresh.LoadMoreFooterLayoutAdapter
import util.range.NumberUtils
import callback.ActionCallback
import kotlin.math.abs

class CategoryRefreshFooter : LoadMoreFooterLayoutAdapter {

    /**
     * All three constructors repeat the same steps: full-width params, inflate, start hidden, then
     * look up the two child views.
     */
    constructor(context: Context) : super(context) {
        layoutParams = android.widget.FrameLayout.LayoutParams(
            android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
            android.widget.FrameLayout.LayoutParams.WRAP_CONTENT
        )
        inflate(getContext(), R.layout.mini_game_category_refresh_layout, this)
        visibility = View.GONE
        // The lateinit views can only be found after inflate has added the layout, and
        // updateHeaderText throws if it runs before they are set.
        headerTextView = findViewById(R.id.category_header_text_view)
        completedImage = findViewById(R.id.loading_completed_image)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        layoutParams = android.widget.FrameLayout.LayoutParams(
            android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
            android.widget.FrameLayout.LayoutParams.WRAP_CONTENT
        )
        inflate(getContext(), R.layout.mini_game_category_refresh_layout, this)
        visibility = View.GONE
        headerTextView = findViewById(R.id.category_header_text_view)
        completedImage = findViewById(R.id.loading_completed_image)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        layoutParams = android.widget.FrameLayout.LayoutParams(
            android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
            android.widget.FrameLayout.LayoutParams.WRAP_CONTENT
        )
        inflate(getContext(), R.layout.mini_game_category_refresh_layout, this)
        visibility = View.GONE
        headerTextView = findViewById(R.id.category_header_text_view)
        completedImage = findViewById(R.id.loading_completed_image)
    }

    override fun a() {}

    override fun b() {}

    override fun c() {}

    override fun d() {}

    /**
     * Visibility is checked again on every call, so showFooter can hide the footer partway through
     * a drag.
     */
    override fun e(translationY: Int, mIsDrag: Boolean, mShouldTriggerLoadMore: Boolean, mIsLoadMore: Boolean) {
        // A null showFooter makes the comparison false, so the footer stays GONE.
        visibility = if (showFooter?.invoke() == true) View.VISIBLE else View.GONE
        // abs makes upward and downward travel count the same. With a measuredHeight of 60, a
        // translationY of -30 gives 0.5 and -120 gives 2.0 before the 1.0f bound is applied.
        alpha = NumberUtils.atMost(
            if (translationY == 0) 0f else abs(translationY) * 1.0f / measuredHeight,
            1.0f
        )
    }

    override fun f() {
        visibility = View.GONE
    }

    /**
     * Same rule as in e: the footer is shown only when showFooter returns true.
     */
    override fun g() {
        visibility = if (showFooter?.invoke() == true) View.VISIBLE else View.GONE
    }

    override fun h() {
        visibility = View.GONE
    }

    /**
     * Asked by e and g whether the footer may show. Leaving it null keeps the footer hidden.
     */
    var showFooter : ActionCallback<Boolean>? = null
    private lateinit var headerTextView : TextView
    private lateinit var completedImage : ImageView
    /**
     * A null headerText is passed straight to TextView. The image is hidden with GONE, which also
     * frees its layout space.
     */
    fun updateHeaderText(headerText : String?, showCompletedImage : Boolean) {
        headerTextView.text = headerText
        completedImage.visibility = if (showCompletedImage) View.VISIBLE else View.GONE
    }

    companion object {
    }
}
