/*
 * Resolves and holds the look of one badge: corner radii, insets, colors, offsets, number text,
 * gravity, alpha, locale and scale. The constructor fills a fresh State field by field. Each value
 * comes from the passed override State when that field is set, else from the parsed badge style
 * attributes, else from resources or fixed defaults, and the override is kept for later. Most
 * setters write both States, so the override keeps collecting caller choices and stays parcelable
 * through the nested State class. Getters read only the resolved State. Width, height and edge
 * inset switch between their plain and with-text values depending on whether a number other than
 * the unset marker is present.
 */
package com.torviria.widget.vbadgedrawable;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;

import app.badge.util.BadgeColorRes;
import app.badge.util.BadgeColorResolver;
import app.badge.util.BadgeStyleable;
import app.badge.util.PkgDownloadState;
import app.badge.util.ThemeEnforcement;
import styleutil.StyleXmlParser;

import java.util.Locale;

public final class VBadgeState {
    // 当前badge的基础状态
    public final State state;
    // 外部传入的状态，大多数 setter 会同时写入它和 state
    @Nullable
    public final State overrideState;
    /**
     * Replaced in the constructor before any color lookup, because the color resolver takes the
     * ROM version as input.
     */
    public float romVersion = -1;

    /**
     * Order matters here. The style id must be on the override before attributes are read, and
     * every style-backed value must be read before a.recycle(). The plain offsets must be set
     * before the with-text offsets, which fall back to them. A null override is replaced by an
     * empty State, so the overrideState field is never null afterwards.
     */
    public VBadgeState(
            @NonNull Context context,
            int badgeSource,
            @AttrRes int defStyleAttr,
            @StyleRes int defStyleRes,
            @Nullable State overrideState) {
        state = new State();

        if (overrideState == null) {
            overrideState = new State();
        }

        // A zero source keeps whatever style id the passed override already had, so a restored
        // override still selects its own style; state, however, records badgeSource even when it
        // is zero.
        if (badgeSource != 0) {
            overrideState.setStyleResId(badgeSource);
        }

        state.setStyleResId(badgeSource);
        romVersion = VRomVersionUtils.getMergedRomVersion(context);

        // Attributes come from the override's style id, which equals badgeSource whenever that is
        // non-zero. The returned TypedArray is recycled further down, after the last read from it.
        final TypedArray a = obtainStyledAttributes(context, overrideState.getStyleResId(), defStyleAttr, defStyleRes);
        final Resources res = context.getResources();

        // Radius, wide padding, with-text radius and both insets have no override path: they come
        // only from the style attribute or the matching dimension resource.
        state.setRadius(
                a.getDimensionPixelSize(
                        BadgeStyleable.VBadge_vbadgeRadius,
                        res.getDimensionPixelSize(PkgDownloadState.torviria_vbadge_radius_default_rom13_5)));

        state.setWidePadding(a.getDimensionPixelSize(
                BadgeStyleable.VBadge_vbadgeWidePadding,
                res.getDimensionPixelSize(PkgDownloadState.torviria_vbadge_long_text_horizontal_padding_default_rom13_5)));

        state.setWithTextRadius(
                a.getDimensionPixelSize(
                        BadgeStyleable.VBadge_vbadgeWithTextRadius,
                        res.getDimensionPixelSize(PkgDownloadState.torviria_vbadge_with_text_radius_default_rom13_5)));

        state.setInset(
                a.getDimensionPixelSize(
                        BadgeStyleable.VBadge_vbadgeInset,
                        res.getDimensionPixelSize(PkgDownloadState.torviria_vbadge_edge_horizontal_offset_default_rom13_5)));

        state.setTextInset(
                a.getDimensionPixelSize(
                        BadgeStyleable.VBadge_vbadgeTextInset,
                        res.getDimensionPixelSize(PkgDownloadState.torviria_vbadge_edge_horizontal_offset_default_text_rom13_5)));

        // Only the value 1 turns the outer anchor on; any other value, including a missing
        // attribute read as 0, leaves it off. The override's flag is not copied here;
        // isOuterAnchor combines both at read time.
        state.setOuterAnchor(a.getInt(BadgeStyleable.VBadge_vbadgeOuterAnchorView, 0) == 1);

        // NOT_SET on the override means full opacity, 255; any other value, including the State
        // default of 255, is taken as is.
        state.setAlpha(overrideState.getAlpha() == State.NOT_SET ? 255 : overrideState.getAlpha());
        // A null or true override gives a visible badge; only an explicit false hides it.
        state.setVisible(overrideState.isVisible() == null || overrideState.isVisible());
        // Example: an override still at NOT_SET and a style without the attribute give a maximum
        // of 4 characters.
        state.setMaxCharacterCount(overrideState.getMaxCharacterCount() == State.NOT_SET
                ? a.getInt(BadgeStyleable.VBadge_vbadgeMaxCharacterCount, 4)
                : overrideState.getMaxCharacterCount());

        // The number travels as text, with the text form of NOT_SET as its unset marker. Priority
        // is a non-marker override, then the style's integer attribute turned into text (7 becomes
        // "7"), else the marker, which hasCustomNumber reads as no number.
        if (!VStringUtils.equalNoNull(overrideState.getNumber(), String.valueOf(State.NOT_SET))) {
            state.setNumber(overrideState.getNumber());
        } else if (a.hasValue(BadgeStyleable.VBadge_vbadgeNumber)) {
            state.setNumber(String.valueOf(a.getInt(BadgeStyleable.VBadge_vbadgeNumber, /* defValue= */ 0)));
        } else {
            state.setNumber(String.valueOf(State.NOT_SET));
        }

        // May return null, in which case each color chain below skips to its resource fallback.
        // Entry 0 feeds the background and entry 1 the text color.
        int[] colorRes = BadgeColorResolver.resolve(context, romVersion, badgeSource);

        // Background priority: override, then the style attribute (with the red resource as that
        // attribute's fallback), then resolver entry 0, then the red resource.
        if (overrideState.getBackgroundColor() != null) {
            state.setBackgroundColor(overrideState.getBackgroundColor());
        } else if (a.hasValue(BadgeStyleable.VBadge_vbadgeBackgroundColor)) {
            state.setBackgroundColor(
                    a.getColor(
                            BadgeStyleable.VBadge_vbadgeBackgroundColor,
                            VResUtils.getColor(context, BadgeColorRes.torviria_badgedrawable_colortype_red_rom13_5)));
        } else if (colorRes != null) {
            state.setBackgroundColor(colorRes[0]);
        } else {
            state.setBackgroundColor(
                    VResUtils.getColor(context, BadgeColorRes.torviria_badgedrawable_colortype_red_rom13_5));
        }

        // Text color follows the same four-step priority, using resolver entry 1 and the text
        // color resource.
        if (overrideState.getTextColor() != null) {
            state.setTextColor(overrideState.getTextColor());
        } else if (a.hasValue(BadgeStyleable.VBadge_vbadgeTextColor)) {
            state.setTextColor(
                    a.getColor(
                            BadgeStyleable.VBadge_vbadgeTextColor,
                            VResUtils.getColor(context, BadgeColorRes.torviria_badgedrawable_textcolor_rom13_5)));
        } else if (colorRes != null) {
            state.setTextColor(colorRes[1]);
        } else {
            state.setTextColor(
                    VResUtils.getColor(context, BadgeColorRes.torviria_badgedrawable_textcolor_rom13_5));
        }

        // Without an override or style value the badge sits at the top end corner.
        state.setGravity(overrideState.getGravity() == null
                ? a.getInt(BadgeStyleable.VBadge_vbadgeGravity, Gravity.TOP | Gravity.END)
                : overrideState.getGravity().intValue());
        // Offsets used when no number is set
        state.setHorizontalOffset(overrideState.getHorizontalOffset() == null
                ? a.getDimensionPixelOffset(BadgeStyleable.VBadge_vbadgeHorizontalOffset, 0)
                : overrideState.getHorizontalOffset().intValue());
        state.setVerticalOffset(overrideState.getVerticalOffset() == null
                ? a.getDimensionPixelOffset(BadgeStyleable.VBadge_vbadgeVerticalOffset, 0)
                : overrideState.getVerticalOffset().intValue());
        // Offsets used when a number is set
        state.setHorizontalOffsetWithText(overrideState.getHorizontalOffsetWithText() == null
                ? a.getDimensionPixelOffset(BadgeStyleable.VBadge_vbadgeHorizontalOffsetWithText, state.getHorizontalOffset())
                : overrideState.getHorizontalOffsetWithText());
        // Example: a style that sets vbadgeVerticalOffset to 4 but gives no with-text value yields
        // a with-text vertical offset of 4 as well; an override value wins over both.
        state.setVerticalOffsetWithText(overrideState.getVerticalOffsetWithText() == null
                ? a.getDimensionPixelOffset(BadgeStyleable.VBadge_vbadgeVerticalOffsetWithText, state.getVerticalOffset())
                : overrideState.getVerticalOffsetWithText());
        // Extra padding has no style attribute; it is 0 unless the override carries a value, and
        // getWidth and getHeight add it on top of the offset.
        state.setExtraHorizontalPadding(overrideState.getExtraHorizontalPadding() == null
                ? 0
                : overrideState.getExtraHorizontalPadding());
        state.setExtraVerticalPadding(overrideState.getExtraVerticalPadding() == null
                ? 0
                : overrideState.getExtraVerticalPadding());
        // Every read from the TypedArray has happened by this point; the locale step below does
        // not use it.
        a.recycle();
        // On Android N and later the default FORMAT-category locale is taken, which may differ
        // from the display locale; older releases offer only the single default.
        if (overrideState.getLocale() == null) {
            state.setLocale(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? Locale.getDefault(Locale.Category.FORMAT)
                    : Locale.getDefault());
        } else {
            state.setLocale(overrideState.getLocale());
        }

        // Assigned last because the parameter may have been replaced by a new State above; the
        // field holds the same object the caller passed, or the new empty one.
        this.overrideState = overrideState;
    }

