package ru.belnolor.agreement.domain.analytics

import ru.belnolor.analytics.AnalyticEvent

/**
 * Analytic events of the agreement flow.
 */
interface AgreementEvents {

    /**
     * Each call builds an event object to be passed to analytics.
     */
    fun openedEvent(): AnalyticEvent
    fun acceptedEvent(): AnalyticEvent
    fun declinedEvent(): AnalyticEvent
    fun closedEvent(): AnalyticEvent
}
