/*
 * A ConstraintLayout that inflates its own layout and shows an icon over a background image.
 * setData picks either a remote icon or a built-in default, and it always reveals the background.
 */
package com.vivo.minigamecenter.common.permission

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.gamestart.DrawableIds
import app.gamestart.PrivoLixIds
import app.gamestart.PrivoLixLayout
import app.image.ImageLoader

class PermissionSubView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * These are nullable because they are looked up by id after inflation.
     */
    private var iconBg1: ImageView? = null
    private var iconBg2: ImageView? = null
    private var subBg: ImageView? = null
    private var icon: ImageView? = null

    init {
        initViews()
    }

    private fun initViews() {
        // Inflating with this view as the root attaches the children directly, so the findViewById
        // calls below can find them.
        inflate(context, PrivoLixLayout.mini_common_permission_sub_view, this)
        iconBg1 = findViewById(PrivoLixIds.iv_icon_bg1)
        iconBg2 = findViewById(PrivoLixIds.iv_icon_bg2)
        icon = findViewById(PrivoLixIds.iv_icon)
        subBg = findViewById(PrivoLixIds.iv_sub_bg)
    }

    /**
     * A null or empty url shows the default icon resource. Otherwise the url is loaded with the
     * default game icon as a placeholder.
     */
    fun setData(resId: Int, url: String?) {
        if (!url.isNullOrEmpty()) {
            ImageLoader.loadImageWithPlaceholderSize(icon, url, DrawableIds.mini_common_default_game_icon)
        } else {
            icon?.setImageResource(DrawableIds.mini_common_permission_view_icon_default)
        }
        // The background is made visible and set on every call, whichever branch ran above.
        subBg?.visibility = View.VISIBLE
        subBg?.setImageResource(resId)
    }
}
