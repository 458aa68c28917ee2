package app.viewmodel.extras

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

/**
 * DSL-style factory builder.
 */
class FactoryBuilder {
    private val initializerList = mutableListOf<ViewModelInitializer<*>>()

    /**
     * Adds an `initializer` to the [FactoryBuilder].
     *
     * See [InitializerFactory.create] for more details.
     *
     * @param clazz A ViewModel class. When `create` is called, the `initializer` is invoked
     * if `same` as the [ViewModel] class is requested to be created.
     * @param initializer A lambda expression to generate ViewModel implementation.
     *
     */
    fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: CreationExtras.() -> T) {
        // Duplicates are not rejected. Because the factory keeps the last match, a later
        // registration for the same class overrides an earlier one.
        initializerList.add(
            ViewModelInitializer(
                clazz.java,
                initializer
            )
        )
    }

    /**
     * Creates a [ViewModelProvider.Factory] with defined `initializers`.
     */
    fun build(): ViewModelProvider.Factory {
        // The list is copied into a new array, so initializers added after build do not reach this
        // factory.
        return InitializerFactory(*initializerList.toTypedArray())
    }
}
