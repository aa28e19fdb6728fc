/*
 * Defines the Koin factory for NewsViewModel. Each resolution passes the resolving scope to
 * createViewModel, which fetches every constructor argument from it by type.
 */
package ru.belnolor.news.di.news.dependencies

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import ru.belnolor.news.navigation.news.NewsPath
import ru.belnolor.news.presentation.news.NewsViewModel

internal object PresentationDependencies {

    private fun createViewModel(
        scope: Scope,
        holder: ParametersHolder,
    ): NewsViewModel {
        // Only the coordinator is looked up by qualifier, with its type inferred from the
        // parameter. named<NewsPath>() must match the single registered in NavigationDependencies,
        // or the lookup throws.
        return NewsViewModel(
            coroutineRunner = scope.get(),
            storiesInteractor = scope.get(),
            errorUiMapper = scope.get(),
            newsUiDataMapper = scope.get(),
            coordinator = scope.get(named<NewsPath>()),
            deeplinkParser = scope.get(),
            deeplinkRouter = scope.get(),
            analyticsSender = scope.get(),
            storiesWorker = scope.get(),
            storiesErrorMapper = scope.get(),
            storyManager = scope.get(),
        )
    }

    /**
     * Because this is a factory, every request builds a fresh NewsViewModel around the same
     * singleton coordinator.
     */
    fun Module.defineViewModel() = factory { createViewModel(this, it) }

}
