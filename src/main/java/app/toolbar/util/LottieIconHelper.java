/*
 * Loads Lottie animations from app assets as toolbar menu item icons and shrinks them to fit the
 * item's icon size. loadLottieIcon returns a LottieDrawable at once but fills it asynchronously.
 * The listener scales it, sets the composition and installs it on the item. refreshLottieIcon
 * either loads afresh or rescales the drawable already shown.
 */
package app.toolbar.util;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.appcompat.widget.view.VMenuItemView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.torviria.core.utils.VStringUtils;

/**
 * 菜单项 Lottie 动画图标的加载与尺寸适配。
 */
public class LottieIconHelper {

    /**
     * 为菜单项加载 Lottie 图标；若当前图标是同一文件的 Lottie 动画，则沿用其进度与播放状态。
     *
     * @return 新建的 LottieDrawable；菜单项为空或文件名为空时返回 null
     */
    public static LottieDrawable loadLottieIcon(VMenuItemView menuItemView, String lottieFile, int repeatCount, boolean useAsm) {
        if (menuItemView == null || VStringUtils.isEmpty(lottieFile)) {
            return null;
        }
        float progress = 0f;
        boolean isAnimRunning = false;
        Drawable lastIcon = menuItemView.getIcon();
        // Progress and running state carry over only when the old icon is a Lottie drawable and
        // the item's icon name equals the requested file; otherwise the new icon starts at
        // progress 0 and stopped.
        if (lastIcon instanceof LottieDrawable
                && !VStringUtils.isEmpty(menuItemView.getItemData().getIconName())
                && TextUtils.equals(lottieFile, menuItemView.getItemData().getIconName())) {
            LottieDrawable lastLottieDrawable = (LottieDrawable) lastIcon;
            progress = lastLottieDrawable.getProgress();
            isAnimRunning = lastLottieDrawable.isRunning();
        }
        // The anonymous listener can only capture effectively final locals, so the reassigned
        // values are copied here.
        float loadedProgress = progress;
        boolean loadPlay = isAnimRunning;
        // The caller gets this drawable before it has a composition; it stays empty until onResult
        // runs.
        LottieDrawable drawable = new LottieDrawable();
        LottieCompositionFactory.fromAsset(menuItemView.getContext(), lottieFile).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition lottieComposition) {
                int width = lottieComposition.getBounds().width();
                int height = lottieComposition.getBounds().height();
                scaleDrawable(menuItemView.resolveIconSize(useAsm), width, height, drawable);
                drawable.setComposition(lottieComposition);
                // A repeat count of zero or below leaves the drawable's own default.
                if (repeatCount > 0) {
                    drawable.setRepeatCount(repeatCount);
                }
                drawable.setProgress(loadedProgress);
                // The menu item keeps its previous icon until the composition has loaded.
                menuItemView.getItemData().setIconDrawable(drawable, useAsm);
                if (loadPlay) {
                    if (!drawable.isRunning()) {
                        drawable.start();
                    }
                }
            }
        });
        return drawable;
    }

    /**
     * 动画尺寸超过图标尺寸时按比例缩放 Lottie Drawable。
     */
    public static void scaleDrawable(int iconSize, int width, int height, LottieDrawable drawable) {
        // 如果超过工具条图标尺寸 scale 适配 Lottie 动画
        if ((width > iconSize || height > iconSize) && drawable != null) {
            // Example: iconSize 24 and a 48x32 composition give ratios 0.5 and 0.75, so the scale
            // is 0.5.
            float widthScale = iconSize / (float) width;
            float heightScale = iconSize / (float) height;
            float scale = Math.min(widthScale, heightScale);
            // Both sides use the same factor, so the aspect ratio holds: 48x32 at scale 0.5
            // becomes 24x16.
            drawable.setBounds(0, 0, Math.round(width * scale), Math.round(height * scale));
        }
    }

    /**
     * 刷新菜单项的 Lottie 图标：当前图标不是 Lottie 时重新加载，否则按图标尺寸重新缩放并设置。
     */
    public static void refreshLottieIcon(VMenuItemView moreMenuItemView, String moreMenuIconResAnim, boolean useAsm) {
        // With repeat count 0 the reloaded drawable keeps its default repeat setting.
        if (!(moreMenuItemView.getIcon() instanceof LottieDrawable)) {
            loadLottieIcon(moreMenuItemView, moreMenuIconResAnim, 0, useAsm);
            return;
        }
        LottieDrawable drawable = (LottieDrawable) moreMenuItemView.getIcon();
        // Current bounds are used, so a drawable already scaled to fit is left unchanged unless
        // the resolved icon size has become smaller.
        int width = drawable.getBounds().width();
        int height = drawable.getBounds().height();
        scaleDrawable(moreMenuItemView.resolveIconSize(useAsm), width, height, drawable);
        moreMenuItemView.getItemData().setIconDrawable(drawable, useAsm);
    }


}
