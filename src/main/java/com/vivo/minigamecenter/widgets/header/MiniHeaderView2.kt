/*
 * Builds a scroll-aware page header around a toolbar, a status-bar spacer and a background view,
 * inflated by initViews from every constructor, so it also works when created in code. Menu items
 * are registered with an action in menuClickActions, and a single toolbar listener dispatches each
 * click by item id. One badge drawable is created lazily and shared by all badged items, which
 * badgedMenuItemIds tracks so the drawable can be released when none remain. updateHeaderAlpha
 * takes one alpha, typically driven by scrolling, and fans it out to the divider, background,
 * title, highlight, navigation button and status bar contrast. bindScrollListener ties the divider
 * to whether a RecyclerView has left its top.
 */
package com.vivo.minigamecenter.widgets.header

import accessibility.ScrollHelper
import accessibility.announceResource
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.badge.util.BadgeUtils
import com.torviria.core.utils.VStatusBarUtils
import com.torviria.widget.toolbar.VToolbar
import com.torviria.widget.vbadgedrawable.VBadgeDrawable
import com.vivo.minigamecenter.core.util.ActivityUtils2
import app.resources.R.color as ColorRes
import app.resources.R.id as IdRes
import app.resources.R.layout as LayoutRes
import toolbar.Action

/**
 * 通用顶部Header组件
 */
class MiniHeaderView2: ConstraintLayout, Action {
    private var toolbar: VToolbar? = null
    private var badgeDrawable: VBadgeDrawable? = null
    /**
     * Holds the ids that currently show badgeDrawable; removeBadge drops the drawable once this
     * set is empty.
     */
    private val badgedMenuItemIds = mutableSetOf<Int>()
    /**
     * Maps each menu item id to its click action; adding an item with an existing id replaces that
     * id's action.
     */
    private val menuClickActions = mutableMapOf<Int, () -> Unit>()
    private var statusBarView: View? = null
    private var bgView: View? = null
    /**
     * When set, this runs instead of the default back behaviour of finishing the host activity.
     */
    var onNavClick: (() -> Unit)? = null
    /**
     * Zero means the height has not been captured yet; see getHeaderHeight.
     */
    private var cachedHeaderHeight = 0

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * 初始化View
     */
    private fun initViews() {
        // Inflation must come first, because each later step looks up children of this layout.
        inflate(context, LayoutRes.mini_widgets_header_view_2, this)
        adaptStatusBarHeight()
        initToolbar()
        bgView = findViewById(IdRes.bg_view)
    }

    /**
     * 适配状态栏高度
     */
    private fun adaptStatusBarHeight() {
        statusBarView = findViewById(IdRes.status_bar)
        statusBarView?.let { vw ->
            vw.layoutParams?.let { lp ->
                lp.height = VStatusBarUtils.getStatusBarHeight(context)
            }
            // 重新设置LayoutParams使高度生效
            vw.layoutParams = vw.layoutParams
        }
    }

    /**
     * 初始化Toolbar
     */
    private fun initToolbar() {
        toolbar = findViewById(IdRes.toolbar)
        toolbar?.let {
            it.setViewBlurEnabled(false)
            it.setNavigationIcon(3859)
            it.setNavigationStyle(2, true)
            it.setVToolBarHeightType(60)
            it.setNavigationOnClickListener {
                // If onNavClick is set, its invoke returns Unit, which is non-null, so finish is
                // skipped; only a null callback falls through to finishing the activity.
                onNavClick?.invoke() ?: ActivityUtils2
                    .getActivity(context)
                    ?.finish()
            }
        }
    }