    /**
     * Builds the TypedArray for the VBadge attributes. A non-zero style id is parsed into an
     * attribute set, and that set's style attribute, when non-zero, replaces defStyleRes as the
     * default style. With id 0 the attribute set stays null and defStyleRes is used. The caller
     * owns the result and must recycle it.
     */
    @NonNull
    public final TypedArray obtainStyledAttributes(
            @NonNull Context context,
            @StyleRes int badgeSourceResId,
            @AttrRes int defStyleAttr,
            @StyleRes int defStyleRes) {
        int themeAttrId = 0;
        AttributeSet attributeSet = null;
        if (badgeSourceResId != 0) {
            attributeSet = StyleXmlParser.parseStyleAttributes(context, badgeSourceResId, "VBadge");

            themeAttrId = attributeSet.getStyleAttribute();
        }

        // Covers both an id of 0 and a parsed style that names no style attribute.
        if (themeAttrId == 0) {
            themeAttrId = defStyleRes;
        }

        return ThemeEnforcement.obtainEnforcedAttributes(
                context,
                attributeSet,
                BadgeStyleable.VBadge,
                defStyleAttr,
                themeAttrId
        );
    }

    public int getExtraHorizontalPadding() {
        return state.getExtraHorizontalPadding();
    }

    /**
     * Writing the override as well means the choice survives when a new VBadgeState is built from
     * that override, since the constructor prefers override values over the style.
     */
    public void setExtraHorizontalPadding(int extraHorizontalPadding) {
        overrideState.setExtraHorizontalPadding(extraHorizontalPadding);
        state.setExtraHorizontalPadding(extraHorizontalPadding);
    }

