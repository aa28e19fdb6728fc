/*
 * Assembles the promo header banner feature into one Koin module. It first pulls in the network
 * and domain modules. It then declares the analytics sender as a single, and the mapper, UI
 * handler and view model as factories. The view model resolves its handler and interactor through
 * these definitions. Its manager, action processor and analytics sender, and the mapper's gradient
 * mapper, must come from other modules in the graph.
 */
package ru.belnolor.promo_banner.di.promo_header_banner

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.promo_banner.data.analytics.promo_header_banner.PromoHeaderBannerAnalyticsSender
import ru.belnolor.promo_banner.di.dependencies.DomainModule
import ru.belnolor.promo_banner.di.dependencies.NetworkModule
import ru.belnolor.promo_banner.presentation.promo_header_banner.PromoHeaderBannerMapper
import ru.belnolor.promo_banner.presentation.promo_header_banner.PromoHeaderBannerUiHandler
import ru.belnolor.promo_banner.presentation.promo_header_banner.PromoHeaderBannerViewModel

object PromoHeaderBannerFeatureModule {

    fun createModule(): Module {
        return module {
            // These included modules supply the promo Retrofit and the PromoBannerInteractor that
            // the view model below resolves.
            includes(
                NetworkModule.createModule(),
                DomainModule.createModule(),
            )

            single {
                PromoHeaderBannerAnalyticsSender(analyticsSender = get())
            }
            // Because this is a factory, each resolution builds a new mapper, so every UI handler
            // gets its own instance.
            factory {
                PromoHeaderBannerMapper(
                    gradientMapper = get(),
                )
            }
            factory {
                PromoHeaderBannerUiHandler(
                    mapper = get(),
                )
            }
            // Each resolution yields a new view model, but the interactor it receives is one
            // single shared by all of them.
            factory {
                PromoHeaderBannerViewModel(
                    promoHeaderBannerManager = get(),
                    promoBannerInteractor = get(),
                    uiHandler = get(),
                    commonActionProcessor = get(),
                    analyticsSender = get(),
                )
            }
        }
    }
}
