/*
 * Provides a search header made of a status-bar spacer, a VToolbar with a back button and a styled
 * VSearchView2 that reports to this view as its SearchListener. Typed text and submissions are
 * forwarded to an OnSearchKeyListener. The search button is enabled when there is text or when the
 * hint differs from the default hint. getSearchText falls back to the hint for blank input and
 * records that in isEmptyQuery, which the submit callback reads. defaultHint is loaded only after
 * the search view is set up, and isExiting, set by the back key, stops an emptied field from
 * restoring the default hint.
 */
package com.vivo.minigamecenter.widgets.header

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.text.SpannableString
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.torviria.core.utils.VRoundedCornerDrawable
import com.torviria.core.utils.VStatusBarUtils
import com.torviria.widget.toolbar.VToolbar
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.core.util.ActivityUtils2
import com.vivo.minigamecenter.core.util.SymbolDrawUtils
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.widgets.search.VSearchView2
import androidx.core.content.ContextCompat
import toolbar.Action
import app.resources.R.color as ColorRes
import app.resources.DrawableIds
import app.resources.R.id as IdRes
import app.resources.R.layout as LayoutRes
import app.resources.R.string as StringRes

class MiniSearchView : ConstraintLayout, VSearchView2.SearchListener, Action {
    private var statusBarView: View? = null

    private var toolbar: VToolbar? = null

    private var searchView: VSearchView2? = null
    /**
     * Last hint applied through the setters; resetSearch restores it after clearing the text.
     */
    private var searchHint: SpannableString? = null
    private var defaultHint: String? = null

    private var searchKeyListener : OnSearchKeyListener? = null
    /**
     * Written by getSearchText as a side effect and passed along with the submitted text.
     */
    private var isEmptyQuery = false
    private var isExiting : Boolean = false

