/*
 * Declares what a tab item exposes to its layout: text and icon views, selected state, area, light
 * effect, indicator color, height and offset, color follow flags, colors, animation settings and
 * offset range. TabLayoutStyler builds one as a VTabItemButtonStyleImpl and casts it back to
 * VButton.
 */
package torviria.vtablayout.res;

import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.TextView;

public interface TabItemView {
    void setText(CharSequence text);

    ImageView getIconView();

    TextView getTextView();

    void setSelectedState(boolean isSelected);

    void setTabLayoutArea(int area);

    void setLightEffectEnable(boolean lightEffectEnable);

    void setIndicatorColor(int indicatorColor);

    void setFollowSystemColor(boolean followSystemColor);

    void setFollowNightSystemColor(boolean followSystemNightColor);

    void setColors(ColorStateList colorStateList);

    void setAnimationDuration(int animDuration);

    void setAnimType(int type);

    void setIndicatorHeight(int height);

    void setIndicatorOffsetY(int offsetY);

    void setOffsetRange(float min, float max);
}
