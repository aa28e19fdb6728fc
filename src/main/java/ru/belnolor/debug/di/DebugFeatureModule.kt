/*
 * Builds the debug feature's Koin module, installing navigation, then the repository, then the
 * view model. The FragmentHost comes as a lambda, so the host is only fetched when the router
 * singleton is first resolved.
 */
package ru.belnolor.debug.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.debug.di.dependencies.DomainDependencies
import ru.belnolor.debug.di.dependencies.NavigationDependencies
import ru.belnolor.debug.di.dependencies.PresentationDependencies

object DebugFeatureModule {
    fun createModule(fragmentHost: () -> FragmentHost) = module {
        installDependencies(fragmentHost)
    }

    private fun Module.installDependencies(fragmentHost: () -> FragmentHost) {
        NavigationDependencies.run { registerNavigation(fragmentHost) }
        DomainDependencies.run { registerDebugRepo() }
        PresentationDependencies.run { registerDebugViewModel() }
    }
}
