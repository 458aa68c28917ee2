/*
 * Gives one static method per ISearchView operation, each taking the ISearchView as its first
 * argument; every method of SearchViewDelegate forwards here and passes itself as that argument.
 * Every void method has an empty body, so no call changes anything. Every getter returns null,
 * every boolean query returns false, and getSysSearchState returns -1. The class has no fields and
 * keeps no state between calls, so calls may come in any order and repeats have no further effect.
 * A setter followed by its matching getter does not return the value that was set.
 */
package resources;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.torviria.widget.search.ISearchView;
import com.vivo.common.animation.SearchControl;
import com.vivo.common.animation.SearchView;

/**
 * SearchView适配帮助类(各方法的默认空实现)
 */
public final class SearchViewHelper {

    /**
     * 设置是否可用
     */
    public static void setEnabledImpl(ISearchView view, boolean enable) {
    }

    /**
     * 设置顶部搜索布局
     */
    public static void setTopSearchLayout(ISearchView view, View v) {
    }

    /**
     * 设置是否跟随系统颜色
     */
    public static void setFollowSystemColor(ISearchView view, boolean enable) {
    }

    /**
     * 设置是否从顶部进入
     */
    public static void setTopEnter(ISearchView view, boolean topEnter) {
    }

    /**
     * 添加进入与收起的监听
     */
    public static void setVSearchViewScreenListener(ISearchView view, SearchViewScreenListener listener) {
    }

    /**
     * 设置字体尺寸
     */
    public static void setFontScaleLevel(ISearchView view, int fontSizeLevel) {
    }

    /**
     * 设置搜索界面窗口的背景色
     */
    public static void setWindowBackgroundColor(ISearchView view, int color) {
    }

    /**
     * 设置搜索结果透明度变化的监听
     */
    public static void setListMaskAlphaAnimUpdateListener(ISearchView view, ListMaskAlphaAnimUpdateListener listener) {
    }

    /**
     * 设置搜索界面窗口的背景资源
     */
    public static void setWindowBackgroundResId(ISearchView view, int resId) {
    }

    /**
     * 设置搜索界面窗口的背景是否使用过渡效果
     */
    public static void setWindowBackgroundTransition(ISearchView view, boolean transition) {
    }

    /**
     * 设置取消按钮点击监听
     */
    public static void setRightButtonOnClickListener(ISearchView view, View.OnClickListener l) {
    }

    /**
     * 设置取消按钮背景
     */
    public static void setRightButtonBackground(ISearchView view, Drawable background) {
    }

    /**
     * 设置取消按钮描述
     */
    public static void setRightButtonText(ISearchView view, CharSequence text) {
    }

    /**
     * 设置取消按钮文字颜色
     */
    public static void setRightButtonTextColor(ISearchView view, int color) {
    }

    /**
     * 设置取消按钮文字颜色(可传入ColorStateList)
     */
    public static void setRightButtonTextColorList(ISearchView view, ColorStateList color) {
    }

    /**
     * 获取取消按钮
     */
    public static Button getRightButton(ISearchView view) {
        // Returns null for every view, so SearchViewDelegate.getRightButton returns null too. A
        // caller that styles the button or adds a listener to it must check for null first, or it
        // gets a NullPointerException.
        return null;
    }

    /**
     * 设置取消按钮的线条颜色
     */
    public static void setRightButtonLineColor(ISearchView view, int color) {
    }

    /**
     * 获取搜索文本框
     */
    public static EditText getSearchEdit(ISearchView view) {
        // Always null, so no EditText is available to attach a text watcher to or to read input
        // from. Search text also cannot be read through getSearchText, which returns null as well.
        return null;
    }

    /**
     * 设置搜索内容背景
     */
    public static void setSearchContentBackground(ISearchView view, Drawable background) {
    }

    /**
     * 设置搜索内容颜色
     */
    public static void setSearchContentBackgroundColor(ISearchView view, int color) {
    }

    /**
     * 设置搜索内容线条颜色
     */
    public static void setSearchContentLineColor(ISearchView view, int color) {
    }

    /**
     * 设置搜索文本框的Cursor
     */
    public static void setSearchEditTextCursor(ISearchView view, Drawable cursorDrawable) {
    }

    /**
     * 设置搜索文本框里的输入类型
     */
    public static void setSearchInputType(ISearchView view, int type) {
    }

    /**
     * 设置搜索文本框里的HintText
     */
    public static void setSearchHint(ISearchView view, String hint) {
    }

    /**
     * 设置搜索文本框Hint字符的文本颜色
     */
    public static void setSearchHintTextColor(ISearchView view, int color) {
    }

    /**
     * 设置搜索文本框字符的文本颜色
     */
    public static void setSearchTextColor(ISearchView view, int color) {
    }

    /**
     * 设置搜索文本框文字内容
     */
    public static void setSearchText(ISearchView view, CharSequence text) {
    }

