/*
 * Builds a Koin module that supplies the view model for the challenge shaker results screen, with
 * the given Results start params bound into it. Most collaborators are resolved from the container
 * with get(). The results UI data mapper is instead constructed inline from five
 * container-resolved parts, so it is not registered as a definition of its own.
 */
package ru.belnolor.challenge_shaker.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.challenge_shaker.navigation.ChallengeShakerStartParams
import ru.belnolor.challenge_shaker.presentation.results.ChallengeShakerResultsViewModel
import ru.belnolor.challenge_shaker.presentation.results.mapper.ChallengeShakerResultsUiDataMapper

object ChallengeShakerResultsFeatureModule {

    fun createModule(params: ChallengeShakerStartParams.Results): Module {
        return module {
            // A factory definition builds a new view model, and a new mapper, on each resolution.
            // Every instance gets the same params captured by this createModule call.
            factory {
                ChallengeShakerResultsViewModel(
                    coroutineRunner = get(),
                    resultsParams = params,
                    interactor = get(),
                    resultsUiDataMapper = ChallengeShakerResultsUiDataMapper(
                        resourceManager = get(),
                        commonUiBlockMapper = get(),
                        actionButtonUiBlockMapper = get(),
                        bottomSheetHeaderUiDataMapper = get(),
                        languageProvider = get()
                    ),
                    errorUiMapper = get(),
                    publisher = get(),
                    dispatchersProvider = get(),
                    analyticsSender = get(),
                    actionProcessor = get()
                )
            }
        }
    }
}
