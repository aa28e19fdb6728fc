/*
 * Wraps the legacy InputFieldViewModel factory in its own Koin module, which is built lazily.
 */
package ru.belnolor.input_field.di

import org.koin.dsl.module
import ru.belnolor.input_field.di.dependencies.PresentationDependencies

object InputFieldFeatureModule {
    fun createModule() = module(createdAtStart = false) {
        PresentationDependencies.registerViewModel(this)
    }
}
