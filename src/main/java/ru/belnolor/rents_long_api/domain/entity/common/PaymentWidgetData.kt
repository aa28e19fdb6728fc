/*
 * Serializable payment widget model: a title, an optional subtitle and a list of progress entries.
 */
package ru.belnolor.rents_long_api.domain.entity.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentWidgetData(
    val title: String,
    val subtitle: String?,
    val progress: List<Progress>,
) {

    /**
     * isFilled maps to the JSON key "filled"; no range is enforced on percentage here.
     */
    @Serializable
    data class Progress(
        val title: String,
        val subtitle: String,
        val percentage: Double,
        @SerialName("filled")
        val isFilled: Boolean
    )
}
