/*
 * A refresh header for the springkit nested-refresh layout that shares its layout file with the
 * category footer. It starts hidden, g makes it visible, and c, f and h hide it. e fades it in
 * proportion to the drag distance. updateHeaderText and setIconScaleY change the text and the
 * completion image once the constructors have bound them.
 */
package com.vivo.minigamecenter.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vivo.minigamecenter.R
import com.vivo.springkit.nestedScroll.nestedrefresh.RefreshHeaderLayoutAdapter
import util.range.NumberUtils

class CategoryRefreshHeader : RefreshHeaderLayoutAdapter {

    /**
     * Each constructor inflates the shared refresh layout before it binds the lateinit views.
     * Calling updateHeaderText or setIconScaleY any earlier would throw.
     */
    constructor(context: Context) : super(context) {
        layoutParams = android.widget.FrameLayout.LayoutParams(
            android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
            android.widget.FrameLayout.LayoutParams.WRAP_CONTENT
        )
        inflate(getContext(), R.layout.mini_game_category_refresh_layout, this)
        visibility = View.GONE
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

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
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

    override fun c() {
        visibility = View.GONE
    }

    private lateinit var headerTextView : TextView
    private lateinit var completedImage : ImageView
    fun updateHeaderText(headerText : String?, showCompletedImage : Boolean) {
        headerTextView.text = headerText
        completedImage.visibility = if (showCompletedImage) View.VISIBLE else View.GONE
    }

    /**
     * Unlike the footer, no abs is applied, so the ratio keeps its sign. With a measuredHeight of
     * 80, a translationY of 40 gives 0.5 and -40 gives -0.5.
     */
    override fun e(translationY: Int, mIsDrag: Boolean, mShouldTriggerRefresh: Boolean, mIsRefresh: Boolean) {
        alpha = NumberUtils.atMost(
            if (translationY == 0) 0f else translationY * 1.0f / measuredHeight,
            1.0f
        )
    }

    override fun f() {
        visibility = View.GONE
    }

    /**
     * Only g shows the header. e changes alpha alone, so the header stays GONE until g runs.
     */
    override fun g() {
        visibility = View.VISIBLE
    }

    override fun h() {
        visibility = View.GONE
    }
    /**
     * Scales only the completion image vertically and leaves the text and the header itself as
     * they are.
     */
    fun setIconScaleY(scaleY: Float) {
        completedImage.scaleY = scaleY
    }
}
