/*
 * Registers the widget view model as a Koin factory, so each resolution builds a new instance
 * whose collaborators are resolved by get() from other loaded modules.
 */
package ru.belnolor.challenge_shaker.di

import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.belnolor.challenge_shaker.presentation.widget.ChallengeShakerViewModel
import ru.belnolor.challenge_shaker.presentation.widget.mapper.ChallengeShakerVibrationMapper

object ChallengeShakerFeatureModule {

    fun createModule() = module {
        registerViewModel()
    }

    private fun Module.registerViewModel() {
        factory { createViewModel() }
    }

    /**
     * Only the vibration mapper is constructed here, which gives every view model its own
     * instance.
     */
    private fun Scope.createViewModel() = ChallengeShakerViewModel(
        coroutineRunner = get(),
        interactor = get(),
        observer = get(),
        rentObserver = get(),
        vibrationMapper = ChallengeShakerVibrationMapper(),
        vibratorService = get(),
        analyticsSender = get(),
        dispatchersProvider = get(),
        actionProcessor = get()
    )
}
