/*
 * A card header row with a title, an optional left icon and a trailing CardHeaderViewMore.
 * initView always inflates the layout and looks up the children first. The constructors that take
 * attributes then apply XML attributes on top, and code can later overwrite the title and icons
 * through bindData or the setters. Every child reference is nullable, so each access tolerates a
 * layout that lacks that child.
 */
package com.vivo.minigamecenter.common.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.gamestart.DimenIds
import app.gamestart.PrivoLixIds
import app.gamestart.PrivoLixLayout
import app.gamestart.StyleableIds
import app.image.ImageLoader
import app.util5.DisplayHelper
import accessibility.setDescription
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.utils.NotProguard
import com.vivo.minigamecenter.reslibs.MiniGameTextView

class CardHeaderView : ConstraintLayout {

    private var mTitleView: MiniGameTextView? = null

    private var mLeftIconView: ImageView? = null

    private var mMoreView: CardHeaderViewMore? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
        // Must follow initView, since applyAttributes writes into the child views it looks up; the
        // one-argument constructor has no attributes to apply.
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView()
        applyAttributes(attrs)
    }

    private fun initView() {
        View.inflate(context, PrivoLixLayout.mini_common_card_header, this)
        val horizontalPadding = DisplayHelper.getPixelSizeById(DimenIds.mini_page_margin)
        setPadding(horizontalPadding, 0, horizontalPadding, 0)
        mTitleView = findViewById(PrivoLixIds.tv_title)
        mLeftIconView = findViewById(PrivoLixIds.iv_icon)
        mMoreView = findViewById(PrivoLixIds.ll_more)
        mTitleView?.setHanYiTypeface(65)
        setClickAnim(mMoreView)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }
        val styleable =
            context.theme.obtainStyledAttributes(attrs, StyleableIds.CardHeaderView, 0, 0)
        val leftIconId = styleable.getResourceId(StyleableIds.CardHeaderView_leftIcon, 0)
        // A missing attribute yields 0, in which case the icon keeps whatever visibility the
        // layout gives it.
        if (leftIconId != 0) {
            mLeftIconView?.visibility = View.VISIBLE
            mLeftIconView?.setImageResource(leftIconId)
        }
        val rightIconId = styleable.getResourceId(StyleableIds.CardHeaderView_rightIcon, 0)
        // Passed through even when 0, because setIcon in CardHeaderViewMore ignores 0 and keeps
        // the default arrow.
        mMoreView?.setIcon(rightIconId)
        val leftText = styleable.getString(StyleableIds.CardHeaderView_leftText)
        // An empty or absent leftText keeps the layout's title text; setText likewise ignores a
        // null rightText.
        if (!TextUtils.isEmpty(leftText)) {
            mTitleView?.text = leftText
        }
        val rightText = styleable.getString(StyleableIds.CardHeaderView_rightText)
        mMoreView?.setText(rightText)
        mTitleView?.let { setDescription(it, it.text) }
        // The typed array is recycled only after every value has been read.
        styleable.recycle()
    }

    fun bindData(viewData: ViewData) {
        // A null title clears the text. A null leftIconUrl hides the icon; otherwise the icon is
        // loaded with leftIconDefaultRes, which is -1 unless given.
        mTitleView?.text = viewData.title
        if (viewData.leftIconUrl == null) {
            mLeftIconView?.visibility = View.GONE
        } else {
            mLeftIconView?.visibility = View.VISIBLE
            ImageLoader.loadImageWithSize(
                this.rootView.context,
                mLeftIconView,
                viewData.leftIconUrl,
                viewData.leftIconDefaultRes
            )
        }
    }

    fun hideMoreView() {
        mMoreView?.visibility = View.GONE
    }

    fun getMoreView(): CardHeaderViewMore? = mMoreView

    fun setLeftIcon(drawable: Drawable?) {
        // A null drawable is ignored, so the icon keeps its current state rather than being
        // hidden.
        drawable?.let {
            mLeftIconView?.visibility = View.VISIBLE
            mLeftIconView?.setImageDrawable(it)
        }
    }

    fun setOnMoreClickListener(moreClickAction: (() -> Unit)) {
        // Replaces any earlier listener on the more view; the action receives no arguments.
        mMoreView?.setOnClickListener(View.OnClickListener {
            moreClickAction()
        })
    }

    fun setRightIcon(drawable: Drawable?) {
        drawable?.let {
            mMoreView?.setRightIcon(it)
        }
    }

    @NotProguard
    data class ViewData(
        val title: String? = null,
        val leftIconUrl: String? = null,
        val leftIconDefaultRes: Int = -1
    )
}
