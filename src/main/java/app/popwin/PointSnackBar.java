/*
 * Holds the views and settings of a points pop-up bar and offers chainable setters that fill them:
 * HTML message, point count, button and bar colors with rounded corners, icons, and a delayed
 * pop-in animation for the points label. The view fields start null, and most setters check their
 * view before touching it, so calls made before the views are set or after release() leave the UI
 * unchanged. make() builds an instance through DefaultSnackBar, and update() refills one in a
 * single chain. Attaching, clicks and link handling are left to subclasses through abstract hooks.
 * Alert id and listener notifications come from PointUiAlert, with alert type 2.
 */
package app.popwin;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torviria.widget.button.VButton;
import com.vivo.pointsdk.PointSdk;

import com.vivo.minigamecenter.R;
import util.BackgroundExecutor;
import util.CloseUtils;
import util.Logger;
import util.Task;

public abstract class PointSnackBar extends PointUiAlert {
    public View rootView;

    public View snackBarView;

    public String subtitle;

    public String tipText;

    public ImageView iconView;

    public ImageView bgImageView;

    public VButton actionButton;

    public TextView messageView;

    public TextView pointsView;

    public String imageUrl;

    public String iconUrl;

    public ImageView closeView;

    /**
     * Display style set by make(); in this class it is only stored and read back through
     * getStyle(), and no view depends on it.
     */
    public int style;

    public String extraInfo;

    public String linkUrl;

    public SnackBarCallback callback;

    /**
     * Built by prepareAnimations() and cleared by release(); nothing in this class starts it.
     */
    public AnimatorSet animatorSet;

    /**
     * Read from the background of the iv_box view in prepareAnimations(), and the cast there needs
     * that background to be an AnimationDrawable.
     */
    public AnimationDrawable boxAnimation;

    public AnimationDrawable glowAnimation;

    public PointSnackBar() {
        // Alert type 2 tags snack bars in every listener callback sent through PointUiAlert;
        // PointToast passes 1.
        super(2);
    }

    /**
     * 批量更新 PointSnackBar 的内容，snackBar 为空时忽略
     */
    public static void update(PointSnackBar snackBar, String message, String linkUrl, String imageUrl, long points,
            String extraInfo) {
        // Null-safe. setMessage skips an empty message and keeps the old text, but the link and
        // image URLs are overwritten even with null.
        if (snackBar != null) {
            snackBar.setMessage(message).setLinkUrl(linkUrl).setImageUrl(imageUrl).setPoints(points)
                    .setExtraInfo(extraInfo);
        }
    }