    public int getExtraVerticalPadding() {
        return state.getExtraVerticalPadding();
    }

    public int getAlpha() {
        return state.getAlpha();
    }

    public void setAlpha(int alpha) {
        overrideState.setAlpha(alpha);
        state.setAlpha(alpha);
    }

    public int getBackgroundColor() {
        return state.getBackgroundColor();
    }

    public void setBackgroundColor(int backgroundColor) {
        overrideState.setBackgroundColor(backgroundColor);
        state.setBackgroundColor(backgroundColor);
    }

    /**
     * State.gravity is an Integer; TOP | END is passed as the fallback value to the unboxing
     * helper.
     */
    public int getGravity() {
        return VStringUtils.safeUnboxInteger(state.getGravity(), Gravity.TOP | Gravity.END);
    }

    public void setGravity(int gravity) {
        overrideState.setGravity(gravity);
        state.setGravity(gravity);
    }

    /**
     * True when a value set through setOuterAnchor, carried in the passed override, or the style
     * attribute stored in state turns the outer anchor on.
     */
    public boolean isOuterAnchor() {
        return state.isOuterAnchor() || overrideState.isOuterAnchor();
    }

    public void setOuterAnchor(boolean anchor) {
        overrideState.setOuterAnchor(anchor);
        state.setOuterAnchor(anchor);
    }

