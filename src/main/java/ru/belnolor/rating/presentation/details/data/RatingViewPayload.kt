/*
 * Holds the optional info and stats topics, achievements and goals; each defaults to null, so null
 * marks a part that was not set.
 */
package ru.belnolor.rating.presentation.details.data

import ru.belnolor.common.domain.entity.rating.Achievement
import ru.belnolor.common.domain.entity.rating.Goal
import ru.belnolor.rating.domain.entity.RatingTopics

internal data class RatingViewPayload(
    val info: RatingTopics? = null,
    val stats: RatingTopics? = null,
    val achievements: List<Achievement>? = null,
    val goals: List<Goal>? = null
)
