/*
 * Starts a random game through the shared helper, tagged with this fragment's source type.
 */
package com.vivo.minigamecenter.top

import android.content.Context
import com.vivo.minigamecenter.top.utils.CommonStartHelper

private suspend fun TopFragment.randomStartGame(context: Context) {
    CommonStartHelper.randomStartGame(context, getSourceType())
}