    /**
     * 创建 PointSnackBar 并设置展示样式
     *
     * @return PointSnackBar，创建失败时为 null
     */
    public static PointSnackBar make(String message, long points, String linkUrl, String imageUrl, int style,
            String extraInfo) {
        // The start time only feeds the log line below, so the logged cost covers creation plus
        // style setup.
        long start = SystemClock.elapsedRealtime();
        PointSnackBar snackBar = DefaultSnackBar.create(message, points, linkUrl, imageUrl, extraInfo);
        // DefaultSnackBar.create can return null; the null is then returned to the caller with no
        // style set.
        if (snackBar != null) {
            snackBar.setStyle(style);
        }
        Logger.info("PointSnackBar", "PointSnackBar make cost: " + CloseUtils.elapsedSince(start));
        return snackBar;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getStyle() {
        return style;
    }

    /**
     * @param callback 回调
     * @return PointSnackBar
     */
    public PointSnackBar setCallback(SnackBarCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 设置 PointSnackBar 的显示位置
     *
     * @param position PointSnackBar 的显示位置
     * @return PointSnackBar
     */
    public PointSnackBar setOffset(int position) {
        // Writes the inherited position field, which stays at its default of -1 until this is
        // called.
        this.position = position;
        return this;
    }

    public PointSnackBar setExtraInfo(String info) {
        this.extraInfo = info;
        return this;
    }

    /**
     * 设置展示样式
     *
     * @param style 展示样式
     * @return PointSnackBar
     */
    public PointSnackBar setStyle(int style) {
        this.style = style;
        return this;
    }

    /**
     * 设置 PointSnackBar 上显示的消息内容
     *
     * @param message 消息内容，为空时忽略
     * @return PointSnackBar
     */
    public PointSnackBar setMessage(String message) {
        // Html.fromHtml lets the message carry simple markup. An empty or null message leaves the
        // previous text in place.
        if (messageView != null && !TextUtils.isEmpty(message)) {
            messageView.setText(Html.fromHtml(message));
        }
        return this;
    }

    /**
     * 设置积分提醒的展示方式
     *
     * @param mode 展示方式
     * @return PointSnackBar
     */
    public PointSnackBar setDisplayMode(int mode) {
        this.displayMode = mode;
        return this;
    }

    /**
     * 设置 PointSnackBar 的按钮文字
     *
     * @param text 按钮文字
     * @return PointSnackBar
     */
    public PointSnackBar setButtonText(String text) {
        if (actionButton != null && !TextUtils.isEmpty(text)) {
            actionButton.setText(text);
        }
        return this;
    }

    /**
     * 设置 PointSnackBar 的图标地址
     *
     * @param iconUrl 图标地址
     * @return PointSnackBar
     */
    public PointSnackBar setIconUrl(String iconUrl) {
        // Unlike setLinkUrl, an empty value here keeps the earlier URL instead of clearing it.
        // setSubtitle below follows the same rule.
        if (!TextUtils.isEmpty(iconUrl)) {
            this.iconUrl = iconUrl;
        }
        return this;
    }

    /**
     * 设置 PointSnackBar 的副标题
     *
     * @param subtitle 副标题
     * @return PointSnackBar
     */
    public PointSnackBar setSubtitle(String subtitle) {
        if (!TextUtils.isEmpty(subtitle)) {
            this.subtitle = subtitle;
        }
        return this;
    }

    /**
     * 设置 PointSnackBar 的链接地址
     *
     * @param linkUrl 链接地址
     * @return PointSnackBar
     */
    public PointSnackBar setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
        return this;
    }

    /**
     * 设置 PointSnackBar 的图片地址
     *
     * @param imageUrl 图片地址
     * @return PointSnackBar
     */
    public PointSnackBar setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    /**
     * 设置积分浮层的小贴士
     *
     * @param tipText 提示文本
     * @return PointSnackBar
     */
    public PointSnackBar setTipText(String tipText) {
        this.tipText = tipText;
        return this;
    }

    /**
     * 设置 PointSnackBar 的积分数量
     *
     * @param points 积分数量
     * @return PointSnackBar
     */
    public PointSnackBar setPoints(long points) {
        if (pointsView != null) {
            // Only positive counts are shown, with a plus sign. For example, 50 gives "+50", while
            // 0 or any negative count empties the label.
            pointsView.setText(points > 0 ? "+" + points : "");
        }
        return this;
    }

    /**
     * 设置 PointSnackBar 的按钮文字颜色
     *
     * @param color 按钮文字颜色
     * @return PointSnackBar
     */
    public PointSnackBar setButtonTextColor(String color) {
        if (actionButton != null) {
            int buttonTextColor;
            // Color.parseColor throws on a string it cannot parse. The exception is logged and the
            // button keeps its current text color.
            try {
                buttonTextColor = Color.parseColor(color);
                actionButton.setTextColor(buttonTextColor);
            } catch (Exception exception) {
                Logger.error(
                    "PointSnackBar", "buttonTextColor: exception found. use default color.", exception);
            }
        }
        return this;
    }

    /**
     * 设置 PointSnackBar 的按钮颜色
     *
     * @param buttonSnackBarColor 按钮颜色
     * @param isVideo             是否是视频
     * @return PointSnackBar
     */
    public PointSnackBar setButtonColor(String buttonSnackBarColor, boolean isVideo) {
        if (actionButton != null) {
            if (isVideo) {
                setVideoButtonStyle();
            } else {
                // A non-video button gets a rounded background in the given color. The video case
                // ignores the color and uses a fixed drawable.
                setButtonBackground(buttonSnackBarColor);
            }
        }
        return this;
    }

    public final void setButtonBackground(String color) {
        // An empty color returns before any drawable is built, so the button keeps its current
        // background.
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            GradientDrawable buttonBackground = new GradientDrawable();
            int buttonColor = Color.parseColor(color);
            // Fallback radius in pixels, used when the SDK context or the current resources are
            // unavailable; otherwise the pointsdk_radius_button dimension replaces it.
            float radius = 13f;
            Context context = PointSdk.getInstance().getContext();
            if (context != null) {
                Resources resources = CloseUtils.currentResources();
                if (resources != null) {
                    radius = resources.getDimension(R.dimen.pointsdk_radius_button);
                }
            }
            buttonBackground.setCornerRadius(radius);
            buttonBackground.setColor(buttonColor);
            // Draw type 1 is set before the new background in both this method and
            // setVideoButtonStyle().
            actionButton.setDrawType(1);
            actionButton.setBackground(buttonBackground);
        } catch (Exception ignore) {
            Logger.error("PointSnackBar", "buttonBackgroundColor: exception found. use default color.", ignore);
        }
    }