    public float getRadius() {
        return state.getRadius();
    }

    public int getStyleResId() {
        return state.getStyleResId();
    }

    public int getTextColor() {
        return state.getTextColor();
    }

    public void setTextColor(int textColor) {
        overrideState.setTextColor(textColor);
        state.setTextColor(textColor);
    }

    public int getBadgeMode() {
        return state.getBadgeMode();
    }

    /**
     * Written to state only. The constructor never reads badgeMode from an override, so a
     * VBadgeState rebuilt from it starts at the State default of 1.
     */
    public void setBadgeMode(int badgeMode) {
        state.setBadgeMode(badgeMode);
    }

    public float getWidePadding() {
        return state.getWidePadding();
    }

    public float getWithTextRadius() {
        return state.getWithTextRadius();
    }

    public int getHorizontalOffsetWithText() {
        return state.getHorizontalOffsetWithText();
    }

    public void setHorizontalOffsetWithText(int horizontalOffsetWithText) {
        overrideState.setHorizontalOffsetWithText(horizontalOffsetWithText);
        state.setHorizontalOffsetWithText(horizontalOffsetWithText);
    }

    public int getHorizontalOffset() {
        return state.getHorizontalOffset();
    }

    public void setHorizontalOffset(int horizontalOffset) {
        overrideState.setHorizontalOffset(horizontalOffset);
        state.setHorizontalOffset(horizontalOffset);
    }

    /**
     * Picks the text inset when a number is set and the plain inset otherwise. The float is
     * truncated toward zero, so 5.7 becomes 5.
     */
    public int getEdgeInset() {
        return (int) (hasCustomNumber() ? state.getTextInset() : state.getInset());
    }

    public int getMaxCharacterCount() {
        return state.getMaxCharacterCount();
    }

    public void setMaxCharacterCount(int maxCharacterCount) {
        overrideState.setMaxCharacterCount(maxCharacterCount);
        state.setMaxCharacterCount(maxCharacterCount);
    }

    @NonNull
    public String getNumber() {
        return state.getNumber();
    }

    /**
     * The unset marker counts as numeric. Otherwise the text must parse as an int: "42" and "-3"
     * pass, while "99+" or text beyond the int range fail, because parseInt throws and the catch
     * turns any throwable into false.
     */
    public boolean isNumeric() {
        if (VStringUtils.equalNoNull(state.getNumber(), String.valueOf(State.NOT_SET))) {
            return true;
        }

        try {
            Integer.parseInt(state.getNumber());
        } catch (Throwable e) {
            return false;
        }

        return true;
    }

    /**
     * Passing the marker text returns both States to the no-number case, which switches width,
     * height and edge inset back to their plain values.
     */
    public void setNumber(@Nullable String number) {
        overrideState.setNumber(number);
        state.setNumber(number);
    }

    public Locale getLocale() {
        return state.getLocale();
    }

    public boolean isVisible() {
        return state.isVisible();
    }

    public float getRomVersion() {
        return romVersion;
    }

    public float getScale() {
        return state.getScale();
    }

    public void setScale(float scale) {
        overrideState.setScale(scale);
        state.setScale(scale);
    }

    /**
     * Example: with a number set, a horizontal offset with text of 8 and extra horizontal padding
     * of 2 give a width of 10; with no number the plain horizontal offset is used instead.
     */
    public int getWidth() {
        return (hasCustomNumber() ? getHorizontalOffsetWithText() : getHorizontalOffset()) + getExtraHorizontalPadding();
    }

    /**
     * Same choice on the vertical axis: the with-text or plain vertical offset, plus the extra
     * vertical padding.
     */
    public int getHeight() {
        return (hasCustomNumber() ? getVerticalOffsetWithText() : getVerticalOffset()) + getExtraVerticalPadding();
    }

