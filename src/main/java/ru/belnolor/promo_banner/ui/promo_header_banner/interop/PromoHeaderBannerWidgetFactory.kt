/*
 * Builds banner widgets from a Context so callers depend only on the abstract type.
 */
package ru.belnolor.promo_banner.ui.promo_header_banner.interop

import android.content.Context

interface PromoHeaderBannerWidgetFactory {

    fun create(context: Context): PromoHeaderBannerWidget
}
