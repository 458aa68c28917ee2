/*
 * A view click callback that does nothing with the view.
 */
package com.vivo.minigamecenter.widgets

import android.view.View

/**
 * 权限说明弹框按钮的点击回调
 */
object PermissionInstructionDialogClickListener: (View) -> Unit {
    override fun invoke(it: View) {
    }
}
