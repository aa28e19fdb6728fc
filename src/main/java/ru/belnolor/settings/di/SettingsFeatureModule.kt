/*
 * Builds the settings feature's Koin module by handing one module to three registration helpers in
 * turn: domain, presentation, then navigation. The activity and container id stay as lambdas, so
 * they are read only when the router singleton is first resolved, not when the module is built.
 */
package ru.belnolor.settings.di

import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.settings.di.dependencies.DomainDependencies
import ru.belnolor.settings.di.dependencies.NavigationDependencies
import ru.belnolor.settings.di.dependencies.PresentationDependencies

internal object SettingsFeatureModule {

    fun createModule(activity: () -> FragmentActivity, containerId: () -> Int): Module {
        return module {
            registerDependencies(activity, containerId, this)
        }
    }

    private fun registerDependencies(
        activity: () -> FragmentActivity,
        containerId: () -> Int,
        module: Module,
    ) {
        DomainDependencies.registerSubscriptionsInteractor(module)
        PresentationDependencies.registerPresentationDefinitions(module)
        NavigationDependencies.registerSettingsRouter(module, activity, containerId)
    }
}
