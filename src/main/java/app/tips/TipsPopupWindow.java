/*
 * Shows a tip bubble in a PopupWindow, either from caller-supplied text or a caller-supplied view,
 * and places it beside an anchor view according to a gravity setting. Showing registers a
 * window-attach listener; once the popup's window attaches, the parent of the container is kept as
 * anchorView and, after a short delay, is scaled and faded in around the bubble's arrow point.
 * Dismissal runs the reverse animation and only then closes the window. The showPending and
 * dismissing flags make repeated show and dismiss calls no-ops while a transition is in progress.
 * Animations are skipped when the global animator duration scale setting reads "0".
 */
package app.tips;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.vivo.minigamecenter.widgets.popupwindow.MiniTipsContainer;
import com.vivo.minigamecenter.widgets.popupwindow.MiniTipsLayout;

import com.vivo.minigamecenter.R;

/**
 * Call setAnchorGravity before showAtAnchor, because showAtAnchor picks its offsets from the
 * gravity field. followSystemRadius and maxTextWidth are only read inside setContent and showText,
 * so set them before those calls.
 */
public class TipsPopupWindow extends PopupWindow {
    /**
     * The value VResUtils.dp2Px returns for 28. It is used only for corner gravities, to shift the
     * bubble horizontally relative to the anchor's centre.
     */
    public static final int ARROW_WIDTH = VResUtils.dp2Px(28);
    /**
     * Not the anchor passed to showAtAnchor. It is the container's parent, captured when the
     * window attaches, and it is the view whose scale, alpha and pivot the animations change.
     */
    public View anchorView;
    public int gravity = Gravity.TOP;
    public ViewTreeObserver.OnWindowAttachListener attachListener;
    public ViewTreeObserver viewTreeObserver;
    /**
     * True from the moment a show call passes its guard until the show animation ends or is
     * cancelled, or the no-animation path runs. While it is true, further show calls are ignored.
     */
    public boolean showPending = false;
    /**
     * True while the dismiss animation runs. It blocks both a second dismiss and any new show
     * until the animation ends or is cancelled.
     */
    public boolean dismissing = false;
    public MiniTipsContainer container;
    public MiniTipsLayout tipsLayout;
    public RelativeLayout tipsContent;
    public Context context;
    public boolean followSystemRadius = false;
    /**
     * -1 means no limit is applied to the text view's width.
     */
    public int maxTextWidth = -1;
    public TipsTextHolder textHolder;
    /**
     * Attached to the anchor by showAtAnchor. When that anchor leaves its window, this closes the
     * popup at once through dismissPopup, with no animation, and unregisters itself.
     */
    public final View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            v.removeOnAttachStateChangeListener(this);
            dismissPopup();
        }
    };

    /**
     * Width and height -2 are WRAP_CONTENT. Animation style 0 turns off the platform window
     * animation, so only the ValueAnimators below change how the bubble appears.
     */
    public TipsPopupWindow(Context context) {
        this.context = context;
        container = new MiniTipsContainer(context);
        tipsLayout = container.getVTips();

        tipsContent = container.getVTipsContent();

        tipsLayout.refreshBackground();

        setHeight(-2);
        setWidth(-2);
        setOutsideTouchable(true);
        setFocusable(true);
        setContentView(container);
        setAnimationStyle(0);
    }

    @Override
    public void dismiss() {
        // The dismissing check lets a dismiss request arriving during the fade-out be dropped
        // instead of restarting the animation.
        if (!isShowing() || dismissing || tipsLayout == null) return;
        dismissing = true;
        // Drops any queued message 0, which would otherwise call dismiss again after this one has
        // started.
        handler.removeMessages(0);
        runDismissAnimation();
    }

    /**
     * Runs on the main looper, so a message with what 0 calls dismiss on the UI thread, whichever
     * thread sent it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                dismiss();
            }

        }
    };

    /**
     * Replaces any earlier content, so the bubble holds one child at a time. The window's own
     * background is transparent and its elevation is 0, so nothing is drawn by the window beyond
     * the container. textHolder is passed on as it stands and is null unless showText ran first.
     */
    public View setContent(View contentView) {
        tipsContent.removeAllViews();

        tipsContent.addView(contentView);
        container.setViewWrap(textHolder);
        setBackgroundDrawable(new ColorDrawable(0));
        setElevation(0);
        container.setFollowSystemRadius(this.followSystemRadius);
        return contentView;
    }

    /**
     * Builds textHolder before calling setContent because setContent passes it to the container.
     * The popup is made non-focusable here, which the constructor had set to focusable.
     */
    public TipsTextHolder showText(final CharSequence text) {
        View contentView = LayoutInflater.from(context).inflate(context.getResources().getLayout(
                R.layout.mini_torviria_tipspopupwindow_text_rom14_0), null, false);
        TextView tipsText = contentView.findViewById(R.id.tips_text);
        if (maxTextWidth != -1) {
            tipsText.setMaxWidth(maxTextWidth);
        }

        VTextWeightUtils.setTextWeight60(tipsText);
        textHolder = new TipsTextHolder();
        textHolder.setTextView(tipsText);
        textHolder.setWidth(VResUtils.dp2Px(62));

        if (tipsText != null) {
            tipsText.setText(text);
        }


        this.setFocusable(false);
        setContent(contentView);
        return textHolder;
    }

    /**
     * Each call adds a fresh listener. It is removed only when the window detaches, which pairs
     * each show with a single registration.
     */
    public final void registerAttachListener() {
        this.viewTreeObserver = container.getViewTreeObserver();
        this.attachListener = new ViewTreeObserver.OnWindowAttachListener() {
            @Override
            public void onWindowAttached() {
                // The parent is the popup's window root, known only after attachment, so
                // anchorView stays null until this runs.
                anchorView = (View) container.getParent();
                // Waits 36 ms before the show animation runs.
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAnimationAfterDelay();
                    }
                }, 36);
            }

            @Override
            public void onWindowDetached() {
                container.getViewTreeObserver().removeOnWindowAttachListener(attachListener);
                dismissPopup();
            }
        };

        this.viewTreeObserver.addOnWindowAttachListener(attachListener);
    }

    /**
     * Calls PopupWindow.dismiss directly, skipping the guard and the animation in the overridden
     * dismiss.
     */
    public void dismissPopup() {
        super.dismiss();
    }

    public final void showAnimationAfterDelay() {
        runShowAnimation();
    }

    /**
     * When animation is disabled, the bubble is made visible at full alpha and showPending is
     * cleared. Otherwise nothing happens while anchorView is null.
     */
    public final void runShowAnimation() {
        if (isAnimationDisabled()) {
            if (tipsLayout != null) tipsLayout.setVisibility(View.VISIBLE);
            if (anchorView != null) anchorView.setAlpha(1.0f);
            showPending = false;
            return;
        }
        if (anchorView == null)
            return;
        dismissing = false;
        PointF arrowTopPoint = tipsLayout.getArrowTopPoint();
        // The pivot is the arrow tip, so the bubble grows out of its arrow rather than from its
        // centre.
        anchorView.setPivotX(arrowTopPoint.x);
        anchorView.setPivotY(arrowTopPoint.y);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new PathInterpolator(0.28f, 0.85f, 0.3f, 1f));
        valueAnimator.setRepeatCount(0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                // Scale runs from 0.8 to 1 while alpha runs from 0 to 1. At value 0.5 the scale is
                // 0.8 + 0.1 = 0.9 and alpha is 0.5.
                anchorView.setScaleX(0.8f + 0.2f * value);
                anchorView.setScaleY(0.8f + 0.2f * value);
                anchorView.setAlpha(value);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                tipsLayout.setVisibility(View.VISIBLE);
                // Alpha is set to 0 at start so the bubble, just made visible, does not flash at
                // full opacity before the first update.
                if (anchorView != null) anchorView.setAlpha(0f);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                showPending = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                showPending = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        valueAnimator.start();
    }

    /**
     * When animation is disabled, the window closes immediately and both flags are cleared.
     * Otherwise this returns without closing when anchorView is null.
     */
    public final void runDismissAnimation() {
        if (isAnimationDisabled()) {
            super.dismiss();
            tipsLayout.setVisibility(View.INVISIBLE);
            dismissing = false;
            showPending = false;
            return;
        }
        if (anchorView == null)
            return;

        PointF arrowTopPoint = tipsLayout.getArrowTopPoint();
        anchorView.setPivotX(arrowTopPoint.x);
        anchorView.setPivotY(arrowTopPoint.y);
        ValueAnimator showAnimator = ValueAnimator.ofFloat(1f, 0f);
        showAnimator.setDuration(300);
        showAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
        showAnimator.setRepeatCount(0);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                // Mirrors the show animation: the scale falls from 1 to 0.8 and alpha falls from 1
                // to 0 over 300 ms, pivoting on the arrow tip.
                anchorView.setScaleX(0.8f + 0.2f * value);
                anchorView.setScaleY(0.8f + 0.2f * value);
                anchorView.setAlpha(value);
            }
        });
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Uses the superclass dismiss because the overridden one would return early while
                // dismissing is true. Cancel takes the same path, so the window still closes if
                // the animator is cancelled.
                TipsPopupWindow.super.dismiss();
                tipsLayout.setVisibility(View.INVISIBLE);
                dismissing = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                TipsPopupWindow.super.dismiss();
                tipsLayout.setVisibility(View.INVISIBLE);
                dismissing = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        // Cleared before starting, so a show that was still animating no longer counts as pending.
        showPending = false;
        showAnimator.start();
    }

    public int getArrowHeight() {
        // 0 when there is no tips layout, so offset sums in showAtAnchor lose only the arrow term.
        return tipsLayout != null ? tipsLayout.getArrowHeight() : 0;
    }

    /**
     * Copies the layout's size into a new Size, and returns null when there is no tips layout.
     */
    public Size getContentSize() {
        if (tipsLayout != null) {
            Size contentSize = tipsLayout.getContentSize();
            int bubbleHeight = contentSize.getHeight();
            int width = contentSize.getWidth();
            return new Size(width, bubbleHeight);
        }
        return null;
    }

    public final boolean isAnimationDisabled() {
        // Only the exact string "0" counts as disabled. A null setting, or text such as "0.0",
        // leaves animation on.
        String animatorDurationScale = Settings.Global.getString(context.getContentResolver(), "animator_duration_scale");
        return TextUtils.equals("0", animatorDurationScale);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Both show entry points share this guard. A call made while the popup is showing, still
        // pending or dismissing does nothing and registers no listener.
        if (!isShowing() && !showPending && !dismissing && tipsLayout != null) {
            this.showPending = true;
            registerAttachListener();
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (!isShowing() && !showPending && !dismissing && tipsLayout != null) {
            this.showPending = true;
            registerAttachListener();
            super.showAtLocation(parent, gravity, x, y);
        }
    }

    public final boolean isRtl(Context context) {
        // A null context is treated as left-to-right.
        if (context == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    // Relative gravities are resolved to absolute left/right for the current layout direction
    public void setAnchorGravity(int gravity) {
        // Example: START|TOP in a right-to-left layout stores RIGHT|TOP in both the gravity field
        // and the arrow gravity. Other values, including TOP and BOTTOM, are stored unchanged.
        switch (gravity) {
            case Gravity.START | Gravity.TOP: {
                if (isRtl(context)) {
                    this.gravity = Gravity.RIGHT | Gravity.TOP;
                    tipsLayout.setArrowGravity(Gravity.RIGHT | Gravity.TOP);
                } else {
                    this.gravity = Gravity.LEFT | Gravity.TOP;
                    tipsLayout.setArrowGravity(Gravity.LEFT | Gravity.TOP);
                }
                break;
            }
            case Gravity.END | Gravity.TOP: {
                if (isRtl(context)) {
                    this.gravity = Gravity.LEFT | Gravity.TOP;
                    tipsLayout.setArrowGravity(Gravity.LEFT | Gravity.TOP);
                } else {
                    this.gravity = Gravity.RIGHT | Gravity.TOP;
                    tipsLayout.setArrowGravity(Gravity.RIGHT | Gravity.TOP);
                }
                break;
            }
            case Gravity.START | Gravity.BOTTOM: {
                if (isRtl(context)) {
                    this.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    tipsLayout.setArrowGravity(Gravity.RIGHT | Gravity.BOTTOM);
                } else {
                    this.gravity = Gravity.LEFT | Gravity.BOTTOM;
                    tipsLayout.setArrowGravity(Gravity.LEFT | Gravity.BOTTOM);
                }
                break;
            }
            case Gravity.END | Gravity.BOTTOM: {
                if (isRtl(context)) {
                    this.gravity = Gravity.LEFT | Gravity.BOTTOM;
                    tipsLayout.setArrowGravity(Gravity.LEFT | Gravity.BOTTOM);
                } else {
                    this.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    tipsLayout.setArrowGravity(Gravity.RIGHT | Gravity.BOTTOM);
                }
                break;
            }
            case Gravity.START: {
                if (isRtl(context)) {
                    this.gravity = Gravity.RIGHT;
                    tipsLayout.setArrowGravity(Gravity.RIGHT);
                } else {
                    this.gravity = Gravity.LEFT;
                    tipsLayout.setArrowGravity(Gravity.LEFT);
                }
                break;
            }
            case Gravity.END: {
                if (isRtl(context)) {
                    this.gravity = Gravity.LEFT;
                    tipsLayout.setArrowGravity(Gravity.LEFT);
                } else {
                    this.gravity = Gravity.RIGHT;
                    tipsLayout.setArrowGravity(Gravity.RIGHT);
                }
                break;
            }
            default: {
                this.gravity = gravity;
                if (tipsLayout != null) {
                    tipsLayout.setArrowGravity(gravity);
                }
            }

        }
    }

    /**
     * Returns without doing anything when anchor is null. The attach-state listener is removed
     * before it is added so that repeated calls leave only one registration. The measured sizes
     * are read as they are now, so the anchor should already have been laid out.
     */
    public void showAtAnchor(View anchor, int xOff, int yOff) {
        if (anchor == null) return;
        int offsetX, offsetY;
        anchor.removeOnAttachStateChangeListener(attachStateListener);
        anchor.addOnAttachStateChangeListener(attachStateListener);
        int anchorWidth = anchor.getMeasuredWidth();
        int anchorHeight = anchor.getMeasuredHeight();
        Size contentSize = getContentSize();

        // Offsets place the bubble so that its arrow points at the anchor
        switch (gravity) {
            // Offsets are relative to the drop-down origin at the anchor's bottom-left corner. For
            // LEFT the bubble starts at the anchor's right edge and is centred vertically. With
            // anchor height 40 and content height 80, offsetY = -120/2 = -60, which puts the
            // bubble's centre at the anchor's centre.
            case Gravity.LEFT:
                offsetX = anchorWidth;
                offsetY = (anchorHeight + contentSize.getHeight()) * -1 / 2;
                break;
            case Gravity.RIGHT:
                offsetX = (contentSize.getWidth() + getArrowHeight()) * -1;
                offsetY = (anchorHeight + contentSize.getHeight()) * -1 / 2;
                break;
            case Gravity.BOTTOM:
                offsetX = (contentSize.getWidth() - anchorWidth) * -1 / 2;
                // The bubble is moved up by the anchor height, the content height and the arrow
                // height, so it sits above the anchor. With 40, 80 and 10 the offset is -130.
                offsetY = (anchorHeight + contentSize.getHeight()) * -1 - getArrowHeight();
                break;
            case Gravity.TOP:
                // Centres the bubble horizontally on the anchor. With content width 200 and anchor
                // width 100, offsetX = -100/2 = -50. offsetY 0 keeps the bubble directly below the
                // anchor.
                offsetX = (contentSize.getWidth() - anchorWidth) * -1 / 2;
                offsetY = 0;
                break;
            case Gravity.LEFT | Gravity.TOP:
                // Puts the anchor's horizontal centre ARROW_WIDTH from the bubble's left edge.
                // With anchor width 100 and ARROW_WIDTH 84, offsetX = 50 - 84 = -34.
                offsetX = anchorWidth / 2 - ARROW_WIDTH;
                offsetY = 0;
                break;
            case Gravity.RIGHT | Gravity.TOP:
                // Puts the anchor's centre ARROW_WIDTH from the bubble's right edge. With content
                // width 200, anchor width 100 and ARROW_WIDTH 84, offsetX = -(200 - 50 - 84) =
                // -66.
                offsetX = (contentSize.getWidth() - anchorWidth / 2 - ARROW_WIDTH) * -1;
                offsetY = 0;
                break;
            case Gravity.LEFT | Gravity.BOTTOM:
                offsetX = anchorWidth / 2 - ARROW_WIDTH;
                offsetY = (anchorHeight + contentSize.getHeight()) * -1 - getArrowHeight();
                break;
            case Gravity.RIGHT | Gravity.BOTTOM:
                offsetX = (contentSize.getWidth() - anchorWidth / 2 - ARROW_WIDTH) * -1;
                offsetY = (anchorHeight + contentSize.getHeight()) * -1 - getArrowHeight();
                break;
            default:
                offsetX = 0;
                offsetY = 0;
                break;
        }
        // In right-to-left layouts every computed X offset is moved left by one anchor width.
        if (isRtl(context)) {
            offsetX -= anchorWidth;
        }
        // The caller's xOff and yOff are added on top of the gravity-based offsets.
        showAsDropDown(anchor, xOff + offsetX, yOff + offsetY);
    }
}
