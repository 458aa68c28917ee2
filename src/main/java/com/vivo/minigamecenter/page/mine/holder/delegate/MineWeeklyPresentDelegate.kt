/*
 * Creates the weekly present view holder for the mine page and picks its layout resource from the
 * device's screen class and screen style. createViewHolder takes the context from the parent
 * ViewGroup and passes it to getLayoutResId, whose result becomes the layout given to the holder.
 */
package com.vivo.minigamecenter.page.mine.holder.delegate

import adapter.ViewHolderDelegate
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.vivo.minigamecenter.R
import app.util5.DeviceUtils
import com.vivo.minigamecenter.page.mine.holder.MineWeeklyPresentViewHolder

class MineWeeklyPresentDelegate : ViewHolderDelegate<MineWeeklyPresentViewHolder> {
    override fun createViewHolder(parent: ViewGroup): MineWeeklyPresentViewHolder {
        val context = parent.context
        return MineWeeklyPresentViewHolder(parent, getLayoutResId(context))
    }

    fun getLayoutResId(context: Context): Int {
        return when {
            !DeviceUtils.isSmallScreenDevice -> {
                // Non-small-screen devices choose among five layout lambdas by screen style; the
                // second and third lambdas return the same landscape layout.
                DeviceUtils.selectByScreenStyle(
                    context,
                    { R.layout.mini_item_mine_weekly_present_pad },
                    { R.layout.mini_item_mine_weekly_present_pad_landspace },
                    { R.layout.mini_item_mine_weekly_present_pad_landspace },
                    { R.layout.mini_item_mine_weekly_present_fold },
                    { R.layout.mini_item_mine_weekly_present }
                )
            }
            // On small screens, the safe cast passes null when the context is not an Activity;
            // otherwise the default layout applies.
            DeviceUtils.isNonExcludedFoldWidth(context as? Activity) -> R.layout.mini_item_mine_weekly_present_fold
            else -> R.layout.mini_item_mine_weekly_present
        }
    }
}
