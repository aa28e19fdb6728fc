/*
 * Creates a Koin module that builds the tour view model for the given start parameters. The module
 * captures the parameters, so every view model it builds gets the same params. The two mappers are
 * constructed directly rather than looked up.
 */
package ru.belnolor.search.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.search.navigation.params.DelikTourStartParams
import ru.belnolor.search.presentation.tour.DelikTourViewModel
import ru.belnolor.search.presentation.tour.mapper.DelikTourDataMapper
import ru.belnolor.search.presentation.tour.mapper.DelikTourUiDataMapper

object DelikTourFeatureModule {

    fun create(
        params: DelikTourStartParams
    ): Module = module {
        // Each lookup builds a new view model with fresh mappers.
        factory {
            DelikTourViewModel(
                coroutineRunner = get(),
                startParams = params,
                uiDataMapper = DelikTourUiDataMapper(
                    bottomSheetHeaderUiDataMapper = get(),
                    resourceManager = get()
                ),
                dataMapper = DelikTourDataMapper(
                    gson = get(),
                    actionDtoMapper = get()
                ),
                regionsPublisher = get(),
                regionsObserver = get(),
                actionProcessor = get()
            )
        }
    }
}
