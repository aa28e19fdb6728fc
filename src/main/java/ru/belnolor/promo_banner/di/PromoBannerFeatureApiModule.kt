/*
 * Builds the Koin module that provides the promo banner widget factory and the promo domain header
 * validator as singletons.
 */
package ru.belnolor.promo_banner.di

import org.koin.core.module.Module
import org.koin.core.qualifier.qualifier
import org.koin.dsl.module
import ru.belnolor.network.interceptors.domain.DomainHeaderRequestValidator
import ru.belnolor.promo_banner.data.network.interceptor.PromoDomainHeaderRequestValidator
import ru.belnolor.promo_banner.ui.promo_header_banner.interop.PromoHeaderBannerWidgetFactory
import ru.belnolor.promo_banner.ui.promo_header_banner.interop.PromoHeaderBannerWidgetFactoryImpl

object PromoBannerFeatureApiModule {

    fun createModule(): Module {
        return module { registerDefinitions() }
    }

    /**
     * Koin creates each single definition when it is first resolved and then reuses that instance.
     */
    private fun Module.registerDefinitions() {
        // PromoHeaderBannerWidgetFactory
        single<PromoHeaderBannerWidgetFactory> { PromoHeaderBannerWidgetFactoryImpl() }
        // PromoDomainHeaderRequestValidator
        single<DomainHeaderRequestValidator>(qualifier<PromoDomainHeaderRequestValidator>()) {
            PromoDomainHeaderRequestValidator()
        }
    }
}
