/*
 * Registers the Retrofit API as a singleton and the interactor as a factory, so each request gets
 * a new interactor over the same API. Retrofit must already be resolvable from the scope.
 */
package ru.belnolor.feedback_rate.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import ru.belnolor.feedback_rate.data.api.FeedbackRateWidgetApi
import ru.belnolor.feedback_rate.data.interactor.FeedbackRateWidgetInteractor

internal object DomainDependencies {

    fun registerDefinitions(module: Module): KoinDefinition<FeedbackRateWidgetInteractor> {
        module.single { provideWidgetApi(this) }
        // Only the interactor definition is returned, so callers can chain options on it.
        return module.factory { provideWidgetInteractor(this) }
    }

    private fun provideWidgetApi(scope: Scope): FeedbackRateWidgetApi {
        return scope.get<Retrofit>().create(FeedbackRateWidgetApi::class.java)
    }

    private fun provideWidgetInteractor(
        scope: Scope,
    ) = FeedbackRateWidgetInteractor(scope.get())
}
