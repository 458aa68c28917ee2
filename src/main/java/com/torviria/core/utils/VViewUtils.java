/*
 * Static helpers that guard Android view, text, layout-parameter, drawable and colour calls
 * against null and wrong types, then pass the call through to the platform. Several setters
 * compare with the current value first (visibility, width, height, text size), so an unchanged
 * value asks for no new layout. Layout-parameter setters write into the view's own LayoutParams
 * and hand them back with setLayoutParams, which requests a layout. The colour helpers build
 * ColorStateLists whose specs are matched first to last. The press helpers install a touch
 * listener that animates alpha on down and on up.
 */
package com.torviria.core.utils;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

/** Null-safe view helpers of the UI kit: each does nothing where its view is null. */
public final class VViewUtils {
    private VViewUtils() {}

    // ---- visibility, enabled, alpha
    public static void setVisibility(View v, int visibility) { if (v != null && v.getVisibility() != visibility) v.setVisibility(visibility); }
    /**
     * True only for VISIBLE; INVISIBLE, GONE and a null view all give false.
     */
    public static boolean isVisibility(View v) { return v != null && v.getVisibility() == View.VISIBLE; }
    public static void setEnabled(View v, boolean enabled) { if (v != null) v.setEnabled(enabled); }
    public static void setFocusable(View v, boolean focusable) { if (v != null) v.setFocusable(focusable); }
    /**
     * A view counts here only when it is both enabled and clickable; a null view gives false.
     */
    public static boolean isViewEnableClick(View v) { return v != null && v.isEnabled() && v.isClickable(); }
    public static void setViewAlpha(View v, float alpha) { if (v != null) v.setAlpha(alpha); }
    /**
     * A null view reads as fully opaque (1), not as 0.
     */
    public static float getAlpha(View v) { return v == null ? 1f : v.getAlpha(); }
    public static void setTransitionAlpha(View v, float alpha) { if (v != null) v.setTransitionAlpha(alpha); }
    public static void setTranslationX(View v, float x) { if (v != null) v.setTranslationX(x); }
    public static void setTranslationY(View v, float y) { if (v != null) v.setTranslationY(y); }
    public static void bringToFront(View v) { if (v != null) v.bringToFront(); }