    /**
     * True whenever the number text differs from the marker, so any text, even one that isNumeric
     * rejects, counts as a custom number.
     */
    public boolean hasCustomNumber() {
        return !VStringUtils.equalNoNull(state.getNumber(), String.valueOf(State.NOT_SET));
    }

    public int getVerticalOffsetWithText() {
        return state.getVerticalOffsetWithText();
    }

    public void setVerticalOffsetWithText(int verticalOffsetWithText) {
        overrideState.setVerticalOffsetWithText(verticalOffsetWithText);
        state.setVerticalOffsetWithText(verticalOffsetWithText);
    }

    public int getVerticalOffset() {
        return state.getVerticalOffset();
    }

    public void setVerticalOffset(int verticalOffset) {
        overrideState.setVerticalOffset(verticalOffset);
        state.setVerticalOffset(verticalOffset);
    }

    /**
     * Holder for one badge's values, used both as the resolved state and as the caller's override.
     * Boxed fields use null to mean not given, and NOT_SET plays that role for alpha,
     * maxCharacterCount and the number text.
     */
    public static final class State implements Parcelable {
        public static final int NOT_SET = -2;

        /**
         * Parcelable factory; createFromParcel delegates to the reading constructor below.
         */
        public static final Creator<State> CREATOR =
                new Creator<State>() {
                    @Override
                    public State createFromParcel(Parcel in) {
                        return new State(in);
                    }

                    @Override
                    public State[] newArray(int size) {
                        return new State[size];
                    }
                };

        @StyleRes
        public int styleResId;

        /**
         * Null on an override makes the constructor's color chain fall through to the style, the
         * resolver or the resource.
         */
        public Integer backgroundColor;

        public Integer textColor;

        /**
         * Starts fully opaque; the constructor treats only NOT_SET on the override as unset, so a
         * fresh override passes 255 through.
         */
        public int alpha = 255;
        /**
         * Null on an override means take the style attribute. After construction, state holds
         * non-null values, which the outer class's int getters unbox.
         */
        public Integer horizontalOffset;
        public Integer verticalOffset;
        public Integer horizontalOffsetWithText;
        public Integer verticalOffsetWithText;
        public Integer extraHorizontalPadding;
        public Integer extraVerticalPadding;
        public Integer gravity;
        /**
         * Combined with the override's flag by an OR in isOuterAnchor.
         */
        public boolean outerAnchor = false;
        public float radius;
        public float withTextRadius;
        public float widePadding;
        public float inset;
        public float textInset;
        /**
         * The text of NOT_SET marks no number; hasCustomNumber treats any other text, numeric or
         * not, as a custom number.
         */
        public String number = String.valueOf(NOT_SET);
        // set vbadge count max num
        public int maxCharacterCount = NOT_SET;
        public int badgeMode = 1;
        /**
         * Boxed so an override can hold null, which the constructor treats like true.
         */
        public Boolean visible = true;
        public Locale locale;
        public float scale = 1;

        public State() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them; changing one side
         * without the other shifts every later value.
         */
        public State(@NonNull Parcel in) {
            styleResId = in.readInt();
            backgroundColor = (Integer) in.readSerializable();
            textColor = (Integer) in.readSerializable();
            alpha = in.readInt();
            number = in.readString();
            maxCharacterCount = in.readInt();
            badgeMode = in.readInt();
            gravity = (Integer) in.readSerializable();
            horizontalOffset = (Integer) in.readSerializable();
            verticalOffset = (Integer) in.readSerializable();
            horizontalOffsetWithText = (Integer) in.readSerializable();
            verticalOffsetWithText = (Integer) in.readSerializable();
            extraHorizontalPadding = (Integer) in.readSerializable();
            extraVerticalPadding = (Integer) in.readSerializable();
            visible = (Boolean) in.readSerializable();
            locale = (Locale) in.readSerializable();
            outerAnchor = (Boolean) in.readSerializable();
            radius = in.readFloat();
            withTextRadius = in.readFloat();
            widePadding = in.readFloat();
            inset = in.readFloat();
            textInset = in.readFloat();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Boxed fields and the locale go through writeSerializable, so a null value round-trips as
         * null.
         */
        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            dest.writeInt(styleResId);
            dest.writeSerializable(backgroundColor);
            dest.writeSerializable(textColor);
            dest.writeInt(alpha);
            dest.writeString(number);
            dest.writeInt(maxCharacterCount);
            dest.writeInt(badgeMode);
            dest.writeSerializable(gravity);
            dest.writeSerializable(horizontalOffset);
            dest.writeSerializable(verticalOffset);
            dest.writeSerializable(horizontalOffsetWithText);
            dest.writeSerializable(verticalOffsetWithText);
            dest.writeSerializable(extraHorizontalPadding);
            dest.writeSerializable(extraVerticalPadding);
            dest.writeSerializable(visible);
            dest.writeSerializable(locale);
            dest.writeSerializable(outerAnchor);
            dest.writeFloat(radius);
            dest.writeFloat(withTextRadius);
            dest.writeFloat(widePadding);
            dest.writeFloat(inset);
            dest.writeFloat(textInset);
        }

