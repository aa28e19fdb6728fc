/*
 * Sends the analytics events carried by a promo header banner through a shared sender. The events
 * come from the banner's advertisement action, its own action, its promo code action, or its own
 * list of events with parameters. A null at any step of a path sends nothing.
 */
package ru.belnolor.promo_banner.data.analytics.promo_header_banner

import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.promo_banner.domain.entity.PromoHeaderBanner

class PromoHeaderBannerAnalyticsSender(
    private val analyticsSender: CommonAnalyticsSender,
) {
    fun sendAdvertisementAnalytics(banner: PromoHeaderBanner?) {
        banner?.advertisement?.action?.analyticsEvents?.let(analyticsSender::sendEvents)
    }

    fun sendBannerActionAnalytics(banner: PromoHeaderBanner?) {
        banner?.action?.analyticsEvents?.let(analyticsSender::sendEvents)
    }

    fun sendPromoCodeAnalytics(banner: PromoHeaderBanner?) {
        banner?.promoCode?.action?.analyticsEvents?.let(analyticsSender::sendEvents)
    }

    fun sendEventsWithParameters(banner: PromoHeaderBanner?) {
        val events = banner?.analyticsEventsWithParameters ?: return
        analyticsSender.sendEvents(events)
    }
}
