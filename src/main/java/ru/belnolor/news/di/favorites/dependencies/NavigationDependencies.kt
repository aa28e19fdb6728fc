package ru.belnolor.news.di.favorites.dependencies

import androidx.fragment.app.Fragment
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.news.navigation.favorites.FavoriteNewsPath
import ru.belnolor.news.navigation.favorites.FavoritesRouter
import ru.belnolor.news.navigation.favorites.FavoritesRouterImpl

internal object NavigationDependencies {

    /**
     * The fragment is passed as a provider and invoked only when Koin first builds the router, so
     * the fragment need not exist when the module is declared.
     */
    private fun createRouter(
        fragment: () -> Fragment,
        scope: Scope,
        holder: ParametersHolder
    ): FavoritesRouter {
        return FavoritesRouterImpl(
            fragment = fragment(),
        )
    }

    fun Module.defineRouter(
        fragment: () -> Fragment
    ): KoinDefinition<*> {
        // Registered as single, so the router keeps the first fragment it was built with for as
        // long as the module is loaded.
        single<FavoritesRouter> { createRouter(fragment, this, it) }
        // The coordinator is qualified by FavoriteNewsPath; the view model looks it up with the
        // same qualifier, so both must change together.
        // FavoriteNewsPath has no coordinator in the app-wide CoordinatorModule, so the module registers its own
        single(named<FavoriteNewsPath>()) { CoordinatorImpl<FavoriteNewsPath>() }
        return CoordinatorDependencies.registerDependencies(this, named<FavoriteNewsPath>())
    }

}
