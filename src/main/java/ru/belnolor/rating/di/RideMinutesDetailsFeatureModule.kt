/*
 * Provides a Koin factory for the ride-minutes details view model, so each lookup yields a new
 * instance. Its UI mapper is built inline, and all of its other dependencies are resolved from the
 * graph.
 */
package ru.belnolor.rating.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.rating.presentation.ride_minutes.RideMinutesDetailsViewModel
import ru.belnolor.rating.presentation.ride_minutes.mapper.RideMinutesDetailsUiDataMapper

object RideMinutesDetailsFeatureModule {

    fun createModule(): Module = module(createdAtStart = false) {
        factory<RideMinutesDetailsViewModel> {
            RideMinutesDetailsViewModel(
                coroutineRunner = get(),
                dispatchersProvider = get(),
                uiDataMapper = RideMinutesDetailsUiDataMapper(get(), get(), get()),
                errorUiMapper = get(),
                ratingInteractor = get(),
                commonActionProcessor = get()
            )
        }
    }
}
