/*
 * Builds a Koin module for the FAQ data layer. It holds the Retrofit-created FaqApi, the
 * repository built on that API with fresh mappers, the FAQ-cache prefs and Gson, and the cache
 * interactor that wraps the repository.
 */
package ru.belnolor.faq.di

import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.belnolor_core.domain.PrefsQualifiers
import ru.belnolor.faq.data.api.FaqApi
import ru.belnolor.faq.data.interactor.FaqCacheInteractorImpl
import ru.belnolor.faq.data.mapper.ArticleDtoToEntityMapper
import ru.belnolor.faq.data.mapper.CategoryDtoToEntityMapper
import ru.belnolor.faq.data.repo.FaqRepoImpl
import ru.belnolor.faq.domain.interactor.FaqCacheInteractor
import ru.belnolor.faq.domain.repo.FaqRepo

object FaqFeatureApiModule {

    private fun Module.registerApiDefinitions() {
        // A single, so each Koin container makes one API proxy; a Retrofit must be registered in
        // another loaded module.
        single<FaqApi> { get<Retrofit>().create(FaqApi::class.java) }
        // A factory, so each lookup builds a new repository with its own mappers, while all of
        // them share the single FaqApi.
        factory<FaqRepo> {
            FaqRepoImpl(
                api = get(),
                categoriesMapper = CategoryDtoToEntityMapper(),
                articleMapper = ArticleDtoToEntityMapper(),
                prefs = get(PrefsQualifiers.faqCache),
                gson = get()
            )
        }
        factory<FaqCacheInteractor> { FaqCacheInteractorImpl(repo = get()) }
    }

    fun createApiModule() = module {
        registerApiDefinitions()
    }
}