    // ---- tags, text, content description
    public static void setTag(View v, int key, Object tag) { if (v != null) v.setTag(key, tag); }
    /**
     * Gives null for a null view as well as for a missing key, so the caller cannot tell the two
     * apart.
     */
    public static Object getTag(View v, int key) { return v == null ? null : v.getTag(key); }
    /** The tag under key, or def when there is none. */
    @SuppressWarnings("unchecked")
    public static <T> T getTag(View v, int key, T def) { Object t = getTag(v, key); return t == null ? def : (T) t; }
    public static void setText(TextView v, CharSequence text) { if (v != null) v.setText(text); }
    public static CharSequence getText(TextView v) { return v == null ? null : v.getText(); }
    public static void setTextColor(TextView v, int color) { if (v != null) v.setTextColor(color); }
    /**
     * A null list leaves the current colours in place instead of being handed to the view.
     */
    public static void setTextColor(TextView v, ColorStateList colors) { if (v != null && colors != null) v.setTextColor(colors); }
    /**
     * Resolves the colour resource through VResUtils with the view's own context.
     */
    public static void setTextColorResId(TextView v, int colorResId) { if (v != null) v.setTextColor(VResUtils.getColor(v.getContext(), colorResId)); }
    public static void setTextSize(TextView v, int unit, float size) { if (v != null) v.setTextSize(unit, size); }
    /** Sets a size only where it differs from the current one, so no layout pass is asked for nothing. */
    public static void setTextSizeR(TextView v, int unit, float size) {
        // applyDimension turns size into pixels with the display metrics, the unit getTextSize
        // reports. With SP 14 and a scaled density of 2 that is 28, and a view already at 28 px is
        // left untouched. The comparison is exact, so a value that differs only by float rounding
        // still calls setTextSize.
        if (v != null && TypedValue.applyDimension(unit, size, v.getResources().getDisplayMetrics()) != v.getTextSize()) v.setTextSize(unit, size);
    }
    public static void setGravity(TextView v, int gravity) { if (v != null) v.setGravity(gravity); }
    /**
     * These TextView setters take a plain View and skip anything that is not a TextView;
     * instanceof is false for null, so a null view is skipped too.
     */
    public static void setEllipsize(View v, TextUtils.TruncateAt where) { if (v instanceof TextView) ((TextView) v).setEllipsize(where); }
    public static void setSingleLine(View v, boolean single) { if (v instanceof TextView) ((TextView) v).setSingleLine(single); }
    public static void setMaxLines(View v, int lines) { if (v instanceof TextView) ((TextView) v).setMaxLines(lines); }
    public static void setMaxWidth(View v, int w) { if (v instanceof TextView) ((TextView) v).setMaxWidth(w); }
    public static void setMarqueeRepeatLimit(View v, int limit) { if (v instanceof TextView) ((TextView) v).setMarqueeRepeatLimit(limit); }
    public static void setAutoSizeTextTypeUniformWithPresetSizes(TextView v, int[] sizes, int unit) {
        // Only null arguments are filtered; the array goes to TextView as given.
        if (v != null && sizes != null) v.setAutoSizeTextTypeUniformWithPresetSizes(sizes, unit);
    }
    /** Sizes read from dimensions as floats; they are rounded. */
    public static void setAutoSizeTextTypeUniformWithPresetSizes(TextView v, float[] sizes, int unit) {
        if (sizes == null) return;
        int[] rounded = new int[sizes.length];
        // Math.round takes each pixel size to the nearest int, rounding halves up, so 13.6 and
        // 13.5 both become 14.
        for (int i = 0; i < sizes.length; i++) rounded[i] = Math.round(sizes[i]);
        // The int overload does the null check on the view.
        setAutoSizeTextTypeUniformWithPresetSizes(v, rounded, unit);
    }
    public static void setContentDescription(View v, CharSequence d) { if (v != null) v.setContentDescription(d); }
    /** What talkback reads: the content description, else a text view's text. */
    public static CharSequence getTalkbackContentDes(View v) {
        // A null view gives an empty string rather than null.
        if (v == null) return "";
        // TextUtils.isEmpty treats null and an empty description alike, so both fall through to
        // the text.
        if (!TextUtils.isEmpty(v.getContentDescription())) return v.getContentDescription();
        // A view that is not a TextView and has no description reads as empty.
        return v instanceof TextView ? ((TextView) v).getText() : "";
    }
    public static void setImportantForAccessibility(View v, int mode) { if (v != null) v.setImportantForAccessibility(mode); }
    /**
     * Only the other view's id is stored, so the order follows whichever view holds that id.
     */
    public static void setAccessibilityTraversalBefore(View v, View before) { if (v != null && before != null) v.setAccessibilityTraversalBefore(before.getId()); }
    public static void setAccessibilityTraversalAfter(View v, View after) { if (v != null && after != null) v.setAccessibilityTraversalAfter(after.getId()); }
    public static void setOnClickListener(View v, View.OnClickListener l) { if (v != null) v.setOnClickListener(l); }

