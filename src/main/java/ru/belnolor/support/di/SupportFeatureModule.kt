/*
 * Builds the Koin module for the support screen from two lambdas: params is called and cast as
 * soon as the module is built, while parent is passed on uncalled to the router definition.
 */
package ru.belnolor.support.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.support.di.dependencies.NavigationDependencies.declareRouter
import ru.belnolor.support.di.dependencies.PresentationDependencies.declarePresentation
import ru.belnolor.support.navigation.SupportStartParams

object SupportFeatureModule {
    private fun Module.registerDependencies(
        params: () -> Any,
        parent: () -> Any,
    ) {
        // A params value of any other type throws ClassCastException when the module is created.
        declarePresentation(params() as SupportStartParams)
        declareRouter(parent)
    }

    fun createModule(
        parent: () -> Any,
        params: () -> Any
    ): Module {
        return module { registerDependencies(params, parent) }
    }
}
