/*
 * Holds a serializable send result whose nested dialog carries a title, subtitle and OK-button
 * text.
 */
package ru.belnolor.rent_feedback.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class RentFeedbackSendResult(
    val dialog: Dialog,
) {
    @Serializable
    data class Dialog(
        val title: String,
        val subtitle: String,
        val okButtonText: String,
    )
}
