package ru.belnolor.rent.invoice.domain.entity

import ru.belnolor.common.domain.entity.HeaderUiBlock

/**
 * Feedback form content, a header plus the buttons to show.
 */
internal data class RentCarFeedbackFormResponse(
    val header: HeaderUiBlock,
    val buttons: List<ButtonUiBlock>,
)