    /**
     * 获取搜索时文字的内容
     */
    public static String getSearchText(ISearchView view) {
        // Returns null rather than an empty string. A caller that calls length() or trim() on the
        // result gets a NullPointerException, and string concatenation writes the text "null".
        return null;
    }

    /**
     * 设置搜索文本框图标
     */
    public static void setSearchIcon(ISearchView view, Drawable icon) {
    }

    /**
     * 获取清除按钮
     */
    public static ImageView getSearchClear(ISearchView view) {
        // Returns null for every view. A caller that hides or shows the clear button, or wires a
        // click handler to it, has to guard against null.
        return null;
    }

    /**
     * 设置清除按钮图标
     */
    public static void setClearIcon(ISearchView view, Drawable icon) {
    }

    /**
     * 获取搜索结果的View
     */
    public static View getSearchList(ISearchView view) {
        // Returns null even right after setSearchList, because setSearchList has an empty body and
        // nothing is stored. A view passed in through the setter can therefore never be read back
        // here.
        return null;
    }

    /**
     * 设置搜索结果的View
     */
    public static void setSearchList(ISearchView view, View searchList) {
    }

    /**
     * 获取搜索结果的遮罩
     */
    public static View getSearchListMask(ISearchView view) {
        // Mirrors getSearchList: setSearchListMask stores nothing, so this returns null whatever
        // mask was passed to it earlier.
        return null;
    }

    /**
     * 设置搜索结果的遮罩
     */
    public static void setSearchListMask(ISearchView view, View searchListMask) {
    }

    /**
     * 设置搜索监听
     */
    public static void setSearchListener(ISearchView view, ISearchView.SearchListener listener) {
    }

    /**
     * 设置搜索结果容器的背景
     */
    public static void setSearchResultBackground(ISearchView view, Drawable searchResultBackground) {
    }

    /**
     * 设置搜索结果的阴影透明度
     */
    public static void setSearchResultShadowAlpha(ISearchView view, int alpha) {
    }

    /**
     * 设置搜索文本框第一图标
     */
    @Deprecated
    public static void setSearchFirstIcon(ISearchView view, Drawable icon) {
    }

    /**
     * 设置搜索文本框第一图标的描述
     */
    public static void setSearchFirstIconContentDescription(ISearchView view, String contentDescription) {
    }

    /**
     * 设置第一图标的点击监听
     */
    public static void setSearchFirstIconOnClickListener(ISearchView view, View.OnClickListener l) {
    }

    /**
     * 设置搜索文本框第一图标可视化
     */
    public static void setSearchFirstIconVisible(ISearchView view, boolean visibility) {
    }

    /**
     * 对第一Icon的图标进行着色
     */
    public static void setSearchFirstIconTint(ISearchView view, int color) {
    }

    /**
     * 设置搜索文本框第二图标
     */
    @Deprecated
    public static void setSearchSecondIcon(ISearchView view, Drawable icon) {
    }

    /**
     * 设置搜索文本框第二图标的描述
     */
    public static void setSearchSecondIconContentDescription(ISearchView view, String contentDescription) {
    }

    /**
     * 设置第二图标的点击监听
     */
    public static void setSearchSecondIconOnClickListener(ISearchView view, View.OnClickListener l) {
    }

    /**
     * 设置搜索文本框第二图标可视化
     */
    public static void setSearchSecondIconVisible(ISearchView view, boolean visibility) {
    }

    /**
     * 对第二Icon的图标进行着色
     */
    public static void setSearchSecondIconTint(ISearchView view, int color) {
    }

    /**
     * 获取系统搜索View
     */
    public static SearchView getSysSearchView(ISearchView view) {
        // Returns null, so SearchViewDelegate.getSysSearchView also gives null. Any code that
        // calls methods on the returned SearchView needs a null check.
        return null;
    }

    /**
     * 设置搜索时的状态值
     */
    public static void setSearchStateValue(ISearchView view, int state) {
    }

    /**
     * 获取系统搜索状态
     */
    public static int getSysSearchState(ISearchView view) {
        // Returns the fixed value -1 whatever was passed to setSearchStateValue, because that
        // setter has an empty body. SearchViewDelegate.setWindowVisibility followed by
        // getSysSearchState therefore still reads -1. A caller that compares states must allow for
        // this result.
        return -1;
    }

    /**
     * 设置搜索状态的TopMargin
     */
    public static void setSearchStateMarginTop(ISearchView view, int topMargin) {
    }

    /**
     * 获取系统搜索控制器
     */
    public static SearchControl getSysSearchControl(ISearchView view) {
        // Returns null, so there is no SearchControl to receive the listener given to
        // setSysAnimationListener or the duration given to setSysSearchAnimatorDuration. Both of
        // those setters have empty bodies as well.
        return null;
    }