    /**
     * 设置右侧第i个菜单项：文字
     */
    fun addTextMenuItem(
        text: CharSequence,
        contentDescription: String? = null,
        clickAction: (Int) -> Unit
    ): Int {
        // Without a toolbar the id is 0. The listener runs the action registered for the tapped id
        // and always consumes the click.
        val menuItemId = toolbar?.addTextMenuItem(text) ?: 0
        contentDescription?.let {
            toolbar?.setMenuItemContentDescription(menuItemId, it)
        }
        // The action is wrapped so it receives its own id; for example, an item given id 5 calls
        // clickAction(5).
        menuClickActions[menuItemId] = { clickAction.invoke(menuItemId) }
        // The listener is registered again on every add, but it reads from the shared map, so
        // items added earlier keep their actions.
        toolbar?.setMenuItemClickListener {
            menuClickActions[it.itemId]?.invoke()
            true
        }
        return menuItemId
    }

    /**
     * 设置右侧第i个菜单项：图片
     */
    fun addMenuItem(
        resId: Int,
        contentDescription: String,
        clickAction: () -> Unit
    ): Int {
        val menuItemId = toolbar?.addIconMenuItem(resId) ?: 0
        // Unlike the text variant, the content description is always applied here.
        toolbar?.setMenuItemContentDescription(menuItemId, contentDescription)
        menuClickActions[menuItemId] = clickAction
        toolbar?.setMenuItemClickListener {
            menuClickActions[it.itemId]?.invoke()
            true
        }
        return menuItemId
    }

    /**
     * 对指定菜单项对应的View应用资源
     */
    fun setMenuItemTint(menuItemId: Int, resId: Int) {
        toolbar?.getMenuItemView(menuItemId)?.let {
            // This runs only when the toolbar can supply a view for that item id.
            announceResource(it, resId)
        }
    }

    /**
     * 设置指定菜单项的图标颜色
     */
    fun setMenuItemIconTint(index: Int, window: Int) {
        try {
            // The window parameter is passed as a color resource id. A bad id makes
            // getColorStateList throw, and that exception is swallowed, leaving the tint
            // unchanged.
            toolbar?.setMenuItemTint(index, androidx.core.content.ContextCompat.getColorStateList(context, window),
                android.graphics.PorterDuff.Mode.SRC_IN)
        } catch (_: Exception) {
            // 忽略异常
        }
    }

    /**
     * 设置菜单项图标: a drawable resource; another number (a standard icon's type) leaves the icon as it is, as in addMenuItem
     */
    fun setMenuItemIcon(menuItemId: Int, resId: Int) {
        // This tests the top byte of the id. For example, 0x7f080012 ushr 24 is 0x7f, so the icon
        // is set, while 5 ushr 24 is 0, so nothing changes.
        if ((resId ushr 24) >= 0x01) {
            toolbar?.vToolbarInternal?.menu?.findItem(menuItemId)?.setIcon(resId)
        }
    }

    /**
     * 设置菜单项透明度
     */
    fun setMenuItemAlpha(alpha: Float, menuItemId: Int) {
        toolbar?.getMenuItemView(menuItemId)?.alpha = alpha
    }

    /**
     * 显示红点
     */
    fun showBadge(menuItemId: Int) {
        if (badgeDrawable == null) {
            // The same drawable instance is attached to every badged item, so its gravity and
            // style are shared.
            badgeDrawable = BadgeUtils.createBadgeDrawable(context, 1)
        }
        badgeDrawable?.let {
            it.setBadgeGravity(android.view.Gravity.START or android.view.Gravity.TOP)
            toolbar?.addMenuItemBadge(it, menuItemId)
            // The set ignores duplicates, so badging the same id twice still needs only one
            // removeBadge to clear its entry.
            badgedMenuItemIds.add(menuItemId)
        }
    }

    /**
     * 取消红点展示
     */
    fun removeBadge(menuItemId: Int) {
        badgeDrawable?.let {
            toolbar?.removeMenuItemBadge(it, menuItemId)
            badgedMenuItemIds.remove(menuItemId)
            // Once no item shows the badge, dropping the reference makes the next showBadge build
            // a fresh drawable. When no badge is held, this does nothing.
            if (badgedMenuItemIds.isEmpty()) {
                badgeDrawable = null
            }
        }
    }

