/*
 * Immutable rating goal data; moreInfo is nullable, and progress is exactly one Progress variant.
 */
package ru.belnolor.common.domain.entity.rating

import ru.belnolor.core.navigation.SerializedField

/**
 * A rating goal with its description blocks and detail rows.
 */
data class Goal(
    val id: String,
    val title: String,
    val subtitle: String,
    val icon: String,
    val moreInfo: RatingLinkInfo?,
    val descriptions: List<RatingDescription>,
    val details: List<RatingDetail>,
    val progress: Progress,
    val navigationPayload: SerializedField
) {
    /**
     * Only Numeric carries values; Checked and Blocked are data-free singletons, so a when
     * covering all three is exhaustive.
     */
    sealed class Progress {
        data class Numeric(val current: Int, val max: Int) : Progress()
        object Checked : Progress()
        object Blocked : Progress()
    }
}
