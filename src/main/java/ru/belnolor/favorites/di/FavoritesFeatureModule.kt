/*
 * Assembles the favorites feature by registering its view models and its router into one Koin
 * module.
 */
package ru.belnolor.favorites.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.favorites.di.dependencies.NavigationDependencies
import ru.belnolor.favorites.di.dependencies.PresentationDependencies

object FavoritesFeatureModule {
    /**
     * The host is passed as a lambda, so it is only obtained when the router is first built.
     */
    fun createModule(fragmentHost: () -> FragmentHost): Module = module {
        registerDependencies(fragmentHost)
    }

    private fun Module.registerDependencies(fragmentHost: () -> FragmentHost) {
        PresentationDependencies.registerViewModels(this)
        NavigationDependencies.registerRouter(this, fragmentHost)
    }
}
