/*
 * Builds a lazily started Koin module for the promo code data and navigation layer. It provides a
 * Retrofit-generated PromocodeApi singleton, a repository, a status interactor and a feature
 * router, each bound to its domain interface. The Retrofit instance and the repository's four
 * constructor arguments are resolved from the surrounding Koin graph.
 */
package ru.belnolor.promocode.di

import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.promocode.data.api.PromocodeApi
import ru.belnolor.promocode.data.interactor.PromoCodeStatusInteractorImpl
import ru.belnolor.promocode.data.repo.PromoCodeRepoImpl
import ru.belnolor.promocode.domain.interactor.PromoCodeStatusInteractor
import ru.belnolor.promocode.domain.navigation.PromoCodeFeatureRouter
import ru.belnolor.promocode.domain.repo.PromoCodeRepo
import ru.belnolor.promocode.presentation.router.PromoCodeFeatureRouterImpl

object PromoCodeFeatureApiModule {

    fun createModule() = module(createdAtStart = false) { declareBeans(this) }

    private fun declareBeans(module: Module) = with(module) {
        single<PromocodeApi> { createPromocodeApi(get()) }

        // A factory, so every injection of PromoCodeRepo gets a new PromoCodeRepoImpl, unlike the
        // singletons around it.
        factory {
            PromoCodeRepoImpl(
                get(),
                get(),
                get(),
                get()
            )
        } bind PromoCodeRepo::class

        single {
            PromoCodeStatusInteractorImpl(get())
        } bind PromoCodeStatusInteractor::class

        single {
            PromoCodeFeatureRouterImpl()
        } bind PromoCodeFeatureRouter::class
    }

    private fun Scope.createPromocodeApi(retrofit: Retrofit): PromocodeApi {
        return retrofit.create(PromocodeApi::class.java)
    }

}
