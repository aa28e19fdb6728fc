/*
 * Builds a Koin module that supplies the draw-screen view model for one set of draw start
 * parameters, which the module captures. Most collaborators are resolved by get() from other
 * loaded modules. The UI mapper is built here from three resolved dependencies.
 */
package ru.belnolor.challenge_shaker.di

import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.belnolor.challenge_shaker.navigation.ChallengeShakerStartParams
import ru.belnolor.challenge_shaker.presentation.draw.ChallengeShakerDrawViewModel
import ru.belnolor.challenge_shaker.presentation.draw.mapper.ChallengeShakerDrawUiMapper

object ChallengeShakerDrawFeatureModule {

    fun createModule(drawParams: ChallengeShakerStartParams.Draw) = module {
        registerDrawViewModel(drawParams)
    }

    private fun Module.registerDrawViewModel(params: ChallengeShakerStartParams.Draw) {
        // factory creates a new view model on each resolution, and every one of them receives the
        // same captured params.
        factory { createDrawViewModel(params) }
    }

    private fun Scope.createDrawViewModel(params: ChallengeShakerStartParams.Draw) =
        ChallengeShakerDrawViewModel(
            runner = get(),
            params = params,
            interactor = get(),
            uiMapper = createDrawUiMapper(),
            errorUiMapper = get(),
            publisher = get(),
            analyticsSender = get(),
            carsMapActionsPublisher = get(),
            dispatchersProvider = get(),
            actionProcessor = get()
        )

    private fun Scope.createDrawUiMapper() =
        ChallengeShakerDrawUiMapper(
            get(),
            get(),
            get()
        )
}