    var onStatusBarClickListener: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, def: Int) : super(context, attrs, def) {
        initView()
    }

    private fun initView() {

        inflate(context, LayoutRes.widgets_extended_header_title_view_search2, this)
        initStatusBar()
        initToolbar()
        initSearchView()

        // Loaded after initSearchView, so defaultHint is still null while the search view is being
        // styled.
        defaultHint = context.getString(StringRes.mini_widgets_search_hint)
    }

    private fun initStatusBar() {
        statusBarView = findViewById(IdRes.status_bar)
        statusBarView?.apply {
            layoutParams?.height = VStatusBarUtils.getStatusBarHeight(context)
            layoutParams = layoutParams
        }
    }

    private fun initToolbar() {
        toolbar = findViewById(IdRes.toolbar)
        toolbar?.setViewBlurEnabled(false)
        toolbar?.setNavigationStyle(2, true)
        toolbar?.setVToolBarHeightType(60)

        toolbar?.setNavigationIcon(3859)
        // Back navigation happens only when the context is an Activity; the hardware back key is
        // handled separately in dispatchKeyEvent.
        toolbar?.setNavigationOnClickListener {
            (context as? Activity)?.onBackPressed()
        }
    }

    /**
     * Each call adds another scroll listener. The divider shows once the list has scrolled away
     * from its top, since canScrollVertically(-1) is true only while it can still scroll up.
     */
    fun bindScrollDivider(view: RecyclerView?) {
        view?.apply {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    setTitleDividerVisibility(recyclerView.canScrollVertically(-1))
                }
            })
        }
    }

    fun setTitleDividerVisibility(isVisible: Boolean) {
        toolbar?.setTitleDividerVisibility(isVisible)
    }

    /**
     * 重置搜索部件状态
     */
    fun resetSearch() {
        // Restores searchHint rather than defaultHint, so a custom hint survives the reset. The
        // button is disabled whatever that hint is.
        searchView?.setSearchText("")
        searchView?.setSearchHint(searchHint)
        searchView?.getSearchButton()?.isEnabled = false
    }

    fun expandSearch() {
        searchView?.requestEditFocus()
    }

    fun collapseSearch() {
        searchView?.resetSearch()
    }

    /**
     * 初始化搜索部件
     */
    fun initSearchView() {
        searchView =
            findViewById<VSearchView2>(IdRes.search_view)?.apply {
                setSearchContentBackground(
                    VRoundedCornerDrawable(
                        systemRadius,
                        ColorUtils.getColorFromResource(ColorRes.mini_widgets_torviria_vsearchview_2_content_background_color_rom13_0)
                    )
                )
                setSearchIndicatorIcon(
                    SymbolDrawUtils.createSymbolDrawable(
                        this,
                        SymbolDrawUtils.getSize16(),
                        1060873,
                        ColorRes.mini_widgets_search_icon_color,
                        DrawableIds.mini_widget_search_icon_small,
                        0,
                        5,
                        true, null, false
                    )
                )
                setClearIcon(ContextCompat.getDrawable(context, DrawableIds.mini_widgets_clear))
            }

        searchView?.setSearchButtonTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        MiniGameFontUtils.applyFontLimit(context, searchView?.getSearchButton(), 6)
        searchView?.setSearchContentMarginStart(0)

        val colorId = ColorRes.mini_widgets_secondary_color
        val color = ColorUtils.getColorFromResource(colorId)
        searchView?.apply {
            // The focused and default states share one color, so the cursor looks the same with or
            // without focus.
            setCursorTint(
                ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_focused), intArrayOf()),
                    intArrayOf(color, color)
                ), PorterDuff.Mode.SRC_IN
            )

            setSearchButtonTextColor(
                ColorStateList(
                    arrayOf(intArrayOf()),
                    intArrayOf(
                        ColorUtils.getColorFromResource(colorId)
                    )
                )
            )

            // Registering here routes the search view's focus, text and clear events to the
            // overrides below.
            setSearchListener(this@MiniSearchView)
        }
    }

    /**
     * Runs onStatusBarClickListener if one is set; it does not trigger navigation.
     */
    override fun perform() {
        onStatusBarClickListener?.invoke()
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Only the press of the back key is handled. The exit flag is set first, so any later
        // emptying of the text no longer resets the hint. Then the activity is finished and the
        // event is consumed. Every other event goes to the default dispatch.
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            isExiting = true
            ActivityUtils2.getActivity(context)?.finish()
            return true
        }

        return super.dispatchKeyEvent(event)
    }

    fun setTitle(title: String) {
        // Switches the header to title mode by hiding the search field; nothing here shows it
        // again.
        searchView?.visibility = View.GONE
        toolbar?.setTitle(title)
    }

    /**
     * 获取输入框的文字
     *
     * @return 不为空返回输入框文本，否则返回hint
     */
    private fun getSearchText(): String? {
        // Blank input falls back to the trimmed hint. For "  abc " it returns "  abc " untrimmed
        // and sets isEmptyQuery false. For "   " it returns the hint and sets isEmptyQuery true.
        // The result is null when there is no search view or no hint.
        val searchText = searchView?.getSearchText()
        val lastQuery = searchText?.trim()
        return if (!TextUtils.isEmpty(lastQuery)) {
            isEmptyQuery = false
            searchText
        } else {
            isEmptyQuery = true
            searchView?.getSearchEdit()?.hint?.toString()?.trim()
        }
    }

    /*
     * -----------Function About SearchListener Part-----------
     *      */

    override fun onSearchIconClicked() {
    }

    override fun onSearchFocusLost() {
        val searchText = getSearchText() ?: return
        // A result equal to defaultHint, whether typed or taken from the hint, is not submitted;
        // anything else goes out with isQuery false.
        if (searchText == defaultHint) return
        searchKeyListener?.onSearchSubmitted(searchText, isEmptyQuery, false)
    }

    override fun onSearchTextChanged(text: String) {
        // Emptied text disables the button and restores defaultHint, replacing any custom hint.
        // Because that hint equals defaultHint, setSearchHint leaves the button disabled.
        if(!TextUtils.isEmpty(text))
            searchView?.getSearchButton()?.isEnabled = true
        else {
            searchView?.getSearchButton()?.isEnabled = false
            if(!isExiting)
                setSearchHint(defaultHint)

        }
        searchKeyListener?.onTextChanged(text)
    }

    override fun onSearchLongClick(): Boolean = false

    override fun onSearchTextCleared() {
        searchView?.getSearchButton()?.isEnabled = false
    }

    fun setSearchContentBackground(backgroundId: Int) {
        searchView?.setSearchContentBackground(ContextCompat.getDrawable(context, backgroundId))
    }

    /**
     * 设置搜索提示语
     *
     * @param hint      String
     */
    fun setSearchHint(hint: String?) {
        // Null becomes an empty hint. The button is enabled when the hint differs from
        // defaultHint. For example, a hint "puzzle" enables it, and blank input then yields
        // "puzzle" from getSearchText.
        searchHint = SpannableString(hint ?: "")
        searchView?.setSearchHint(searchHint)
        searchView?.getSearchButton()?.isEnabled = !TextUtils.equals(searchHint, defaultHint)

    }

    /**
     * 设置搜索提示语
     *
     * @param hint      SpannableString
     */
    fun setSearchHint(hint: SpannableString?) {
        searchHint = hint
        searchView?.setSearchHint(searchHint)
        // Same rule as the String overload; TextUtils.equals compares characters, so a
        // SpannableString with the default text counts as equal.
        searchView?.getSearchButton()?.isEnabled = !TextUtils.equals(searchHint, defaultHint)
    }

    fun setSearchText(query: String) {
        searchView?.setSearchText(query)
    }

    fun setSearchRightColor(color: Int) {
        searchView?.setSearchButtonTextColor(ColorStateList.valueOf(color))
    }

    fun setOnSearchKeyChangedListener(searchKeyListener: OnSearchKeyListener?){
        this.searchKeyListener = searchKeyListener
    }

    interface OnSearchKeyListener {
        fun onTextChanged(content : CharSequence)

        fun onSearchSubmitted(content : String, isEmptyQuery: Boolean, isQuery: Boolean)
    }
}
