/*
 * Attaches VBadgeDrawable badges to anchor views, animates them in and out, and detaches them
 * again. Attaching goes through post, which defers work to the anchor's message queue. There it
 * sizes the badge to the anchor and hosts it in a custom parent's foreground (API 23+) or in the
 * anchor's overlay. It then registers the badge for layout and window-focus callbacks, records it
 * in a view tag keyed by its gravity, and starts the show animation. The per-gravity tag lets post
 * refuse a second badge at the same gravity on one anchor, and detachBadgeDrawable undoes each
 * attach step. Show and hide animators are stored on the drawable itself, so each call
 * reconfigures the same pair and cancels the other one if it is running.
 */
package app.badge.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOverlay;
import android.view.animation.Interpolator;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPathInterpolatorCompat;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.vbadgedrawable.VBadgeDrawable;

/**
 * Shared helpers for attaching, showing, hiding and detaching VBadgeDrawable badges on an anchor view.
 */
public class BadgeUtils {

    public static final boolean ENABLED = false;
    /**
     * Used by animateShow and animateHide for type 2 (200 ms fade) and for the zero-duration
     * default type.
     */
    public static final Interpolator APPEAR_INTERPOLATOR = VPathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1f);
    /**
     * Used only for type 1, the 250 ms scale animation.
     */
    public static final Interpolator EXPAND_INTERPOLATOR = VPathInterpolatorCompat.create(0.25f, 0.10f, 0.25f, 1f);

    /**
     * Sets toolbar action-menu offsets from dimension resources; the horizontal value is negated,
     * so a 6 px resource gives an offset of -6. attach(previousBadge, ...) calls this before
     * posting; on detach, resetOffsets zeroes the vertical offset and calls
     * setHorizontalOffset(0).
     */
    public static void applyToolbarOffsets(VBadgeDrawable badgeDrawable, Resources resources) {
        int gravity = badgeDrawable.getBadgeGravity();
        badgeDrawable.setHorizontalOffsetWithText(-resources.getDimensionPixelOffset(PkgDownloadState.torviria_vbadge_toolbar_action_menu_item_horizontal_offset_rom13_5));
        // Vertically centered (start/end) badges get no vertical offset
        if (gravity != 8388629 && gravity != 8388627) {
            badgeDrawable.setVerticalOffset(resources.getDimensionPixelOffset(PkgDownloadState.torviria_vbadge_toolbar_action_menu_item_vertical_offset_rom13_5));
        } else {
            badgeDrawable.setVerticalOffset(0);
        }
    }

    /**
     * Thin wrappers, from detach through startShowAnimation, that forward their arguments
     * unchanged; post and hideBadge call through them.
     */
    public static void detach(VBadgeDrawable badgeDrawable, View anchorView) {
        detachBadgeDrawable(badgeDrawable, anchorView);
    }

    public static void updateBounds(VBadgeDrawable badgeDrawable, View anchorView, ViewGroup parent) {
        updateDrawableBounds(badgeDrawable, anchorView, parent);
    }

    public static void registerListeners(VBadgeDrawable badgeDrawable, View anchorView, ViewGroup parent) {
        addAnchorListeners(badgeDrawable, anchorView, parent);
    }

    public static void storeBadgeTag(VBadgeDrawable badgeDrawable, View anchorView) {
        setBadgeTag(badgeDrawable, anchorView);
    }

    public static void startShowAnimation(View anchorView, VBadgeDrawable badgeDrawable, AnimatorListenerAdapter listener, int type) {
        animateShow(anchorView, badgeDrawable, listener, type);
    }

    /**
     * Registers the badge as the anchor's layout-change and window-focus listener. The badge
     * itself is stored under one layout-changed tag key. Because it is added as an
     * OnLayoutChangeListener, that tag passes the instanceof test, so a later call for the same
     * anchor returns without adding listeners, whichever badge it carries. removeAnchorListeners
     * reads the same key to find what to remove.
     */
    public static void addAnchorListeners(VBadgeDrawable badgeDrawable, View anchorView, ViewGroup parent) {
        int tagKey = DownloadRequest.torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14;
        Object tag = VViewUtils.getTag(anchorView, tagKey);
        if (tag instanceof View.OnLayoutChangeListener) {
            return;
        }

        VViewUtils.setTag(anchorView, tagKey, badgeDrawable);
        anchorView.addOnLayoutChangeListener(badgeDrawable);
        anchorView.getViewTreeObserver().addOnWindowFocusChangeListener(badgeDrawable);
    }

    /**
     * Scales (type 1, 250 ms) or fades (type 2, 200 ms) the badge in; any other type uses duration
     * 0, which jumps straight to the end values. Returns without effect when either argument is
     * null; view is only null-checked.
     */
    public static void animateShow(final View view, final VBadgeDrawable badgeDrawable, final AnimatorListenerAdapter localListener, final int type) {
        if (badgeDrawable == null || view == null) {
            return;
        }
        // getHideAnimator() is the animator that animateHide runs, and getShowAnimator() the one this
        // method reuses or creates.
        ValueAnimator hideAnimator = badgeDrawable.getHideAnimator();
        ValueAnimator showAnimator = badgeDrawable.getShowAnimator();
        if (showAnimator == null) {
            showAnimator = new ValueAnimator();
            badgeDrawable.setShowAnimator(showAnimator);
        }
        
        badgeDrawable.setBadgeVisible(true);
        // 动画时间和插值器
        if (type == 1) {
            showAnimator.setDuration(250);
            showAnimator.setInterpolator(EXPAND_INTERPOLATOR);
        } else if (type == 2) {
            showAnimator.setDuration(200);
            showAnimator.setInterpolator(APPEAR_INTERPOLATOR);
        } else {
            showAnimator.setDuration(0);
            showAnimator.setInterpolator(APPEAR_INTERPOLATOR);
        }

        // The animator is reused across calls, so old listeners are cleared first; otherwise each
        // show would stack another update listener and another start/end listener.
        showAnimator.removeAllUpdateListeners();
        showAnimator.removeAllListeners();
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Both holders run from 0 to 1 together; type 1 applies only scale and keeps alpha
                // at 1, while every other type applies only alpha and keeps scale at 1.
                float alpha = (float) animation.getAnimatedValue("alpha");
                float scale = (float) animation.getAnimatedValue("scale");
                if (type == 1) {
                    badgeDrawable.setBadgeScale(scale);
                } else {
                    badgeDrawable.setAlphaFraction(alpha);
                }
            }
        });
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Sets the starting state before the first frame: zero size at full opacity for
                // type 1, and full size at zero opacity for the fade types.
                if (type == 1) {
                    badgeDrawable.setAlphaFraction(1);
                    badgeDrawable.setBadgeScale(0);
                } else {
                    badgeDrawable.setBadgeScale(1);
                    badgeDrawable.setAlphaFraction(0);
                }
                if (localListener != null) {
                    localListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (localListener != null) {
                    localListener.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (localListener != null) {
                    localListener.onAnimationEnd(animation);
                }
            }
        });

        // Stops a running hide so that two animators never write to the badge at once. If that
        // hide was started by hideBadge, its cancel callback detaches the badge.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        // The property names must match the getAnimatedValue keys read in the update listener;
        // setValues replaces any holders left by a previous call.
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        PropertyValuesHolder scaleHolder = PropertyValuesHolder.ofFloat("scale", 0, 1);
        showAnimator.setValues(alphaHolder, scaleHolder);
        showAnimator.start();
    }

    /**
     * Convenience overloads with no listener; type defaults to 0 (instant show) and parent to null
     * unless given.
     */
    public static void attachBadge(VBadgeDrawable badgeDrawable, View anchorView) {
        attach(badgeDrawable, anchorView, null, 0, null);
    }

    public static void attachBadge(VBadgeDrawable badgeDrawable, View anchorView, int type) {
        attach(badgeDrawable, anchorView, null, type, null);
    }

    public static void attachBadge(VBadgeDrawable badgeDrawable, View anchorView, ViewGroup parent) {
        attach(badgeDrawable, anchorView, parent, 0, null);
    }

    /**
     * Unlike the attach overload that takes a previous badge, this path skips applyToolbarOffsets
     * and passes a null previous badge to post.
     */
    public static void attach(final VBadgeDrawable badgeDrawable, final View anchorView, final ViewGroup parent, final int type, final AnimatorListenerAdapter localListener) {
        post(null, badgeDrawable, anchorView, parent, type, localListener);
    }

    /**
     * Picks the resource by badgeType: 10 and 11 use the 16dp and 18dp numbered icon styles, 1
     * uses important, 0 uses normal, and anything else uses the default. The mode is set to
     * badgeType as passed, so type 5 gets the default resource but mode 5.
     */
    @SuppressLint("RestrictedApi")
    public static VBadgeDrawable createBadgeDrawable(Context context, int badgeType) {
        int badgeResId;
        if (badgeType == 10) {
            badgeResId = DeviceIdProvider.torviria_vbadage_drawable_type_icon_num_16dp_rom13_5;
        } else if (badgeType == 11) {
            badgeResId = DeviceIdProvider.torviria_vbadage_drawable_type_icon_num_18dp_rom13_5;
        } else if (badgeType == 1) {
            badgeResId = DeviceIdProvider.torviria_vbadage_drawable_type_important_rom13_5;
        } else if (badgeType == 0) {
            badgeResId = DeviceIdProvider.torviria_vbadage_drawable_type_normal_rom13_5;
        } else {
            badgeResId = DeviceIdProvider.torviria_vbadage_drawable_default_rom13_5;
        }
        VBadgeDrawable badgeDrawable = VBadgeDrawable.createFromResource(context, badgeResId);
        badgeDrawable.setBadgeMode(badgeType);
        return badgeDrawable;
    }

    /**
     * 动画消失
     *
     * @param view             应用消失的父布局（包含气泡的父布局）
     * @param badgeDrawable    应用消失的气泡
     * @param type             就位动画类型，支持普通就位和放大就位
     * @param localListener    监听事件
     */
    public static void animateHide(final View view, final VBadgeDrawable badgeDrawable, final int type, final AnimatorListenerAdapter localListener) {
        if (badgeDrawable == null || view == null) {
            return;
        }
        // Mirrors animateShow, but the holders run from 1 to 0 and the drawable's stored hide
        // animator is reused.
        ValueAnimator hideAnimator = badgeDrawable.getHideAnimator();
        ValueAnimator showAnimator = badgeDrawable.getShowAnimator();
        if (hideAnimator == null) {
            hideAnimator = new ValueAnimator();
            badgeDrawable.setHideAnimator(hideAnimator);
        }
        badgeDrawable.setBadgeVisible(true);
        
        // 动画时间和插值器
        if (type == 1) {
            hideAnimator.setDuration(250);
            hideAnimator.setInterpolator(EXPAND_INTERPOLATOR);
        } else if (type == 2) {
            hideAnimator.setDuration(200);
            hideAnimator.setInterpolator(APPEAR_INTERPOLATOR);
        } else {
            hideAnimator.setDuration(0);
            hideAnimator.setInterpolator(APPEAR_INTERPOLATOR);
        }

        hideAnimator.removeAllUpdateListeners();
        hideAnimator.removeAllListeners();

        // Type 0 never runs the animator. Start and end are reported synchronously on the calling
        // thread, so through hideBadge the badge is detached before this method returns. This
        // branch needs a non-null localListener, which hideBadge always supplies.
        if (type == 0) {
            localListener.onAnimationStart(hideAnimator);
            localListener.onAnimationEnd(hideAnimator);
            return;
        }

        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue("alpha");
                float scale = (float) animation.getAnimatedValue("scale");
                if (type == 1) {
                    badgeDrawable.setBadgeScale(scale);
                } else {
                    badgeDrawable.setAlphaFraction(alpha);
                }
            }
        });
        // Listeners are added after the type 0 early return, so an instant hide leaves the
        // animator with no listeners at all.
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restores the property that was animated to 0, which leaves both alpha and scale
                // at 1 for the drawable's next attach.
                if (type == 1) {
                    badgeDrawable.setBadgeScale(1);
                } else {
                    badgeDrawable.setAlphaFraction(1);;
                }
                if (localListener != null) {
                    localListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (localListener != null) {
                    localListener.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (type == 1) {
                    badgeDrawable.setAlphaFraction(1);
                    badgeDrawable.setBadgeScale(0);
                } else {
                    badgeDrawable.setBadgeScale(1);
                    badgeDrawable.setAlphaFraction(0);
                }
                if (localListener != null) {
                    localListener.onAnimationStart(animation);
                }
            }
        });
        // Cancelling a running show forwards onAnimationCancel to the listener that animateShow
        // installed.
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        PropertyValuesHolder scaleHolder = PropertyValuesHolder.ofFloat("scale", 1, 0);
        hideAnimator.setValues(alphaHolder, scaleHolder);
        hideAnimator.start();
    }

    /**
     * The default type 0 hides with no animation, so the badge is detached immediately.
     */
    public static void hideBadge(VBadgeDrawable badgeDrawable, View anchorView) {
        hideBadge(badgeDrawable, anchorView, 0, null);
    }

    public static void hideBadge(VBadgeDrawable badgeDrawable, View anchorView, int type) {
        hideBadge(badgeDrawable, anchorView, type, null);
    }

    /**
     * Wraps the caller's listener so the badge is detached both when the hide ends and when it is
     * cancelled, for example by animateShow starting on the same badge.
     */
    public static void hideBadge(final VBadgeDrawable badgeDrawable, final View anchorView, final int type, final AnimatorListenerAdapter localListener) {
        animateHide(anchorView, badgeDrawable, type, new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                if (localListener != null) {
                    localListener.onAnimationStart(animation);
                }

            }

            public void onAnimationCancel(Animator animation) {
                BadgeUtils.detach(badgeDrawable, anchorView);
                if (localListener != null) {
                    localListener.onAnimationCancel(animation);
                }

            }

            public void onAnimationEnd(Animator animation) {
                BadgeUtils.detach(badgeDrawable, anchorView);
                if (localListener != null) {
                    localListener.onAnimationEnd(animation);
                }

                // After detaching, if the badge has a number, the anchor gets a GameCenterStrings
                // accessibility delegate built from it, as post does on attach.
                if (badgeDrawable != null && badgeDrawable.hasNumber()) {
                    anchorView.setAccessibilityDelegate(new GameCenterStrings(badgeDrawable));
                }

            }
        });
    }

    /**
     * Undoes post in turn: listeners, gravity tag, host, anchor and offsets. Null arguments are
     * ignored, which lets post pass a null previous badge.
     */
    public static void detachBadgeDrawable(VBadgeDrawable badgeDrawable, View anchorView) {
        if (badgeDrawable == null || anchorView == null) {
            return;
        }
        anchorView.getViewTreeObserver().removeOnWindowFocusChangeListener(badgeDrawable);
        removeAnchorListeners(anchorView);
        clearBadgeTag(badgeDrawable, anchorView);
        // The branch condition matches the one in post, so the badge is removed from wherever it
        // was added. With a custom parent on API 23+, the whole foreground is cleared.
        if (badgeDrawable.getCustomParent() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            badgeDrawable.getCustomParent().setForeground(null);
        } else {
            ViewOverlay viewOverlay = anchorView.getOverlay();
            viewOverlay.remove(badgeDrawable);
        }
        badgeDrawable.clearAnchor();
        resetOffsets(badgeDrawable);
    }

    /**
     * Returns the badge recorded for this gravity, or null when no tag is stored or the tag holds
     * another type.
     */
    public static VBadgeDrawable getBadgeDrawable(int gravity, View anchorView) {
        Object tag = VViewUtils.getTag(anchorView, getGravityKey(gravity));
        if (tag instanceof VBadgeDrawable) {
            return (VBadgeDrawable) tag;
        }
        return null;
    }

    /**
     * Maps the six gravity values that have their own tag keys; every other gravity shares one
     * fallback key, so only one such badge can be attached to an anchor.
     */
    public static int getGravityKey(int gravity) {
        if (gravity == 8388661) {
            return DownloadRequest.torviria_vbadgedrawable_attach_anchorview_gravity_top_end_key_rom14;
        } else if (gravity == 8388659) {
            return DownloadRequest.torviria_vbadgedrawable_attach_anchorview_gravity_top_start_key_rom14;
        } else if (gravity == 8388629) {
            return DownloadRequest.torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_end_key_rom14;
        } else if (gravity == 8388627) {
            return DownloadRequest.torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_start__key_rom14;
        } else if (gravity == 8388693) {
            return DownloadRequest.torviria_vbadgedrawable_attach_anchorview_gravity_bottom_end_key_rom14;
        } else {
            return gravity == 8388691 ? DownloadRequest.torviria_vbadgedrawable_attach_anchorview_gravity_bottom_start_key_rom14 :
                    DownloadRequest.torviria_vbadgedrawable_attach_anchorview_gravity_noavaliable_key_rom14;
        }
    }

    /**
     * Removes the layout listener stored by addAnchorListeners, which may be a different badge
     * from the one being detached; detachBadgeDrawable removes the window-focus listener
     * separately.
     */
    public static void removeAnchorListeners(View view) {
        int tagKey = DownloadRequest.torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14;
        Object tag = VViewUtils.getTag(view, tagKey);
        if (!(tag instanceof View.OnLayoutChangeListener)) {
            return;
        } else {
            VViewUtils.setTag(view, tagKey, null);
            view.removeOnLayoutChangeListener((View.OnLayoutChangeListener)tag);
        }
    }

    public static void clearBadgeTag(VBadgeDrawable badgeDrawable, View anchorView) {
        // The key comes from the current getBadgeGravity(). If getBadgeGravity() changes between
        // attach and detach, the stored tag is left behind.
        int tagKey = getGravityKey(badgeDrawable.getBadgeGravity());
        VViewUtils.setTag(anchorView, tagKey, null);
    }

    /**
     * Zeroes both offsets so a detached drawable carries none into its next attach.
     */
    public static void resetOffsets(VBadgeDrawable badgeDrawable) {
        badgeDrawable.setHorizontalOffset(0);
        badgeDrawable.setVerticalOffset(0);
    }

    /**
     * Does the attach work later on the anchor's UI thread queue rather than in the caller.
     * badgeDrawable must be non-null; previousBadge may be null.
     */
    public static void post(final VBadgeDrawable previousBadge, final VBadgeDrawable badgeDrawable, final View anchorView, final ViewGroup parent, final int type, final AnimatorListenerAdapter listener) {
        if (anchorView == null) {
            return;
        }

        anchorView.post(new Runnable() {
            public void run() {
                // Removing the previous badge first frees its gravity slot, so replacing a badge
                // at the same gravity is not refused below.
                BadgeUtils.detach(previousBadge, anchorView);
                VBadgeDrawable existing = BadgeUtils.getBadgeDrawable(badgeDrawable.getBadgeGravity(), anchorView);
                // A badge already tagged at this gravity blocks the attach: the new badge is left
                // unattached and only a warning is logged.
                if (existing != null) {
                    VLogUtils.w("VBadgeUtils", "attachBadgeDrawable: forbidden add more than one at same gravity");
                } else {
                    // Bounds and anchor are set before the badge is hosted and animated.
                    BadgeUtils.updateBounds(badgeDrawable, anchorView, parent);
                    if (badgeDrawable.getCustomParent() != null && Build.VERSION.SDK_INT >= 23) {
                        badgeDrawable.getCustomParent().setForeground(badgeDrawable);
                    } else {
                        ViewOverlay overlay = anchorView.getOverlay();
                        overlay.add(badgeDrawable);
                    }

                    BadgeUtils.registerListeners(badgeDrawable, anchorView, parent);
                    // Tagging here means a later post at this gravity finds this badge and is
                    // refused.
                    BadgeUtils.storeBadgeTag(badgeDrawable, anchorView);
                    BadgeUtils.startShowAnimation(anchorView, badgeDrawable, listener, type);
                    if (badgeDrawable != null && badgeDrawable.hasNumber()) {
                        anchorView.setAccessibilityDelegate(new GameCenterStrings(badgeDrawable));
                    }

                }
            }
        });
    }

    /**
     * Attach for toolbar action items: applies the toolbar offsets now, then removes previousBadge
     * and attaches inside post, with no show listener.
     */
    public static void attach(final VBadgeDrawable previousBadge, final VBadgeDrawable badgeDrawable, final View anchorView, final ViewGroup parent, final int type) {
        if (anchorView == null) {
            return;
        }
        applyToolbarOffsets(badgeDrawable, anchorView.getResources());
        post(previousBadge, badgeDrawable, anchorView, parent, type, null);
    }

    /**
     * Records the badge under its gravity key, the key that getBadgeDrawable and clearBadgeTag
     * look up.
     */
    public static void setBadgeTag(VBadgeDrawable badgeDrawable, View anchorView) {
        int tagKey = getGravityKey(badgeDrawable.getBadgeGravity());
        VViewUtils.setTag(anchorView, tagKey, badgeDrawable);
    }

    /**
     * getDrawingRect gives the anchor's visible area in its own coordinates, shifted by scroll; an
     * unscrolled 48x48 view gives (0, 0, 48, 48).
     */
    public static void updateDrawableBounds(VBadgeDrawable badgeDrawable, View anchorView, ViewGroup parent) {
        Rect bounds = new Rect();
        anchorView.getDrawingRect(bounds);
        badgeDrawable.setBounds(bounds);
        badgeDrawable.setAnchor(anchorView, parent);
    }
}
