/*
 * Builds a Koin module with one shared ProlongResultInteractor that is resolvable as both
 * ProlongResultPublisher and ProlongResultObserver.
 */
package ru.belnolor.confirmation_prolong.di

import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import ru.belnolor.confirmation_prolong.data.interactor.ProlongResultInteractor
import ru.belnolor.confirmation_prolong.domain.interactor.ProlongResultObserver
import ru.belnolor.confirmation_prolong.domain.interactor.ProlongResultPublisher

object ProlongConfirmationFeatureApiModule {

    fun createModule(): Module = module {
        registerInteractor()
    }

    private fun Module.registerInteractor() {
        // Using single with binds makes both interfaces resolve to the same object, while factory
        // would give each request its own instance.
        single { ProlongResultInteractor() } binds arrayOf(
            ProlongResultPublisher::class,
            ProlongResultObserver::class
        )
    }
}
