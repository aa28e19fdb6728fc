/*
 * Builds a Koin module that supplies the shaker prize details view model, with the given start
 * params bound into it. The UI mapper is constructed inline from three container-resolved mappers,
 * and every other collaborator comes from get().
 */
package ru.belnolor.challenge_shaker.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.challenge_shaker.navigation.params.ShakerPrizeDetailsStartParams
import ru.belnolor.challenge_shaker.presentation.prize_details.ShakerPrizeDetailsViewModel
import ru.belnolor.challenge_shaker.presentation.prize_details.mapper.ShakerPrizeDetailsUiMapper

object ShakerPrizeDetailsFeatureModule {

    fun createModule(params: ShakerPrizeDetailsStartParams): Module {
        return module {
            // Factory scope means each resolution creates a new view model and a new mapper
            // instance. Each of them shares only the captured start params.
            factory {
                ShakerPrizeDetailsViewModel(
                    coroutineRunner = get(),
                    startParams = params,
                    interactor = get(),
                    uiMapper = ShakerPrizeDetailsUiMapper(
                        commonUiBlockMapper = get(),
                        actionButtonUiBlockMapper = get(),
                        bottomSheetHeaderUiDataMapper = get()
                    ),
                    errorMapper = get(),
                    dispatchersProvider = get(),
                    actionProcessor = get(),
                    analyticsSender = get()
                )
            }
        }
    }
}
