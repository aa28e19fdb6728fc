/*
 * Builds the single parameterless analytics event for the activation-pending step, using a
 * privately held name constant.
 */
package ru.belnolor.registration.data.analytics

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.registration.domain.analytics.ActivationPendingEvents

internal class ActivationPendingEventsImpl : ActivationPendingEvents {

    private object Name {

        const val ACTIVATION_PENDING = "s_reg_waiting"
    }

    override fun activationPending() = AnalyticEvent(name = Name.ACTIVATION_PENDING)
}
