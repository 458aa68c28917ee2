package app.viewmodel.extras

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Holds the metadata required to initialize a
 * [ViewModel] of type [T] within a [InitializerFactory].
 */
internal class ViewModelInitializer<T : ViewModel>(
    val clazz: Class<T>,
    val initializer: CreationExtras.() -> T
)
