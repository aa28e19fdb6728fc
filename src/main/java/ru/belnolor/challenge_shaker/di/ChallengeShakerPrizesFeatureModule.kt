/*
 * Builds the Koin module for the prizes screen: a router declared from activity and container-id
 * getters, plus factories for the state mapper and the view model. The view model resolves its
 * state mapper from this module.
 */
package ru.belnolor.challenge_shaker.di

import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.belnolor.challenge_shaker.navigation.ChallengeShakerPath
import ru.belnolor.challenge_shaker.presentation.prizes.ShakerPrizesViewModel
import ru.belnolor.challenge_shaker.presentation.prizes.mapper.ShakerPrizeStateMapper
import ru.belnolor.core.navigation.Coordinator

object ChallengeShakerPrizesFeatureModule {

    fun createModule(activityGetter: () -> FragmentActivity, containerIdGetter: () -> Int) = module {
        registerDefinitions(activityGetter, containerIdGetter)
    }

    private fun Module.registerDefinitions(activityGetter: () -> FragmentActivity, containerIdGetter: () -> Int) {
        // The lambdas are passed instead of values, so the activity and container id are not fixed
        // when the module is created.
        NavigationDependencies.declareRouter(this, activityGetter, containerIdGetter)
        factory { createStateMapper() }
        factory { createViewModel() }
    }

    private fun Scope.createStateMapper() =
        ShakerPrizeStateMapper(
            resourceManager = get()
        )

    /**
     * Koin does not tell generic arguments apart, so the coordinator is looked up by a
     * ChallengeShakerPath type qualifier, which must match its declaration.
     */
    private fun Scope.createViewModel() = ShakerPrizesViewModel(
        coroutineRunner = get(),
        interactor = get(),
        stateMapper = get(),
        coordinator = get<Coordinator<ChallengeShakerPath>>(TypeQualifier(ChallengeShakerPath::class)),
        errorUiMapper = get(),
        analyticsSender = get()
    )
}
