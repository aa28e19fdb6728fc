/*
 * Holds a feedback form's content: a required header and its action buttons, possibly empty.
 */
package ru.belnolor.rent.invoice.domain.entity

import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock

data class RentCarFeedbackFormResponse(
    val header: HeaderUiBlock,
    val buttons: List<ActionButtonUiBlock>,
)
