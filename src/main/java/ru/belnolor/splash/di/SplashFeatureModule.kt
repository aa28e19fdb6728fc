/*
 * Assembles the splash feature's Koin module by registering the view model and router into one
 * module. The activity is passed as a lambda and is only read when the router is created.
 */
package ru.belnolor.splash.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.belnolor_core.ui.AppHostActivity
import ru.belnolor.splash.di.dependencies.NavigationDependencies
import ru.belnolor.splash.di.dependencies.PresentationDependencies

object SplashFeatureModule {

    private fun registerDependencies(
        activity: () -> AppHostActivity,
        module: Module
    ) {
        PresentationDependencies.registerViewModel(module)
        NavigationDependencies.registerRouter(module, activity)
    }

    fun createModule(activity: () -> AppHostActivity) = module {
        registerDependencies(activity, this)
    }
}