    /**
     * 设置搜索状态的动画时长
     */
    public static void setSysSearchAnimatorDuration(ISearchView view, int duration) {
    }

    /**
     * 设置系统搜索状态监听事件
     */
    public static void setSysSearchListener(ISearchView view, SearchView.SearchLinstener linstener) {
    }

    /**
     * 系统搜索是否正在显示
     */
    public static boolean isSysSearchShowing(ISearchView view) {
        // Reports false on every call, so SearchViewDelegate.isSearchShowing never signals that
        // the search view is showing, whatever setShowSearchView received.
        return false;
    }

    /**
     * 获取搜索结果是否展示
     */
    public static boolean isSearchListShown(ISearchView view) {
        // Always false. SearchViewDelegate.isSearchFocused maps to this method, so it also reports
        // false on every call.
        return false;
    }

    /**
     * 是否处于搜索状态
     */
    public static boolean isSearchActive(ISearchView view) {
        // Always false, so a caller that branches on an active search, for example to consume a
        // back key, always takes the inactive path.
        return false;
    }

    /**
     * 设置切换时是否有动画
     */
    public static void setSwitchWithAnimator(ISearchView view, boolean isAnimation) {
    }

    /**
     * 设置是否显示搜索
     */
    public static void setShowSearchView(ISearchView view, boolean needShown) {
    }

    /**
     * 设置滑动锁定的实现
     */
    public static void setSysScrollLockImp(ISearchView view, SearchView.IScrollLock lockImp) {
    }

    /**
     * 设置是否启用内部按钮的点击处理
     */
    public static void setSysEnableInnerButtonClickProcess(ISearchView view, boolean enable) {
    }

    /**
     * 设置收缩展示的距离
     */
    public static void setCollapseDistance(ISearchView view, int distance) {
    }

    /**
     * 设置系统Search动画监听
     */
    public static void setSysAnimationListener(ISearchView view, SearchControl.AnimationListener animationListener) {
    }

    /**
     * 设置收缩Views
     */
    public static void setCollapseViews(ISearchView view, View appBarLayout, View toolbar,
                                        View toolbarMenuLayout, View toolbarParent, int searchIconHeight) {
    }

    /**
     * 设置系统搜索类型
     */
    public static void setSysSearchType(ISearchView view, int type) {
    }

    /**
     * 处理按键事件
     */
    public static boolean handleKeyEvent(ISearchView view, KeyEvent event) {
        // Returns false for every event, and SearchViewDelegate.handleKeyEvent passes the result
        // on unchanged. Under Android's usual key-handling convention, false means the event was
        // not consumed, so dispatch goes on to the next handler.
        return false;
    }

    /**
     * 设置搜索结果的禁用阴影
     */
    public static void setSysSearchDisableShadow(ISearchView view, Drawable drawable) {
    }

    /**
     * 设置禁用阴影的进度值
     */
    public static void setSysDisableShadowProgess(ISearchView view, float progess) {
    }

    /**
     * 设置搜索结果区域的分线
     */
    public static void setSysSearchDivider(ISearchView view, boolean isDivider) {
    }

    /**
     * 设置Container下方依附的view
     */
    public static void setContainerAttachedBottomView(ISearchView view, View v) {
    }

    /**
     * 设置分线的透明度
     */
    public static void setDividerAlpha(ISearchView view, float value) {
    }

    /**
     * 设置顶部模糊容器背景的透明度
     */
    public static void setTopBlurViewContainerBackgroundAlpha(ISearchView view, float alpha) {
    }

    /**
     * 设置搜索左边的间隔
     */
    public static void setSysSearchMarginLeft(ISearchView view, int searchStartMargin) {
    }

    /**
     * 设置搜索右边的间隔
     */
    public static void setSysSearchMarginRight(ISearchView view, int searchEndMargin) {
    }

    /**
     * 设置卡片样式
     */
    public static void setCardStyle(ISearchView view, boolean needCardStyle) {
    }

    /**
     * 设置背景颜色资源id
     */
    public static void setBackgroundColorResId(ISearchView view, int resId) {
    }

    /**
     * 设置是否开启模糊
     */
    public static void setBlurEnable(ISearchView view, boolean isEnable) {
    }

    /**
     * 配置变更时调用
     */
    public static void applyConfiguration(ISearchView view, Configuration newConfig) {
    }

    /**
     * 绘制搜索界面
     */
    public static void drawSearchView(ISearchView view, Canvas canvas) {
    }

    /**
     * 释放搜索界面所产生的一些特殊效果
     */
    public static void release(ISearchView view) {
    }

    /**
     * 重置搜索
     */
    public static void resetSearch(ISearchView view) {
    }

    /**
     * 排列搜索界面的相关布局
     */
    public static void layoutSearchView(ISearchView view, boolean changed, int left, int top, int right, int bottom) {
    }

}
