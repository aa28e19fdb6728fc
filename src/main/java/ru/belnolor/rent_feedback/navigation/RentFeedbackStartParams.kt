package ru.belnolor.rent_feedback.navigation

import java.io.Serializable
import ru.belnolor.rent_feedback.domain.entity.RentType

/**
 * The rent to rate; a long rent is rated without the full-points shortcut.
 */
data class RentFeedbackStartParams(
    val rentId: String,
    val rentType: RentType = RentType.NORMAL,
) : Serializable
