/*
 * Shows the cache-game page header image, whose drawable depends on a global config flag and the
 * device form. Each constructor calls updateHeaderImage, which inflates the header layout into
 * this view. The image is therefore chosen once, at construction, from the config value present at
 * that time. A flag value of "1" selects the open drawables and any other value selects the close
 * ones. Within each set, a pad takes priority over a fold, and every other device gets the default
 * drawable.
 */
package com.vivo.minigamecenter.top.childpage.cachegame.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.vivo.minigamecenter.core.bean.GlobalConfigManager
import com.vivo.minigamecenter.core.util.DeviceTypeUtils
import com.vivo.minigamecenter.core.util.DeviceUtils
import com.vivo.minigamecenter.top.R.drawable as DrawableRes
import com.vivo.minigamecenter.top.R.id as IdRes
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import com.vivo.minigamecenter.top.R.string as StringRes
import accessibility.setDescriptionFromResource
import com.vivo.minigamecenter.core.utils.DisplayUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout

class CacheGameHeaderView : ExposureRelativeLayout {
    private var headerImage: ImageView? = null

    constructor(context: Context) : super(context) {
        updateHeaderImage()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        updateHeaderImage()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        updateHeaderImage()
    }

    fun updateHeaderImage() {
        inflate(context, LayoutRes.mini_top_item_cache_header, this)
        headerImage = findViewById(IdRes.iv_cache_header)
        headerImage?.let { setDescriptionFromResource(it, StringRes.talkback_page_cache_game) }
        // On large screens the header height is set to 168dp; otherwise the height from the layout
        // stays.
        if (app.util5.DeviceUtils.isLargeScreen(context as? Activity)) {
            val params=headerImage?.layoutParams
            params?.height=DisplayUtils.dp2px(168f)
        }
        if (GlobalConfigManager.config.offlinesilencedownload == "1") {
            if (DeviceUtils.isPad()) {
                headerImage?.setImageResource(DrawableRes.mini_top_bg_cache_activity_button_open_pad)
            } else if (DeviceTypeUtils.isFold(rootView.context as? Activity)) {
                headerImage?.setImageResource(DrawableRes.mini_top_bg_cache_activity_button_open_fold)
            } else {
                headerImage?.setImageResource(DrawableRes.mini_top_bg_cache_activity_button_open)
            }

        } else {
            if (DeviceUtils.isPad()) {
                headerImage?.setImageResource(DrawableRes.mini_top_bg_cache_activity_button_close_pad)
            } else if (DeviceTypeUtils.isFold(rootView.context as? Activity)) {
                headerImage?.setImageResource(DrawableRes.mini_top_bg_cache_activity_button_close_fold)
            } else {
                headerImage?.setImageResource(DrawableRes.mini_top_bg_cache_activity_button_close)
            }

        }
    }
}
