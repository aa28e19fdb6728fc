/*
 * Declares one method that builds the AnalyticEvent for a pending activation.
 */
package ru.belnolor.registration.domain.analytics

import ru.belnolor.analytics.AnalyticEvent

interface ActivationPendingEvents {

    fun activationPending(): AnalyticEvent
}
