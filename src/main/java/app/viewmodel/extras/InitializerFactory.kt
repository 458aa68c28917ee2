/*
 * Builds a ViewModel by running the registered initializer whose class exactly equals the
 * requested class, passing it the creation extras.
 */
package app.viewmodel.extras

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * A factory that implements [ViewModelProvider.Factory].
 */
class InitializerFactory internal constructor(vararg initializers: ViewModelInitializer<*>) :
    ViewModelProvider.Factory  {

    private val initializers = initializers

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var viewModel: ViewModel? = null
        for (init in initializers) {
            // Subclasses do not match. If a class is registered twice, the last match wins because
            // the loop keeps overwriting.
            if (init.clazz == modelClass) {
                viewModel = init.initializer(extras) as? ViewModel
            }
        }
        // Throws IllegalArgumentException when nothing matched.
        require(viewModel != null) { "No initializer set for given class ${modelClass.name}" }
        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }
}
