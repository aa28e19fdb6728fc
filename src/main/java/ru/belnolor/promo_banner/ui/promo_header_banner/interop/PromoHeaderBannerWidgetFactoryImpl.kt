/*
 * Returns a new PromoHeaderBannerWidgetImpl on each call, relying on its null attrs default.
 */
package ru.belnolor.promo_banner.ui.promo_header_banner.interop

import android.content.Context

class PromoHeaderBannerWidgetFactoryImpl : PromoHeaderBannerWidgetFactory {

    override fun create(context: Context): PromoHeaderBannerWidget {
        return PromoHeaderBannerWidgetImpl(context)
    }
}
