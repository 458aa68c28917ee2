/*
 * Returns the activity's ViewModelStore each time it is invoked, so callers read the store lazily
 * instead of holding it.
 */
package com.vivo.minigamecenter.apf.loading

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class ViewModelStoreLambda(
    private val thisViewModels: ComponentActivity
) : Lambda<ViewModelStore>(0), () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return thisViewModels.viewModelStore
    }
}
