/*
 * Registers how Koin builds the favorites view model. The factory passes its resolving scope to
 * createViewModel, which takes every constructor argument from that scope by type. Creation throws
 * if any of those arguments has no definition.
 */
package ru.belnolor.news.di.favorites.dependencies

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.news.navigation.favorites.FavoriteNewsPath
import ru.belnolor.news.presentation.favorites.FavoritesViewModel

internal object PresentationDependencies {

    private fun createViewModel(
        scope: Scope,
        holder: ParametersHolder,
    ): FavoritesViewModel {
        // The coordinator is the one argument fetched by qualifier; named<FavoriteNewsPath>() has
        // to match the qualified coordinator single from this package's NavigationDependencies.
        return FavoritesViewModel(
            coroutineRunner = scope.get(),
            errorUiMapper = scope.get(),
            newsUiDataMapper = scope.get(),
            coordinator = scope.get<Coordinator<FavoriteNewsPath>>(named<FavoriteNewsPath>()),
            deeplinkParser = scope.get(),
            deeplinkRouter = scope.get(),
            analyticsSender = scope.get(),
            storiesWorker = scope.get(),
            storiesErrorMapper = scope.get(),
            storyManager = scope.get(),
        )
    }

    /**
     * Because this is a factory, each request gets a new FavoritesViewModel, but every instance
     * shares that single coordinator.
     */
    fun Module.defineViewModel() = factory { createViewModel(this, it) }

}
