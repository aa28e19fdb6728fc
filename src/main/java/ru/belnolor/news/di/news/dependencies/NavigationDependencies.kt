package ru.belnolor.news.di.news.dependencies

import androidx.fragment.app.FragmentActivity
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.news.navigation.news.NewsPath
import ru.belnolor.news.navigation.news.NewsRouter
import ru.belnolor.news.navigation.news.NewsRouterImpl

internal object NavigationDependencies {

    /**
     * The providers are invoked here, once, because the router is a single; later changes to the
     * activity or container are not seen.
     */
    private fun createRouter(
        parent: () -> FragmentActivity,
        containerId: () -> Int,
        scope: Scope,
        holder: ParametersHolder
    ): NewsRouter {
        return NewsRouterImpl(
            activity = parent(),
            containerId = containerId()
        )
    }

    fun Module.defineRouter(
        parent: () -> FragmentActivity,
        containerId: () -> Int,
    ): KoinDefinition<*> {
        // The type is bound as NewsRouter, so lookups by NewsRouterImpl would not find it.
        single<NewsRouter> { createRouter(parent, containerId, this, it) }
        // The coordinator is qualified by NewsPath, matching the lookup in the news view model.
        // NewsPath has no coordinator in the app-wide CoordinatorModule, so the module registers its own
        single(named<NewsPath>()) { CoordinatorImpl<NewsPath>() }
        return CoordinatorDependencies.registerDependencies(this, named<NewsPath>())
    }

}