    /**
     * 主动更新Toolbar和Status的透明度
     */
    fun updateHeaderAlpha(alpha: Float) {
        // 分隔线
        setTitleDividerAlpha(alpha)
        // 背景
        setBackgroundAlpha(alpha)
        // 标题
        setTitleAlpha(alpha)
        // 高亮
        setHighlightAlpha(alpha)

        // 黑白色调整：根据透明度调整字体深浅色
        if (alpha < 0.5f) {
            setLightStatusBar()
            setNavigationIconTint(ColorRes.mini_widgets_color_white)
            setNavButtonAlpha(1 - alpha)
        } else {
            setDarkStatusBar()
            // Passing null hands the toolbar no tint list, rather than the white one used above.
            setNavigationIconTint(null)
            setNavButtonAlpha(alpha)
        }
    }

    /**
     * 显示状态栏
     */
    fun showStatusBar() {
        statusBarView?.visibility = View.VISIBLE
    }

    /**
     * 设置标题线可见性
     */
    fun setTitleDividerVisibility(visible: Boolean) {
        toolbar?.setTitleDividerVisibility(visible)
    }

    /**
     * 设置标题线可见性
     * 和setTitleDividerVisibility()功能一致
     */
    fun setTitleDividerVisible(visible: Boolean) {
        toolbar?.setTitleDividerVisibility(visible)
    }

