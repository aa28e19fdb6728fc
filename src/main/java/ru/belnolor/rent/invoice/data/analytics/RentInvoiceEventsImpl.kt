/*
 * Builds the invoice analytics events. Each one uses the same screen id and a one-entry map whose
 * action key names the pressed button.
 */
package ru.belnolor.rent.invoice.data.analytics

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.rent.invoice.domain.analytics.RentInvoiceEvents

internal class RentInvoiceEventsImpl : RentInvoiceEvents {
    override fun screenShownEvent(): AnalyticEvent {
        // The action value names the share-promocode button.
        return AnalyticEvent(ANALYTICS_SCREEN_ID, mapOf(KEY_ACTION to ANALYTICS_SHARE_PROMO_BUTTON))
    }

    override fun buttonClickEvent(): AnalyticEvent {
        return AnalyticEvent(ANALYTICS_SCREEN_ID, mapOf(KEY_ACTION to ANALYTICS_COPY_PROMO_BUTTON))
    }

    override fun errorEvent(): AnalyticEvent {
        // The action value names the forgotten-things button.
        return AnalyticEvent(ANALYTICS_SCREEN_ID, mapOf(KEY_ACTION to ANALYTICS_FORGOTTEN_THINGS))
    }

    /**
     * All three events share these constants, so changing one changes every tracked payload that
     * uses it.
     */
    private companion object {
        private const val ANALYTICS_SCREEN_ID = "e_invoice"
        private const val KEY_ACTION = "action"
        private const val ANALYTICS_SHARE_PROMO_BUTTON = "promocode_share_button"
        private const val ANALYTICS_COPY_PROMO_BUTTON = "promocode_copy_button"
        private const val ANALYTICS_FORGOTTEN_THINGS = "forgotten_things_button"
    }
}
