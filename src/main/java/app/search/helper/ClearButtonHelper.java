/*
 * Builds and styles the clear icon of a search field as an ImageView that is created lazily,
 * caching icon settings until the view exists. The base class getView creates the view through
 * createView and addClearView, then calls applyState, which shows the stored drawable or a
 * resolved default and replays any stored tint. Drawable choice runs applyAccessibleDrawable, then
 * applyDefaultDrawable, then setDrawable, and setDrawable also applies accessibility path
 * coloring. presetState only has an effect before the view is created; after that the individual
 * setters must be used.
 */
package app.search.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torviria.core.utils.VAccessibilityUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.search.g_2;

import animation2.AnimationHelper;
import resources.ColorRes;
import resources.DimenRes;
import resources.IdRes;
import resources.StringRes;

public class ClearButtonHelper extends SearchViewHelper<ImageView> {
    /**
     * Tag for the debug message logged by presetState.
     */
    public final String logTag = "vsearchview_6.0.2.2_VSearchViewClearHelper";

    /**
     * Resource id of the fallback icon, used when dark mode is off and no drawable is stored (or
     * useCustom forces it); also passed to g_2.
     */
    public int iconRes;
    /**
     * Fixed in the constructor; it selects the tinting branch in applyTint and enables the extra
     * g_2 pass in applyAccessibleDrawable.
     */
    public boolean supportsTint = false;
    /**
     * Kept even while no view exists, so applyState can replay the tint once the view is created.
     */
    public android.content.res.ColorStateList tintList;
    public android.graphics.PorterDuff.Mode tintMode;
    /**
     * Holds the last non-null drawable given to setDrawable, including default drawables, so after
     * the first applyState it usually holds the default icon too.
     */
    public android.graphics.drawable.Drawable customIcon;
    /**
     * Read only in addClearView, so it must be set before the view is created.
     */
    public boolean hasEndMargin = false;

    public ClearButtonHelper(Context context, android.view.ViewGroup parent, boolean darkMode, android.view.View.OnClickListener clickListener) {
        super(context, parent, darkMode, clickListener);
        // && binds tighter than ||, so a non-overseas build needs merged ROM version 16 or more
        // and an overseas build needs 7 or more; for example, version 12 enables tinting only
        // overseas.
        supportsTint = !VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(context) >= 16 || VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(context) >= 7;
    }

    @Override
    public void applyState() {
        super.applyState();
        if (view != null) {
            // Reuses any drawable set earlier, so icon settings cached before creation win over
            // the default resource.
            if (customIcon != null) {
                setDrawable(customIcon,"ACCESSIBILITY_HIGH_TEXT_PATH_NAME");
            } else {
                // Passing false would prefer a stored drawable, but this branch only runs when
                // none is stored, so the dark-mode or iconRes drawable is used.
                applyAccessibleDrawable("ACCESSIBILITY_HIGH_TEXT_PATH_NAME",false);
            }

            // The tint is replayed only when both the colors and the mode were stored.
            if (tintList != null && tintMode != null) {
                applyTint(tintList, tintMode);
            }


        }
    }

    /**
     * Stores the tint first so it survives until the view exists, then tints customIcon rather
     * than whatever the view currently shows. When supportsTint is set and AnimationHelper
     * supports the drawable, tinting goes to AnimationHelper and a null tint is skipped; otherwise
     * the result of VViewUtils.tintDrawableColor replaces the view's image.
     */
    public void applyTint(android.content.res.ColorStateList tint, android.graphics.PorterDuff.Mode mode) {
        tintList = tint;
        tintMode = mode;
        if (view == null) {
            return;
        }
        if (supportsTint) {
            if(!AnimationHelper.getInstance().isSupported(customIcon)){
                view.setImageDrawable(VViewUtils.tintDrawableColor(customIcon, tint, mode));
            } else if(tint != null){
                AnimationHelper.getInstance().applyTint(customIcon,0,tint);
            }
        } else {
            view.setImageDrawable(VViewUtils.tintDrawableColor(customIcon, tint, mode));
        }
    }