        public float getScale() {
            return scale;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        public int getBadgeMode() {
            return badgeMode;
        }

        public void setBadgeMode(int badgeMode) {
            this.badgeMode = badgeMode;
        }

        public float getWithTextRadius() {
            return withTextRadius;
        }

        public void setWithTextRadius(float withTextRadius) {
            this.withTextRadius = withTextRadius;
        }

        public float getInset() {
            return inset;
        }

        public void setInset(float inset) {
            this.inset = inset;
        }

        public float getTextInset() {
            return textInset;
        }

        public void setTextInset(float textInset) {
            this.textInset = textInset;
        }

        public boolean isOuterAnchor() {
            return outerAnchor;
        }

        public void setOuterAnchor(boolean outerAnchor) {
            this.outerAnchor = outerAnchor;
        }

        public int getAlpha() {
            return alpha;
        }

        public void setAlpha(int alpha) {
            this.alpha = alpha;
        }

        /**
         * Returns the boxed value, which may be null on an override.
         */
        public Boolean isVisible() {
            return visible;
        }

        public void setVisible(Boolean visible) {
            this.visible = visible;
        }

        public int getMaxCharacterCount() {
            return maxCharacterCount;
        }

        public void setMaxCharacterCount(int maxCharacterCount) {
            this.maxCharacterCount = maxCharacterCount;
        }

        public int getStyleResId() {
            return styleResId;
        }

        public void setStyleResId(@StyleRes int styleResId) {
            this.styleResId = styleResId;
        }

        public float getRadius() {
            return radius;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }

        public Integer getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(Integer backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public Integer getTextColor() {
            return textColor;
        }

        public void setTextColor(Integer textColor) {
            this.textColor = textColor;
        }

        public Integer getGravity() {
            return gravity;
        }

        public void setGravity(Integer gravity) {
            this.gravity = gravity;
        }

        public Integer getHorizontalOffset() {
            return horizontalOffset;
        }

        public void setHorizontalOffset(Integer horizontalOffset) {
            this.horizontalOffset = horizontalOffset;
        }

        public Integer getVerticalOffset() {
            return verticalOffset;
        }

        public void setVerticalOffset(Integer verticalOffset) {
            this.verticalOffset = verticalOffset;
        }

        public Integer getHorizontalOffsetWithText() {
            return horizontalOffsetWithText;
        }

        public void setHorizontalOffsetWithText(Integer horizontalOffsetWithText) {
            this.horizontalOffsetWithText = horizontalOffsetWithText;
        }

        public Integer getVerticalOffsetWithText() {
            return verticalOffsetWithText;
        }

        public void setVerticalOffsetWithText(Integer verticalOffsetWithText) {
            this.verticalOffsetWithText = verticalOffsetWithText;
        }

        public Integer getExtraHorizontalPadding() {
            return extraHorizontalPadding;
        }

        public void setExtraHorizontalPadding(Integer extraHorizontalPadding) {
            this.extraHorizontalPadding = extraHorizontalPadding;
        }

        public Integer getExtraVerticalPadding() {
            return extraVerticalPadding;
        }

        public void setExtraVerticalPadding(Integer extraVerticalPadding) {
            this.extraVerticalPadding = extraVerticalPadding;
        }

        public float getWidePadding() {
            return widePadding;
        }

        public void setWidePadding(float widePadding) {
            this.widePadding = widePadding;
        }

        public Locale getLocale() {
            return locale;
        }

        public void setLocale(Locale locale) {
            this.locale = locale;
        }
    }
}
