/*
 * Builds the Koin module for the email confirmation feature by registering the presentation-layer
 * definitions into it.
 */
package ru.belnolor.email_confirmation.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.email_confirmation.di.dependencies.PresentationDependencies

object EmailConfirmationFeatureModule {

    fun buildModule() = module {
        registerPresentationDependencies(this)
    }

    private fun registerPresentationDependencies(module: Module) {
        PresentationDependencies.registerDefinitions(module)
    }

}
