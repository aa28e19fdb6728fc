/*
 * Sends invoice-screen analytics by tracking events built by RentInvoiceEvents.
 */
package ru.belnolor.rent.invoice.data.analytics

import ru.belnolor.analytics.Analytics
import ru.belnolor.rent.invoice.domain.analytics.RentInvoiceEvents

internal class AnalyticsSender(
    private val analytics: Analytics,
    private val invoiceEvents: RentInvoiceEvents
) {
    fun sendPromocodeCopied() {
        analytics.track(invoiceEvents.buttonClickEvent())
    }

    /**
     * Tracks errorEvent, which RentInvoiceEventsImpl builds with the forgotten-things action.
     */
    fun sendForgottenThings() {
        analytics.track(invoiceEvents.errorEvent())
    }

    /**
     * Tracks screenShownEvent, which RentInvoiceEventsImpl builds with the share-promocode action.
     */
    fun sendPromocodeShared() {
        analytics.track(invoiceEvents.screenShownEvent())
    }
}
