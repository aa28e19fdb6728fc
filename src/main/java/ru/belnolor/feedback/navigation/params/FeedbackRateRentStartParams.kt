/*
 * Bundles source screen, rent id and rating as one Serializable value; the enum field serializes
 * by name.
 */
package ru.belnolor.feedback.navigation.params

import java.io.Serializable
import ru.belnolor.feedback.domain.entity.FeedbackRateRentScreenType

public data class FeedbackRateRentStartParams(
    public val source: FeedbackRateRentScreenType,
    public val rentId: String,
    public val rating: Int
) : Serializable
