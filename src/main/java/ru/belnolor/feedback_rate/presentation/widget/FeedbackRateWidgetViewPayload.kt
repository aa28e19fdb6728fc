package ru.belnolor.feedback_rate.presentation.widget

/**
 * Widget state; rentId stays null until setRentId sets it.
 */
data class FeedbackRateWidgetViewPayload(
    val rentId: String? = null
)
