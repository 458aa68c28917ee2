/*
 * Builds a header container that inflates a header layout into itself as soon as any of its
 * constructors runs. It uses the pad layout when the context, taken as an Activity, counts as a
 * pad or foldable device.
 */
package com.vivo.minigamecenter.top.childpage.highqualitygames

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureRelativeLayout

import com.vivo.minigamecenter.core.util.DeviceTypeUtils
import com.vivo.minigamecenter.top.R

class HQScrollHeaderView : ExposureRelativeLayout {

    constructor(context: Context) : super(context) {
        inflateHeader()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateHeader()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateHeader()
    }

    private fun getHeadViewLayout(): Int {
        // A context that is not an Activity reaches both device checks as null, and whatever they
        // return then picks the layout.
        return if (DeviceTypeUtils.isPad(context as? Activity) || DeviceTypeUtils.isFold(context as? Activity)) {
            R.layout.mini_top_item_good_game_header_pad
        } else {
            R.layout.mini_top_item_good_game_header
        }
    }

    fun inflateHeader() {
        RelativeLayout.inflate(context, getHeadViewLayout(), this)
    }
}
