/*
 * Binds RatingEvents as a Koin singleton, so all lookups share one RatingEventsImpl created on
 * first request.
 */
package ru.belnolor.rating.di.host_dependencies

import org.koin.core.module.Module

import ru.belnolor.rating.data.analytics.RatingEventsImpl
import ru.belnolor.rating.domain.analytics.RatingEvents

object DomainDependencies {

    fun register(module: Module) =
        module.single<RatingEvents> { createRatingEvents() }

    private fun createRatingEvents(): RatingEvents =
        RatingEventsImpl()
}
