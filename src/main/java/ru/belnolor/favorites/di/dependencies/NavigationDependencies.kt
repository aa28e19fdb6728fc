/*
 * Registers the favorites router as a singleton, plus the coordinator dependencies under a
 * FavoritesPath type qualifier.
 */
package ru.belnolor.favorites.di.dependencies

import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.favorites.navigation.FavoritesPath
import ru.belnolor.favorites.navigation.FavoritesRouter
import ru.belnolor.favorites.navigation.FavoritesRouterImpl
import ru.belnolor.favorites.navigation.starters.AddressSelectFromFavoritesStarter

object NavigationDependencies {

    fun registerRouter(module: Module, fragmentHost: () -> FragmentHost) = module.run {
        // fragmentHost is invoked once, on first resolution, and the singleton keeps that host
        // afterwards.
        single<FavoritesRouter> { createRouter(fragmentHost) }
        // PresentationDependencies looks up its coordinator with this same qualifier, so the two
        // must stay in step.
        CoordinatorDependencies.registerDependencies(this, TypeQualifier(FavoritesPath::class))
    }

    private fun Scope.createRouter(fragmentHost: () -> FragmentHost): FavoritesRouter =
        FavoritesRouterImpl(
            fragmentHost.invoke(),
            get<AddressSelectFromFavoritesStarter>(),
        )

}
