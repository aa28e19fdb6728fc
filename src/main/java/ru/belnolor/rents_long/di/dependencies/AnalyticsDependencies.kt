/*
 * Registers the analytics singletons: the event set and a sender built from an analytics instance
 * and those events.
 */
package ru.belnolor.rents_long.di.dependencies

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.scope.Scope
import ru.belnolor.rents_long.data.analytics.AnalyticsSender
import ru.belnolor.rents_long.data.analytics.RentsLongEvents

internal object AnalyticsDependencies {

    fun inject(module: Module) = with(module) {
        singleOf(::RentsLongEvents)

        single { createAnalyticsSender() }
    }

    private fun Scope.createAnalyticsSender(): AnalyticsSender {
        // Each get() resolves from the Koin graph, and it fails at first use if no analytics
        // definition is registered.
        return AnalyticsSender(
            analytics = get(),
            events = get(),
        )
    }

}
