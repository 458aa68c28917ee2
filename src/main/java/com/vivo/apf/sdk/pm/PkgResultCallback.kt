/*
 * A callback that ignores the Boolean result and passes the Long data, with the bean's package
 * name, to PackageStatusManager.showMemoryNotEnoughDialog.
 */
package com.vivo.apf.sdk.pm

import android.content.Context
import app.util4.ResultCallback
import com.vivo.minigamecenter.core.bean.GameBean

class PkgResultCallback(
    private val context: Context,
    private val gameBean: GameBean
) :
    ResultCallback<Long> {

    override fun onResult(result: Boolean, data: Long) {
        // A null package name becomes an empty string.
        PackageStatusManager.showMemoryNotEnoughDialog(context, gameBean.pkgName ?: "", data)
    }

}
