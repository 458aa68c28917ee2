/*
 * Small static helpers for the search-history views: they move and resize the delete-all
 * container, tint a shape background drawable, and scale a color's alpha. Colors are ARGB ints;
 * only the top byte is changed and the RGB bits are kept as given.
 */
package app.searchhistory;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import app.searchhistory.res.SearchViewIds;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;

public class SearchHistoryViewUtils {

    /**
     * 修改全部删除的按钮的位置
     * @param mDeleteAllContainer 全部删除的容器
     * @param hideText 是否隐藏了文字
     */
    public static void updateDeleteButtonLayout(View mDeleteAllContainer,int deleteIconHeight, boolean hideText) {
        // The cast requires the container's parent to supply RelativeLayout params; any other
        // params type throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDeleteAllContainer.getLayoutParams();
        if (hideText) {
            layoutParams.removeRule(RelativeLayout.START_OF);
            // The width is derived from the current measured width. For example, 300 px minus an
            // icon height of 48 minus a dp2Px(24f) result of 72 gives 180.
            layoutParams.width = mDeleteAllContainer.getWidth() - deleteIconHeight - VPixelUtils.dp2Px(24f);
        } else {
            layoutParams.addRule(RelativeLayout.START_OF, SearchViewIds.search_history_delete_all_layout);
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        mDeleteAllContainer.setLayoutParams(layoutParams);
    }

    /**
     * 给view设置背景图
     * @param view 帮忙设置图片的控件
     * @param id View显示的图片drawable
     * @param color 用于着色的颜色值
     * @param alpha 透明度
     */
    public static void setBackgroundDrawableWithColor(View view, int id, int color, float alpha) {
        if (view == null) {
            VLogUtils.i("vSearchHistory_ViewUtils setImageViewDrawable origin is null or alpha is error need in (0f ~ 1f)");
            return;
        }
        VLogUtils.d("vSearchHistory_ViewUtils", "setViewDrawable color:" + Integer.toHexString(color));
        GradientDrawable deleteBgDrawable = (GradientDrawable) VResUtils.getDrawable(view.getContext(), id);
        // rom 15 及以上或 vos 6.0 以上时圆角跟随系统设置
        boolean overRom14 = VRomVersionUtils.getMergedRomVersion(view.getContext()) >= 15;
        boolean overOs6Point = VRomVersionUtils.isGreaterThanVos6_0(view.getContext());
        if ((overRom14||overOs6Point) && deleteBgDrawable != null){
            deleteBgDrawable.setCornerRadius(VThemeIconUtils.getFilletByStyle(view.getContext(), 100, VThemeIconUtils.getFollowSystemFillet()));
        }
        if (deleteBgDrawable == null) {
            VLogUtils.i("vSearchHistory_ViewUtils setImageViewDrawable deleteBgDrawable is null");
            return;
        }
        // Alpha is clamped into 0 to 1 before fading. For example, -0.2 becomes 0 and 1.5 becomes
        // 1.
        if (alpha < 0) {
            alpha = 0f;
        }
        int shadeColor = fadeColor(color, alpha > 1f ? 1f : alpha);
        // SRC mode makes shadeColor replace the drawable's own fill, so only the shape and its
        // corners remain from the resource.
        deleteBgDrawable.setColorFilter(shadeColor, PorterDuff.Mode.SRC);
        view.setBackground(deleteBgDrawable);
    }

    /**
     * 为颜色降低透明度
     * @param endColor 需要进行透明度调整的颜色值
     * @param alpha 淡化比例，0 保持原透明度，1 为完全透明
     * @return 设置后的颜色值
     */
    public static int fadeColor(int endColor, float alpha) {
        // Scales the existing alpha by (1 - alpha) and keeps RGB. For example, 0xFF336699 with
        // alpha 0.25 gives (int)(255 × 0.75) = 191, which is 0xBF336699.
        return (((int) (Color.alpha(endColor) * (1 - alpha))) << 24) | (0x00FFFFFF & endColor);
    }

    /**
     * 为颜色添加透明度
     * @param colorId 颜色值
     * @param alpha 透明度，0为全透明，1为保持原透明度
     * @return 根据参数修改透明度后的颜色值
     */
    public static int applyColorAlpha(int colorId, float alpha) {
        int originAlpha = Color.alpha(colorId);
        // The opposite sense to fadeColor: the alpha multiplies directly, so applyColorAlpha(c, 1
        // - a) matches fadeColor(c, a). For example, 0.5 × 255 truncates to 127, which is 0x7F.
        return (((int) (alpha * originAlpha)) << 24) | (0x00FFFFFF & colorId);
    }
}
