/*
 * Adds a fragment through the smart window service, keeping it on the back stack only when
 * clearTask is false and passing the rect as the tinted background area.
 */
package com.vivo.minigamecenter.smartwin

import android.graphics.Rect
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.vivo.minigamecenter.core.moduleservice.smartwin.ISmartWinService

// Opens the fragment in smart window mode
internal fun ISmartWinService.startSmartWinFragment(
    fragment: Class<out Fragment>,
    args: Bundle?,
    rect: Rect?,
    clearTask: Boolean,
    actionFrom: ISmartWinService.ActionFrom
) {
    addFragment(fragment, args, addToBackStack = !clearTask, tintBackgroundRect = rect, fromWhere = actionFrom)
}
