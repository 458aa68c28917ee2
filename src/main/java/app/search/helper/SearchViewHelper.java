/*
 * Common base for lazily created search-bar child views. It holds the context, parent, dark-mode
 * flag and click listener, and creates the view on the first getView call through the subclass's
 * createView, after which applyState replays cached settings. It also supplies width measuring,
 * ellipsis detection and accessibility coloring of vector icons for subclasses.
 */
package app.search.helper;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;

import com.torviria.core.utils.VAccessibilityUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VSvgColorUtils;

import java.util.HashMap;

import resources.ColorRes;

public abstract class SearchViewHelper<T extends View> {
    public Context context;
    public android.view.ViewGroup parent;
    public boolean darkMode;
    /**
     * Null until getView; subclasses check it to decide between caching a setting and applying it
     * directly.
     */
    public T view;
    public View.OnClickListener clickListener;

    public SearchViewHelper(Context context, android.view.ViewGroup parent, boolean darkMode, View.OnClickListener clickListener) {
        this.context = context;
        this.parent = parent;
        this.darkMode = darkMode;
        this.clickListener = clickListener;
    }

    /**
     * Gives the view wrap-content params when it has none, then measures with UNSPECIFIED on both
     * axes, so the result is the width the view asks for.
     */
    public int measureWidth(T view) {
        android.view.ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        view.setLayoutParams(layoutParams);
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(0,
                android.view.View.MeasureSpec.UNSPECIFIED), android.view.View.MeasureSpec.makeMeasureSpec(0,
                android.view.View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    public void applyState() {
    }

    // 首次获取时创建控件，并应用之前缓存的状态
    public T getView() {
        // applyState runs after the assignment, so subclass overrides see a non-null view.
        if (view == null) {
            view = createView();
            applyState();
        }
        return view;
    }

    public boolean hasView() {
        return view != null;
    }

    public abstract T createView();

    /**
     * Only the last line is checked, and a view with no layout yet counts as not ellipsized.
     */
    public boolean isEllipsized(android.widget.TextView view) {
        Layout layout = view.getLayout();
        return (layout != null && layout.getLineCount() > 0 && layout.getEllipsisCount(layout.getLineCount() - 1) > 0);
    }

    /**
     * Acts only when all four conditions hold: above the ROM version check, accessibility on, a
     * VectorDrawable and a non-empty pathName; that path is then mapped to the indicator high-text
     * color.
     */
    public void applyHighTextColor(android.graphics.drawable.Drawable drawable,String pathName) {
        if (VRomVersionUtils.isGreaterThanVos6_0(context)   // 大于Vos6.0，设置颜色
                && VAccessibilityUtils.isAccessibilityEnabled(context)
                && drawable instanceof android.graphics.drawable.VectorDrawable && !TextUtils.isEmpty(pathName)) {
            HashMap<String, Integer> pathColMap = new HashMap<>();
            pathColMap.put(pathName, VResUtils.getColor(context,
                    ColorRes.torviria_vsearchview_indicator_high_text_color_vos6_0));
            VSvgColorUtils.getVectorDrawableAfterFillColor(drawable, pathColMap);
        }
    }

    }
