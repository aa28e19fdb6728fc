/*
 * Registers Koin factories for the news analytics sender and UI data mapper, resolving Analytics
 * and ResourceManager from the container.
 */
package ru.belnolor.news.di

import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

import ru.belnolor.analytics.Analytics
import ru.belnolor.news.data.analytics.NewsAnalyticsSender
import ru.belnolor.news.data.analytics.NewsEvents
import ru.belnolor.news.presentation.mapper.NewsUiDataMapper
import ru.belnolor.util.domain.ResourceManager

object NewsFeatureApiModule {

    fun createModule() = module { declareFactories() }

    private fun Module.declareFactories() {
        // Declared as a factory, not a single, so each injection gets a fresh sender with its own
        // wasSent flag and its own once-only event.
        factory { createNewsAnalyticsSender(get()) }
        factory { createNewsUiDataMapper(get()) }
    }

    private fun Scope.createNewsAnalyticsSender(analytics: Analytics) = NewsAnalyticsSender(
        analytics = analytics,
        events = NewsEvents(),
    )

    private fun Scope.createNewsUiDataMapper(resourceManager: ResourceManager) = NewsUiDataMapper(resourceManager)
}
