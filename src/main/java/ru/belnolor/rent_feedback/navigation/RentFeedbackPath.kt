/*
 * Closed set of navigation targets: exit, or open helpdesk write with its parameters.
 */
package ru.belnolor.rent_feedback.navigation

import ru.belnolor.helpdesk_api.navigation.params.HelpdeskWriteStartParams

internal sealed class RentFeedbackPath {
    object Exit : RentFeedbackPath()
    data class HelpdeskWrite(val params: HelpdeskWriteStartParams) : RentFeedbackPath()
}
