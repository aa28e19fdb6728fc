/*
 * Builds a lazily created Koin module of feature-wide singletons. These are the action interactor,
 * bound as both observer and publisher, and the DTO and UI-data mappers. Because one instance
 * serves both interfaces, observers receive exactly what publishers emit.
 */
package ru.belnolor.feedback_rate.di

import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import ru.belnolor.feedback_rate.data.interactor.FeedbackRateRateRateActionsInteractorImpl
import ru.belnolor.feedback_rate.data.mapper.FeedbackRateDtoMapper
import ru.belnolor.feedback_rate.domain.interactor.FeedbackRateActionsObserver
import ru.belnolor.feedback_rate.domain.interactor.FeedbackRateActionsPublisher
import ru.belnolor.feedback_rate.presentation.mapper.FeedbackRateUiDataMapper

internal object FeedbackRateApiModule {

    fun createModule(): Module = module(createdAtStart = false) {
        registerInteractors(this)
    }

    private fun registerInteractors(module: Module) {
        module.single<FeedbackRateRateRateActionsInteractorImpl> {
            FeedbackRateRateRateActionsInteractorImpl(
                MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)
            )
        }.binds(
            arrayOf(FeedbackRateActionsObserver::class, FeedbackRateActionsPublisher::class)
        )
        module.single { FeedbackRateDtoMapper() }
        module.single { FeedbackRateUiDataMapper() }
    }
}