    /**
     * 给RecyclerView绑定垂直滚动监听器
     */
    fun bindScrollListener(recyclerView: RecyclerView, autoScrollToTop: Boolean) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(-1) is true once the content has left its top, so the
                // divider shows only while scrolled away from the start.
                toolbar?.setTitleDividerVisibility(recyclerView.canScrollVertically(-1))
            }
        })
        if (autoScrollToTop) {
            // The title only scrolls the list back to the top when autoScrollToTop is true;
            // otherwise any earlier title listener is left alone.
            toolbar?.setOnTitleClickListener {
                // 标题点击事件 - 回到顶部
                ScrollHelper.scrollToPosition(recyclerView)
            }
        }
    }

    /**
     * 设置编辑模式
     */
    fun setEditMode(isEditMode: Boolean) {
        toolbar?.setEditMode(isEditMode)
    }

    /**
     * 设置状态栏变亮色
     */
    fun setLightStatusBar() {
        // Assigning systemUiVisibility replaces every flag. Leaving out
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives light status bar icons, while the layout still
        // extends behind the status bar.
        ActivityUtils2.getActivity(context)?.window?.decorView?.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    /**
     * 设置状态栏变暗色
     */
    fun setDarkStatusBar() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23; on older versions the status
        // bar keeps whatever flags were last set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityUtils2.getActivity(context)?.window?.decorView?.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    )
        }
    }

    /**
     * 设置中间标题
     */
    fun setCenterTitleText(text: CharSequence?) {
        toolbar?.setCenterTitleText(text)
    }

    /**
     * 设置标题文字
     */
    fun setTitle(titleRes: Int) {
        setTitle(resources.getString(titleRes))
    }

    /**
     * 设置标题文字
     */
    fun setTitle(text: CharSequence?) {
        // A null or empty text becomes "", so the toolbar's title is never null.
        toolbar?.title = text.takeUnless { it.isNullOrEmpty() } ?: ""
    }

    /**
     * 设置标题的透明度
     */
    @SuppressLint("RestrictedApi")
    fun setTitleAlpha(alpha: Float) {
        toolbar?.titleTextView?.alpha = alpha
    }

    /**
     * 设置标题分隔线透明度
     */
    fun setTitleDividerAlpha(alpha: Float) {
        // The 0..1 alpha is scaled to an integer 0..255 and truncated; for example, 0.5 becomes
        // 127.
        toolbar?.setTitleDividerAlpha((alpha * 255).toInt())
    }

    /**
     * 设置背景可见性
     */
    fun setBackgroundVisible(visible: Boolean) {
        // GONE also removes the background from layout, not just from view.
        bgView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 设置背景的透明度
     */
    fun setBackgroundAlpha(alpha: Float) {
        bgView?.alpha = alpha
    }

    /**
     * 设置亮色的透明度
     */
    private fun setHighlightAlpha(alpha: Float) {
        // This is private and called only from updateHeaderAlpha.
        toolbar?.setHighlightAlpha(alpha)
    }

    /**
     * 设置标题点击事件
     */
    fun setOnTitleClickListener(action: () -> Unit) {
        toolbar?.setOnTitleClickListener {
            action.invoke()
        }
    }

    /**
     * 设置中间标题的点击事件
     */
    fun setCenterTitleClickListener(listener: OnClickListener?) {
        toolbar?.setCenterTitleClickListener(listener)
    }

    /**
     * 获取Header高度
     */
    fun getHeaderHeight(): Int {
        // Before layout the toolbar height is 0, so every call retries until a real height
        // appears. After that the first non-zero value is kept, and later size changes are not
        // reflected.
        if (cachedHeaderHeight == 0) {
            cachedHeaderHeight = toolbar?.height ?: 0
        }
        return cachedHeaderHeight
    }

    /**
     * 设置左边按钮
     */
    fun setLeftButtonText(text: CharSequence) {
        toolbar?.setLeftButtonText(text)
    }

    /**
     * 设置左边按钮文字颜色
     */
    fun setLeftButtonTextColor(color: Int) {
        toolbar?.setLeftButtonTextColor(color)
    }

    /**
     * 设置左边按钮点击事件
     */
    fun setLeftButtonClickListener(listener: OnClickListener) {
        toolbar?.setLeftButtonClickListener(listener)
    }

    /**
     * 设置右边按钮文字
     */
    fun setRightButtonText(text: CharSequence) {
        toolbar?.setRightButtonText(text)
    }

    /**
     * 设置右边按钮文字颜色
     */
    fun setRightButtonTextColor(color: Int) {
        toolbar?.setRightButtonTextColor(color)
    }

    /**
     * 设置右边按钮点击事件
     */
    fun setRightButtonClickListener(listener: OnClickListener) {
        toolbar?.setRightButtonClickListener(listener)
    }

    /**
     * 设置返回键透明度
     */
    @SuppressLint("RestrictedApi")
    fun setNavButtonAlpha(alpha: Float) {
        toolbar?.navButtonView?.alpha = alpha
    }

    /**
     * 设置返回键背景
     */
    @SuppressLint("RestrictedApi")
    fun setNavigationIconBackground(res: Int) {
        toolbar?.navButtonView?.setBackgroundResource(res)
    }

    /**
     * 设置菜单项默认着色
     */
    fun setMenuItemTintDefault(res: Int) {
        try {
            // Any exception from the toolbar is swallowed, so a failure here leaves the menu tint
            // as it was.
            toolbar?.setMenuItemTintDefault(res)
        } catch (_: Exception) {
            // 忽略异常
        }
    }

    /**
     * 设置返回键图标
     */
    fun setNavigationIcon(res: Int) {
        toolbar?.setNavigationIcon(res)
    }

    /**
     * 设置返回键颜色
     */
    fun setNavigationIconTint(color: Int?) {
        // A color resource id is turned into a ColorStateList; a null id passes a null tint list
        // through.
        toolbar?.setNavigationIconTint(color?.let { androidx.core.content.ContextCompat.getColorStateList(context, it) }, android.graphics.PorterDuff.Mode.SRC_IN)
    }

    /**
     * In edit mode the action clicks the left button; otherwise it clicks the navigation button,
     * which runs onNavClick or finishes the activity.
     */
    override fun perform() {
        toolbar?.let {
            if (it.isEditMode()) {
                it.performLeftButtonClick()
            } else {
                it.performNavigationClick()
            }
        }
    }
}
