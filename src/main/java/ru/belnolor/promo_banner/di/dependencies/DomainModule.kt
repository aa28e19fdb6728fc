/*
 * Builds a Koin module holding one shared PromoBannerInteractor, which talks to a PromoApi
 * generated by the Retrofit instance registered under the promo qualifier.
 */
package ru.belnolor.promo_banner.di.dependencies

import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.promo_banner.data.network.api.PromoApi
import ru.belnolor.promo_banner.domain.interactor.PromoBannerInteractor

internal object DomainModule {

    fun createModule() = module {
        declarePromoBannerInteractor()
    }

    private fun Module.declarePromoBannerInteractor() {
        single {
            // This lookup runs when the single is first resolved, so the qualified Retrofit must
            // be declared in the graph by then.
            val retrofit: Retrofit = get(NetworkQualifiers.promoQualifier)
            val api: PromoApi = retrofit.create(PromoApi::class.java)
            PromoBannerInteractor(promoApi = api)
        }
    }
}
