/*
 * Supplies the rent invoice screen's three analytic events: shown, button click and error.
 */
package ru.belnolor.rent.invoice.domain.analytics

import ru.belnolor.analytics.AnalyticEvent

internal interface RentInvoiceEvents {
    fun screenShownEvent(): AnalyticEvent
    fun buttonClickEvent(): AnalyticEvent
    fun errorEvent(): AnalyticEvent
}
