/*
 * Builds the Koin module for the picker screen; PresentationDependencies adds the picker view
 * model definition to it.
 */
package ru.belnolor.picker.di.image

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.picker.di.image.dependencies.PresentationDependencies

internal object PickerFeatureModule {

    fun createModule() = module {
        declareDependencies(this)
    }

    private fun declareDependencies(module: Module) {

        PresentationDependencies.definePickerViewModel(module)
    }
}
