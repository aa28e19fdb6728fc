/*
 * Names the screen a rating starts from, each with its string value.
 */
package ru.belnolor.feedback.domain.entity

public enum class FeedbackRateRentScreenType(
    public val value: String,
) {
    INVOICE(value = "invoice"),
    HISTORY(value = "history")
}
