/*
 * Supplies the activity's default ViewModelProvider.Factory each time it is invoked, reading it
 * from the activity at call time rather than at construction.
 */
package com.vivo.minigamecenter.apf.loading

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class DefaultViewModelProviderFactoryLambda(
    private val thisViewModels: ComponentActivity
) : Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return thisViewModels.defaultViewModelProviderFactory
    }
}