    // ---- size, margins, padding
    private static ViewGroup.LayoutParams lp(View v) { return v == null ? null : v.getLayoutParams(); }
    /**
     * Writes through only when the width changes; an unchanged value skips setLayoutParams and the
     * layout request it brings. A view with no layout params yet is left alone.
     */
    public static void setWidth(View v, int w) { ViewGroup.LayoutParams p = lp(v); if (p != null && p.width != w) { p.width = w; v.setLayoutParams(p); } }
    public static void setHeight(View v, int h) { ViewGroup.LayoutParams p = lp(v); if (p != null && p.height != h) { p.height = h; v.setLayoutParams(p); } }
    /**
     * Two separate writes, so changing both sizes calls setLayoutParams twice.
     */
    public static void setWidthHeight(View v, int w, int h) { setWidth(v, w); setHeight(v, h); }
    public static void setMinimumHeight(View v, int h) { if (v != null) v.setMinimumHeight(h); }
    public static void setMinimumWidthHeight(View v, int w, int h) { if (v != null) { v.setMinimumWidth(w); v.setMinimumHeight(h); } }
    /**
     * getWidth and getHeight stay 0 until the view has been laid out; a null view gives {0, 0}.
     */
    public static int[] getViewWidthHeight(View v) { return v == null ? new int[2] : new int[]{v.getWidth(), v.getHeight()}; }
    public static int[] getViewMeasureWidthHeight(View v, int widthSpec, int heightSpec) {
        if (v == null) return new int[2];
        // Measures the view now with the given specs, replacing the measured size from its last
        // pass; the result is read straight after.
        v.measure(widthSpec, heightSpec);
        return new int[]{v.getMeasuredWidth(), v.getMeasuredHeight()};
    }
    /**
     * Null both for a null view and for params that carry no margins, such as a plain
     * ViewGroup.LayoutParams, so the margin helpers do nothing for those.
     */
    private static ViewGroup.MarginLayoutParams mlp(View v) {
        ViewGroup.LayoutParams p = lp(v);
        return p instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) p : null;
    }
    /**
     * Start and end margins are relative; the parent resolves them to left or right from the
     * layout direction. Unlike setWidth, these setters call setLayoutParams even when the value is
     * unchanged.
     */
    public static void setMarginStart(View v, int m) { ViewGroup.MarginLayoutParams p = mlp(v); if (p != null) { p.setMarginStart(m); v.setLayoutParams(p); } }
    public static void setMarginEnd(View v, int m) { ViewGroup.MarginLayoutParams p = mlp(v); if (p != null) { p.setMarginEnd(m); v.setLayoutParams(p); } }
    /**
     * Gives both sides the same value, with two layout-param writes.
     */
    public static void setMarginStartEnd(View v, int m) { setMarginStart(v, m); setMarginEnd(v, m); }
    public static void setMarginTop(View v, int m) { ViewGroup.MarginLayoutParams p = mlp(v); if (p != null) { p.topMargin = m; v.setLayoutParams(p); } }
    public static void setMarginBottom(View v, int m) { ViewGroup.MarginLayoutParams p = mlp(v); if (p != null) { p.bottomMargin = m; v.setLayoutParams(p); } }
    /**
     * Gives 0 where there is no view or no margin params, which cannot be told apart from a real
     * zero.
     */
    public static int getMarginStart(View v) { ViewGroup.MarginLayoutParams p = mlp(v); return p == null ? 0 : p.getMarginStart(); }
    public static int[] getMarginStartEnd(View v) { ViewGroup.MarginLayoutParams p = mlp(v); return p == null ? new int[2] : new int[]{p.getMarginStart(), p.getMarginEnd()}; }
    public static int[] getPaddingStartEnd(View v) { return v == null ? new int[2] : new int[]{v.getPaddingStart(), v.getPaddingEnd()}; }
    public static int[] getPaddingTopBottom(View v) { return v == null ? new int[2] : new int[]{v.getPaddingTop(), v.getPaddingBottom()}; }
    /**
     * Puts the same value on all four sides, in absolute left, top, right and bottom.
     */
    public static void setPadding(View v, int all) { setPadding(v, all, all, all, all); }
    public static void setPadding(View v, int l, int t, int r, int b) { if (v != null) v.setPadding(l, t, r, b); }
    public static void setPaddingRelative(View v, int s, int t, int e, int b) { if (v != null) v.setPaddingRelative(s, t, e, b); }
    /**
     * Keeps the current top and bottom and replaces only start and end; setPaddingTop and
     * setPaddingBottom keep the other three sides the same way, in relative terms.
     */
    public static void setPaddingRelativeStartEnd(View v, int s, int e) { if (v != null) v.setPaddingRelative(s, v.getPaddingTop(), e, v.getPaddingBottom()); }
    public static void setPaddingTop(View v, int t) { if (v != null) v.setPaddingRelative(v.getPaddingStart(), t, v.getPaddingEnd(), v.getPaddingBottom()); }
    public static void setPaddingBottom(View v, int b) { if (v != null) v.setPaddingRelative(v.getPaddingStart(), v.getPaddingTop(), v.getPaddingEnd(), b); }
    /**
     * Takes an Object so a ViewParent can be passed straight in; anything that is not a ViewGroup
     * is ignored. Both flags get the same value.
     */
    public static void setClipChildrenClipToPadding(Object parent, boolean clip) {
        if (parent instanceof ViewGroup) { ((ViewGroup) parent).setClipChildren(clip); ((ViewGroup) parent).setClipToPadding(clip); }
    }
    /** Scales an icon view to the given size (px); type is the font level it follows, unused here. */
    public static void viewAutoSize(View v, int w, int h, int type) { setWidthHeight(v, w, h); }
    public static void expandViewTouchDelegate(View v, int left, int top, int right, int bottom) {
        // The delegate goes on the direct parent, so the parent must itself be a View; a root view
        // or a detached view stops here.
        if (v == null || !(v.getParent() instanceof View)) return;
        View parent = (View) v.getParent();
        // Posted to the parent's message queue, so the hit rect is read on a later pass, after
        // layout has had a chance to place the child.
        parent.post(() -> {
            Rect r = new Rect();
            // getHitRect gives the child's bounds in the parent's coordinates, the frame
            // TouchDelegate works in.
            v.getHitRect(r);
            // Each side grows by its own amount: a hit rect of (10, 10, 50, 50) with 8 on every
            // side becomes (2, 2, 58, 58).
            r.left -= left; r.top -= top; r.right += right; r.bottom += bottom;
            // A parent holds one TouchDelegate, so a call for a second child of the same parent
            // replaces the first.
            parent.setTouchDelegate(new TouchDelegate(r, v));
        });
    }
    /** Whether the point (x, y) in the view's own coordinates (a touch event's x, y, as the callers keep it) falls inside the view. */
    public static boolean isTouchInTarget(View v, float[] xy) {
        // Needs at least two entries, x then y; a shorter array counts as outside.
        if (v == null || xy == null || xy.length < 2) return false;
        // Ranges are half-open: on a view 100 px wide, x = 0 is inside and x = 100 is not.
        return xy[0] >= 0 && xy[0] < v.getWidth() && xy[1] >= 0 && xy[1] < v.getHeight();
    }
    /**
     * Widens the ints to floats and reuses the float check.
     */
    public static boolean isTouchInTarget(View v, int[] xy) { return xy != null && xy.length >= 2 && isTouchInTarget(v, new float[]{xy[0], xy[1]}); }
    public static void getDescendantRect(ViewGroup parent, View child, Rect out) {
        if (parent == null || child == null || out == null) return;
        // Starts from the child's own bounds at the origin, then shifts them through each ancestor
        // up to parent, scroll offsets included, giving the child's rectangle in parent's
        // coordinates.
        out.set(0, 0, child.getWidth(), child.getHeight());
        parent.offsetDescendantRectToMyCoords(child, out);
    }

    // ---- hierarchy
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View v, int id) { return v == null ? null : (T) v.findViewById(id); }
    /**
     * A negative or too large index gives null, as does a null group.
     */
    public static View getChildAt(ViewGroup g, int i) { return g == null || i < 0 || i >= g.getChildCount() ? null : g.getChildAt(i); }
    /**
     * Skips a child that already has a parent, which ViewGroup.addView would reject with an
     * exception; to move a view, remove it from its old parent first.
     */
    public static void addView(ViewGroup g, View child) { if (g != null && child != null && child.getParent() == null) g.addView(child); }
    /**
     * Removes only when g is the child's direct parent, so passing the wrong group does nothing.
     */
    public static void removeView(ViewGroup g, View child) { if (g != null && child != null && child.getParent() == g) g.removeView(child); }
    /** Inflates the ViewStub stubId of parent with layoutId and returns the inflated view (null when the stub has no layout). */
    public static View inflateVS(View parent, int stubId, int layoutId) {
        View stub = parent == null ? null : parent.findViewById(stubId);
        // Inflating takes the stub out of the hierarchy, so once it has been inflated nothing
        // under stubId is a ViewStub any more and a repeated call returns null.
        if (!(stub instanceof ViewStub)) return null;
        // A layoutId that VResUtils accepts overrides the stub's own layout. Otherwise the stub's
        // layout is kept, and a stub with none (0) gives null instead of the exception
        // ViewStub.inflate throws.
        if (VResUtils.isAvailableResId(layoutId)) ((ViewStub) stub).setLayoutResource(layoutId);
        else if (((ViewStub) stub).getLayoutResource() == 0) return null;
        return ((ViewStub) stub).inflate();
    }
    public static Activity getActivityFromContext(Context c) {
        // Unwraps ContextWrapper layers until an Activity turns up; the walk ends at the first
        // base that is not a wrapper, so an application context or null gives null.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    // ---- backgrounds, images, drawables
    public static void setBackground(View v, Drawable d) { if (v != null) v.setBackground(d); }
    public static void setBackgroundResource(View v, int resId) { if (v != null) v.setBackgroundResource(resId); }
    public static void setBackgroundTintList(View v, ColorStateList tint) { if (v != null) v.setBackgroundTintList(tint); }
    public static void setImageDrawable(ImageView v, Drawable d) { if (v != null) v.setImageDrawable(d); }
    public static void setImageTintList(ImageView v, ColorStateList tint) { if (v != null) v.setImageTintList(tint); }
    public static void setScaleType(ImageView v, ImageView.ScaleType t) { if (v != null) v.setScaleType(t); }
    /**
     * Alpha here is 0..255, as Drawable.setAlpha takes it. The float overload below maps 0..1 onto
     * it, so 0.5 becomes round(127.5) = 128.
     */
    public static void setDrawableAlpha(Drawable d, int alpha) { if (d != null) d.setAlpha(alpha); }
    /** Alpha 0..1. */
    public static void setDrawableAlpha(Drawable d, float alpha) { setDrawableAlpha(d, Math.round(alpha * 255)); }
    /**
     * Copies the view's current drawable state (pressed, focused and so on) into a drawable the
     * view does not manage itself, so the drawable draws for that state; stateless drawables are
     * skipped.
     */
    public static void refresDrawableState(View v, Drawable d) { if (v != null && d != null && d.isStateful()) d.setState(v.getDrawableState()); }
    public static Drawable tintDrawableColor(Drawable d, ColorStateList tint) { return tintDrawableColor(d, tint, PorterDuff.Mode.SRC_IN); }
    public static Drawable tintDrawableColor(Drawable d, ColorStateList tint, PorterDuff.Mode mode) {
        if (d == null) return null;
        // Tints d in place and returns the same object. A null mode keeps the drawable's current
        // tint mode; the two-argument overload passes SRC_IN, which paints the tint inside the
        // drawable's shape.
        d.setTintList(tint);
        if (mode != null) d.setTintMode(mode);
        return d;
    }
    /** The GradientDrawable inside d (itself, a wrapper's or a layer's first), else null. */
    public static GradientDrawable getRoundDrawable(Drawable d) {
        if (d instanceof GradientDrawable) return (GradientDrawable) d;
        // Recurses through DrawableWrapper layers and into the first layer of a LayerDrawable
        // only. A LayerDrawable whose layer 0 is an InsetDrawable around a GradientDrawable yields
        // that GradientDrawable, but one in layer 1 is not found.
        if (d instanceof DrawableWrapper) return getRoundDrawable(((DrawableWrapper) d).getDrawable());
        // An empty LayerDrawable gives null instead of reaching getDrawable(0).
        if (d instanceof LayerDrawable && ((LayerDrawable) d).getNumberOfLayers() > 0) return getRoundDrawable(((LayerDrawable) d).getDrawable(0));
        return null;
    }
    public static void setRoundDrawableColor(GradientDrawable d, int color, int strokeWidth, int strokeColor) {
        if (d == null) return;
        // Fill and stroke are set together in one call.
        d.setColor(color);
        d.setStroke(strokeWidth, strokeColor);
    }
    public static void setCornerRadii(GradientDrawable d, float topStart, float topEnd, float bottomEnd, float bottomStart) {
        // GradientDrawable takes eight values, an x and a y radius per corner in the order
        // top-left, top-right, bottom-right, bottom-left. Each argument fills both radii of its
        // corner, so every corner is circular.
        if (d != null) d.setCornerRadii(new float[]{topStart, topStart, topEnd, topEnd, bottomEnd, bottomEnd, bottomStart, bottomStart});
    }
    public static boolean isAnimatedvectorDrawable(Drawable d) { return d instanceof AnimatedVectorDrawable; }
    /**
     * Counts as running only when the drawable implements Animatable and reports isRunning.
     */
    public static boolean isAnimatedVectorDrawableRunning(View v, Drawable d, boolean check) { return d instanceof Animatable && ((Animatable) d).isRunning(); }
    public static void startAnimatedVectorDrawable(View v, Drawable d, boolean restart) {
        if (!(d instanceof Animatable)) return;
        // With restart, a running animation is stopped first so start plays it from the beginning;
        // without it, start is called on the running animation as it is.
        if (restart && ((Animatable) d).isRunning()) ((Animatable) d).stop();
        ((Animatable) d).start();
    }
    /**
     * Stops any Animatable, not only an AnimatedVectorDrawable.
     */
    public static void stopAnimatedVectorDrawable(View v, Drawable d) { if (d instanceof Animatable) ((Animatable) d).stop(); }
    /** Version of the symbol icon font; plain Android has none, version 1. */
    public static int getSymbolFontVersion() { return 1; }

    // ---- colours
    /** color with its alpha multiplied by alpha (0..1). */
    public static int colorPlusAlpha(int color, float alpha) { return (color & 0x00ffffff) | (Math.round(Color.alpha(color) * alpha) << 24); }
    /** color with its alpha set to alpha (0..1). */
    public static int colorReplaceAlpha(int color, float alpha) { return (color & 0x00ffffff) | (Math.round(255 * alpha) << 24); }
    /** States pressed, selected, then default. */
    /** States pressed, disabled, selected, disabled and selected, then default. */
    public static ColorStateList generateStateListColors(int pressed, int disabled, int selected, int selectedDisabled, int normal) {
        // ColorStateList takes the first spec that matches, so order matters. A pressed view gets
        // pressed whatever else holds; neither enabled nor selected gets disabled; selected and
        // enabled gets selected. The plain selected spec can then match only a selected, disabled
        // view, and everything else falls to the empty spec, normal.
        return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {-android.R.attr.state_enabled, -android.R.attr.state_selected},
                {android.R.attr.state_selected, android.R.attr.state_enabled}, {android.R.attr.state_selected}, {}},
                new int[]{pressed, disabled, selected, selectedDisabled, normal});
    }
    public static ColorStateList generateStateListColors(int pressed, int selected, int normal) {
        // Pressed wins over selected; a disabled view has no spec of its own and shows selected or
        // normal.
        return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {}},
                new int[]{pressed, selected, normal});
    }
    /** Pressed at 30% and disabled at 30% of the colour's alpha. */
    public static ColorStateList generateStateListColorsByColor(int color) {
        // colorPlusAlpha scales the existing alpha. An opaque colour (alpha 255) becomes
        // round(76.5) = 77, 0x4D; a colour already at alpha 128 becomes round(38.4) = 38.
        int faded = colorPlusAlpha(color, 0.3f);
        // Pressed and disabled views both use the faded colour; the empty last spec makes color
        // the default.
        return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {-android.R.attr.state_enabled}, {}}, new int[]{faded, faded, color});
    }
    public static ColorStateList generateStateListColorsByColorResId(Context c, int colorResId) {
        // The resource is resolved through VResUtils with the given context before the alpha is
        // derived.
        return generateStateListColorsByColor(VResUtils.getColor(c, colorResId));
    }
    /** The list with the given state's colour made equal to the default colour. */
    public static ColorStateList setStateColorConsistentWithDefaultColor(ColorStateList list, int state) {
        if (list == null) return null;
        int def = list.getDefaultColor();
        // The specs and colours are read back from a parcel in the order this code expects
        // writeToParcel to write them: a count, that many state arrays, then the colour array.
        Parcel p = Parcel.obtain();
        try {
            list.writeToParcel(p, 0);
            // Rewinds so reading begins at the count just written.
            p.setDataPosition(0);
            int n = p.readInt();
            int[][] specs = new int[n + 1][];
            // The new spec goes first so it beats every older one. With {pressed→red,
            // default→grey} and state = pressed, the result is {pressed→grey, pressed→red,
            // default→grey}, and a pressed view now shows grey.
            specs[0] = new int[]{state};
            for (int i = 0; i < n; i++) specs[i + 1] = p.createIntArray();
            int[] src = p.createIntArray();
            int[] colors = new int[n + 1];
            colors[0] = def;
            // Copies the n old colours behind the new default entry, keeping each colour at the
            // same index as its spec.
            System.arraycopy(src, 0, colors, 1, n);
            return new ColorStateList(specs, colors);
        } finally {
            // Returns the parcel to the pool on every path, including when a read throws.
            p.recycle();
        }
    }

    // ---- press animation
    public static void setClickAnimByTouchListener(View v) { setClickAnimByTouchListener(v, 0, true); }
    /**
     * Fades to 0.3 while pressed, with no touch listener of the caller's.
     */
    public static void setClickAnimByTouchListener(View v, int type, boolean alphaOnly) { setClickAnimAlpha(v, 0.3f); }
    /** The press animation; each touch is then handed to the caller's listener, whose result is returned. */
    public static void setClickAnimByTouchListener(View v, int type, boolean alphaOnly, View.OnTouchListener l) { setClickAnimAlpha(v, 0.3f, l); }
    /** Fades the view to minAlpha while it is pressed. */
    public static void setClickAnimAlpha(View v, float minAlpha) { setClickAnimAlpha(v, minAlpha, null); }
    @SuppressLint("ClickableViewAccessibility")
    private static void setClickAnimAlpha(View v, float minAlpha, View.OnTouchListener l) {
        if (v == null) return;
        // setOnTouchListener replaces any touch listener already on the view, including one set by
        // an earlier call here.
        v.setOnTouchListener((view, e) -> {
            int a = e.getActionMasked();
            // Down starts the fade to minAlpha. Up and cancel fade back to 1, so a gesture that
            // ends in cancel still restores the view.
            if (a == MotionEvent.ACTION_DOWN) animateAlpha(view, minAlpha);
            else if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) animateAlpha(view, 1f);
            // With no caller listener this returns false, which leaves the event to the view's own
            // onTouchEvent, so clicks and the pressed state still work.
            return l != null && l.onTouch(view, e);
        });
    }
    private static void animateAlpha(View v, float to) {
        // Starts from the view's current alpha, so a release halfway through the press fade turns
        // back from where it stands; each call makes a new 200 ms animator.
        ValueAnimator an = ValueAnimator.ofFloat(v.getAlpha(), to).setDuration(200);
        an.addUpdateListener(x -> v.setAlpha((float) x.getAnimatedValue()));
        an.start();
    }
}
