/*
 * Builds the Koin module that exposes the helpdesk collected-data interactor. One interactor is
 * kept as a singleton, and the observer and publisher bindings both resolve to that same instance,
 * so the two interfaces share its state. Nothing is created until it is first requested.
 */
package ru.belnolor.helpdesk.di

import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.belnolor.helpdesk.data.interactor.HelpdeskCollectedDataInteractorImpl
import ru.belnolor.helpdesk.domain.interactor.HelpdeskCollectedDataPublisher
import ru.belnolor.helpdesk_api.domain.interactor.HelpdeskCollectedDataObserver

object HelpdeskFeatureApiModule {

    fun createModule(): Module = module(createdAtStart = false) {
        defineBeans(this)
    }

    private fun defineBeans(module: Module) {
        module.single { createInteractor() }
        // Factories run again on each request, but they still return the singleton because they
        // only look it up.
        module.factory { provideObserver() }
        module.factory { providePublisher() }
    }

    private fun Scope.createInteractor(): HelpdeskCollectedDataInteractorImpl {
        return HelpdeskCollectedDataInteractorImpl()
    }

    private fun Scope.provideObserver(): HelpdeskCollectedDataObserver {
        return get<HelpdeskCollectedDataInteractorImpl>()
    }

    private fun Scope.providePublisher(): HelpdeskCollectedDataPublisher {
        return get<HelpdeskCollectedDataInteractorImpl>()
    }

}
