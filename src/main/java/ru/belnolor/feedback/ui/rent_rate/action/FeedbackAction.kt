package ru.belnolor.feedback.ui.rent_rate.action

import ru.belnolor.design_system.compose.common.UiAction

/**
 * What a tap inside the rate-the-rent sheet asks for: a reason chip toggled by its option id.
 */
sealed class FeedbackAction : UiAction {

    data class SelectChip(val id: String) : FeedbackAction()
}