    /**
     * Expects actionButton to be non-null; setButtonColor checks it before calling here.
     */
    public final void setVideoButtonStyle() {
        actionButton.setDrawType(1);
        actionButton.setBackgroundResource(R.drawable.pointsdk_shape_video_button);
    }

    /**
     * 设置 PointSnackBar 的背景颜色
     *
     * @param color                浮层颜色
     * @param popWinBackgroundType 浮层背景类型，0 代表其他浮层，1 代表商箱浮层
     * @return PointSnackBar
     */
    public PointSnackBar setSnackBarColor(String color, int popWinBackgroundType) {
        if (snackBarView != null && !TextUtils.isEmpty(color)) {
            try {
                GradientDrawable background = new GradientDrawable();
                int backgroundColor = Color.parseColor(color);

                // Fallback radius in pixels when the context or resources are missing.
                float radius = 10.0f;
                Context context = PointSdk.getInstance().getContext();
                if (context != null) {
                    Resources resources = CloseUtils.currentResources();
                    if (resources != null) {
                        // Type 1 selects the shop radius; any other value selects the regular
                        // toast radius.
                        int mPopWinBackgroundType = popWinBackgroundType;
                        if (mPopWinBackgroundType == 1) {
                            radius = resources.getDimension(R.dimen.pointsdk_radius_toast_shop);
                        } else {
                            radius = resources.getDimension(R.dimen.pointsdk_radius_toast);
                        }
                    }
                }
                background.setCornerRadius(radius);
                background.setColor(backgroundColor);
                int deviceVersionSdk = Build.VERSION.SDK_INT;
                snackBarView.setBackground(background);
                // setOutlineSpotShadowColor exists only from Android P (API 28). Older devices
                // therefore get a fixed 1dp elevation and the default shadow color.
                if (deviceVersionSdk >= Build.VERSION_CODES.P) {
                    ViewCompat.setElevation(snackBarView,//设置阴影或海拔高度
                                            snackBarView.getResources()
                                                    .getDimensionPixelSize(R.dimen.pointsdk_snackBar_shadow_elevation));
                    //设置阴影颜色（此方法必须要elevation值大于0才有效果）
                    snackBarView.setOutlineSpotShadowColor(ResourcesCompat
                                                               .getColor(snackBarView.getResources(),
                                                                  R.color.pointsdk_snackBar_shadow_color, null));
                } else {
                    ViewCompat.setElevation(snackBarView, CloseUtils.dpToPx(1.0f));
                }

            } catch (Exception exception) {
                // Color parse failures are caught here before the background is replaced, so the
                // bar keeps its previous look.
                Logger.error("PointSnackBar", "snackBarBackgroundColor: exception found. use default color.", exception);
            }
        }
        return this;
    }