    /**
     * Once the view exists this only logs a debug message and changes nothing, because both values
     * are only used during creation and applyState.
     */
    public void presetState(boolean hasEndMargin, int iconRes) {
        if (view != null) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(logTag,"\u5f53\u524d\u6309\u94ae\u5df2\u5b8c\u6210\u521d\u59cb\u5316\uff0c\u8bf7\u8c03\u7528setXXX()\u8bbe\u7f6e");
            }
        } else {
            setHasEndMargin(hasEndMargin);
            setIconRes(iconRes);
        }
    }

    @Override
    public ImageView createView() {
        return addClearView();
    }

    /**
     * A null drawable is ignored and the previous icon stays. Accessibility coloring runs before
     * the drawable is put on the view.
     */
    public void setDrawable(android.graphics.drawable.Drawable drawable, String pathName) {
        if (drawable != null) {
            customIcon = drawable;
            applyHighTextColor(drawable,pathName);
            if (view != null) {
                view.setImageDrawable(drawable);
            }
        }

    }

    /**
     *
     * @param useCustom true 时忽略已设置的 drawable，使用默认图标；
     *                  false 时优先使用已设置的 drawable
     */
    public void applyDefaultDrawable(String pathName,boolean useCustom) {
        // Precedence is dark mode first, which uses the global light delete drawable and ignores
        // customIcon and iconRes; then customIcon unless useCustom; then iconRes. For example,
        // with dark mode off, customIcon set and useCustom true, the iconRes drawable is shown and
        // becomes the new customIcon.
        android.graphics.drawable.Drawable defaultDrawable;
        if (darkMode) {
            defaultDrawable =VResUtils.getDrawable(context, VGlobalThemeUtils
                    .getGlobalIdentifier(context,"vigour_btn_list_search_delete_light",
                            "drawable","vivo"));
        } else if (customIcon != null && !useCustom) {
            defaultDrawable = customIcon;
        } else {
            defaultDrawable = VResUtils.getDrawable(context, iconRes);
        }
        setDrawable(defaultDrawable,pathName);
    }

    /**
     * @param pathName 无障碍开关文本颜色适配，走到{@link SearchViewHelper#applyHighTextColor(Drawable,String)}
     */
    public void applyAccessibleDrawable(String pathName, boolean useCustom) {
        applyDefaultDrawable(pathName,useCustom);
        // With tint support, the view and its settings also go to g_2, and any drawable it returns
        // through the callback goes back through setDrawable, so it replaces customIcon.
        if(supportsTint){
            // True only above the ROM version check, with accessibility enabled and a non-empty
            // pathName.
            boolean isHighLightImage = VRomVersionUtils.isGreaterThanVos6_0(context) && VAccessibilityUtils.isAccessibilityEnabled(context) && !TextUtils.isEmpty(pathName);
            int indicatorHighTextColor = VResUtils.getColor(context,ColorRes.torviria_vsearchview_indicator_high_text_color_vos6_0);
            if(view != null){
                g_2.b().e(context,view,iconRes,isHighLightImage,indicatorHighTextColor,darkMode,new g_2.b_2() {
                    @Override
                    public void a(Drawable drawable) {
                        setDrawable(drawable,pathName);
                    }
                });
            }
        }

    }

    /**
     * Skips the call when visibility is unchanged; before the view exists the value is dropped,
     * not cached.
     */
    public void setViewVisibility(int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }

    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setHasEndMargin(boolean hasEndMargin) {
        this.hasEndMargin = hasEndMargin;
    }

    /**
     * The button starts GONE and takes LinearLayout params with vertical centering; the end margin
     * is decided once here from hasEndMargin.
     */
    public final ImageView addClearView() {
        ImageView view = new ImageView(context);
        view.setId(IdRes.vigour_search_clear_image);
        view.setOnClickListener(clickListener);
        view.setVisibility(View.GONE);
        view.setContentDescription(context.getString(StringRes.torviria_vsearchview_accessibility_empty_rom13_0));
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (hasEndMargin) {
            layoutParams.setMarginEnd(VResUtils.getDimensionPixelOffset(context, DimenRes.torviria_search2_clear_button_padding_rom13_0));
        }
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        VViewUtils.setClickAnimByTouchListener(view);
        parent.addView(view, layoutParams);
        return view;
    }

}
