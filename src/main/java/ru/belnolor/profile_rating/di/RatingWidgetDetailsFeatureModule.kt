/*
 * Creates a per-screen Koin module that builds the rating widget details ViewModel from the
 * captured start params and a UI data mapper made inline. It takes the coroutine runner,
 * dispatchers, error mapper, interactor, action processor, analytics and events from modules that
 * are already loaded.
 */
package ru.belnolor.profile_rating.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.profile_rating.navigation.params.RatingWidgetDetailsStartParams
import ru.belnolor.profile_rating.presentation.widget_details.RatingWidgetDetailsViewModel
import ru.belnolor.profile_rating.presentation.widget_details.mapper.RatingWidgetDetailsUiDataMapper

public object RatingWidgetDetailsFeatureModule {
    public fun createModule(startParams: RatingWidgetDetailsStartParams): Module =
        module(createdAtStart = false) {
            registerDefinitions(
                startParams = startParams,
                module = this
            )
        }

    private fun registerDefinitions(
        startParams: RatingWidgetDetailsStartParams,
        module: Module,
    ) {
        module.apply {
            // This is a factory, so every get yields a new ViewModel and a new
            // RatingWidgetDetailsUiDataMapper. startParams is the same object for all of them,
            // fixed when createModule ran.
            factory {
                RatingWidgetDetailsViewModel(
                    coroutineRunner = get(),
                    dispatchersProvider = get(),
                    startParams = startParams,
                    uiDataMapper = RatingWidgetDetailsUiDataMapper(
                        resourceManager = get(),
                        bottomSheetHeaderUiDataMapper = get(),
                        ratingCommonUiDataMapper = get()
                    ),
                    errorUiMapper = get(),
                    interactor = get(),
                    actionProcessor = get(),
                    analytics = get(),
                    events = get()
                )
            }
        }
    }

}