    /**
     * 设置 PointSnackBar 的显示图片
     *
     * @return PointSnackBar
     */
    public PointSnackBar loadIcon(final String url, int mPopWinBgType) {
        long start = SystemClock.elapsedRealtime();
        if (iconView == null) {
            return this;
        }
        int placeHolder;
        // Background type 1 uses the pointsdk_wukong placeholder; any other value uses the coin.
        if (mPopWinBgType == 1) {
            placeHolder = R.drawable.pointsdk_wukong;
        } else {
            placeHolder = R.drawable.pointsdk_coin;
        }
        // An empty URL shows the placeholder directly, without going through Glide.
        if (TextUtils.isEmpty(url)) {
            iconView.setImageResource(placeHolder);
        } else {
            final int finalPlaceHolder = placeHolder;
            // The load is posted to the main thread, where Glide's into() has to run. iconView is
            // checked again inside because release() may null it before the task runs.
            BackgroundExecutor.postToMain(new Task() {
                @Override
                public void run() {
                    if (iconView == null || TextUtils.isEmpty(url)) {
                        return;
                    }
                    // b0 and J0 receive the placeholder and the listener. When the loaded drawable
                    // is a c3.c_2, n(0) is called on it. Both callbacks return false, so Glide
                    // still delivers the result or the failure to iconView.
                    Glide.with(iconView)
                            .load(url)
                            .b0(finalPlaceHolder)
                            .J0(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model,
                                        Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    if (resource instanceof c3.c_2) {
                                        ((c3.c_2) resource).n(0);
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                        boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(iconView);
                }
            });
        }
        // The logged cost covers only choosing the placeholder and posting the task, not the image
        // load itself.
        Logger.info("PointSnackBar", "PointSnackBar set task image cost: " + CloseUtils.elapsedSince(start));
        return this;
    }

    public void prepareAnimations() {
        // Needs the root and points views plus current resources. Otherwise it returns without
        // building a set, and animatorSet keeps whatever it held before.
        if (rootView == null || pointsView == null) {
            return;
        }
        Resources resources = CloseUtils.currentResources();
        if (resources == null) {
            return;
        }

        View ivBox = rootView.findViewById(R.id.iv_box);
        boxAnimation = (AnimationDrawable) ivBox.getBackground();

        // The points label slides from this pixel offset in translationY back to the translation
        // it has at the moment of preparation. That end value is read now, not when the animation
        // runs.
        float animateElementDistance =
                resources.getDimensionPixelSize(R.dimen.pointsdk_margin_bottom_plus_points);
        float coinFinalTranslationY = pointsView.getTranslationY();
        ObjectAnimator coinPopUpAnimation =
                ObjectAnimator.ofFloat(pointsView, "translationY", animateElementDistance, coinFinalTranslationY);
        // Slide and fade each last 300 ms with an accelerating curve. After the 1200 ms delay, the
        // label has fully appeared about 1.5 s after the set starts.
        long animationDuration = 300L;
        long animationInitialDelay = 1200L;
        coinPopUpAnimation.setDuration(animationDuration);
        coinPopUpAnimation.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator coinAlphaAnimation = ObjectAnimator.ofFloat(pointsView, "alpha", 0.f, 1.f);
        coinAlphaAnimation.setInterpolator(new AccelerateInterpolator());
        coinAlphaAnimation.setDuration(animationDuration);

        Logger.info("PointSnackBar", "init mPreparedAnimatorSet");
        animatorSet = new AnimatorSet();
        // after(long) puts the 1200 ms delay in front of the paired alpha and translation
        // animators. The set is only built here, not started.
        animatorSet.play(coinAlphaAnimation).with(coinPopUpAnimation).after(animationInitialDelay);
    }

    /**
     * Restores only the coin icon and the default button label. Message, points, colors and URLs
     * keep their current values.
     */
    public void resetDefaults() {
        if (iconView != null) {
            iconView.setImageResource(R.drawable.pointsdk_coin);
        }
        Context context = PointSdk.getInstance().getContext();
        // The button text needs the SDK context for its string resource; without it the label
        // stays as it is.
        if (actionButton != null && context != null) {
            actionButton.setText(context.getResources().getString(R.string.pointsdk_default_collect_points_button));
        }
    }

    /**
     * 释放资源，调用后 PointSnackBar 不可再用
     */
    public void release() {
        // Drops the view, animation and callback references. String fields and style are left as
        // they are, and later null-checked setters then change nothing.
        Logger.info("PointSnackBar", "clear");
        snackBarView = null;
        iconView = null;
        messageView = null;
        actionButton = null;
        pointsView = null;
        callback = null;
        closeView = null;
        animatorSet = null;
        boxAnimation = null;
        rootView = null;
        bgImageView = null;
        glowAnimation = null;
    }

    /**
     * 设置关闭图标样式
     *
     * @param closeIcon 样式类型，1 时使用叉号背景
     * @return PointSnackBar
     */
    public PointSnackBar setCloseIcon(int closeIcon) {
        // Only the value 1 swaps in the cross background. Any other value leaves the current close
        // icon.
        if (closeView != null && closeIcon == 1) {
            closeView.setBackgroundResource(R.drawable.pointsdk_cross);
        }
        return this;
    }

    /**
     * Subclass hooks for attaching, detaching, button clicks and opening a link; nothing in this
     * class calls any of them.
     */
    public abstract void onAttached();

    /**
     * 按钮点击响应事件
     */
    public abstract void onButtonClick();

    public abstract void handleLink(String link);

    public abstract void onDetached();

    /**
     * PointSnackBar 回调接口
     */
    public abstract static class SnackBarCallback {
        /**
         * 默认不做处理，子类可按需覆盖
         */
        public void onDismiss() {
        }

        /**
         * The one method every callback must implement; onDismiss above has an empty default.
         * Neither is called from this class.
         */
        public abstract void onClick();

    }

}
