/*
 * Adds Koin definitions: a single feedback API created from the graph's Retrofit, and a factory
 * for the rate-rent interactor that resolves that API.
 */
package ru.belnolor.feedback.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import retrofit2.Retrofit
import ru.belnolor.feedback.data.api.FeedbackApi
import ru.belnolor.feedback.data.interactor.FeedbackRateRentInteractor
import ru.belnolor.feedback.data.mapper.FeedbackRateRentDtoMapper

internal object DomainDependencies {

    fun Module.defineDependencies(): KoinDefinition<FeedbackRateRentInteractor> {

        single { get<Retrofit>().create(FeedbackApi::class.java) }

        // Being a factory, each resolution builds a fresh interactor and mapper; only this
        // definition is returned to the caller.
        return factory {
            FeedbackRateRentInteractor(
                api = get(),
                dtoMapper = FeedbackRateRentDtoMapper()
            )
        }
    }
}
