/*
 * Registers the domain and data bindings in a Koin module. The API is created once from the shared
 * Retrofit instance. The interactor is a factory that builds a new repository and suggestions
 * mapper around that API each time it is resolved.
 */
package ru.belnolor.review_problems.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import retrofit2.Retrofit
import ru.belnolor.review_problems.data.api.ReviewProblemsApi
import ru.belnolor.review_problems.data.interactor.ReviewProblemsInteractorImpl
import ru.belnolor.review_problems.data.mapper.ReviewSuggestionsMapper
import ru.belnolor.review_problems.data.repo.ReviewProblemsRepoImpl
import ru.belnolor.review_problems.domain.interactor.ReviewProblemsInteractor

internal object DomainDependencies {

    fun defineDomain(module: Module): KoinDefinition<ReviewProblemsInteractor> {
        module.single { get<Retrofit>().create(ReviewProblemsApi::class.java) }
        // The returned definition lets the caller chain binds or options onto the interactor
        // factory.
        return module.factory<ReviewProblemsInteractor> {
            ReviewProblemsInteractorImpl(
                ReviewProblemsRepoImpl(
                    api = get(),
                    suggestionsMapper = ReviewSuggestionsMapper(get())
                ),
                rentObserver = get()
            )
        }
    }

}
