package ru.belnolor.common.domain.entity.rating

import ru.belnolor.core.navigation.SerializedField

/**
 * Descriptions and details are untyped lists, so consumers must check element types themselves
 * before use.
 */
data class Goal(
    val id: String,
    val title: String,
    val subtitle: String,
    val icon: String,
    val moreInfo: RatingLinkInfo?,
    val descriptions: List<*>,
    val details: List<*>,
    val progress: Progress,
    val navigationPayload: SerializedField
) {
    /**
     * Progress is sealed, so a when over it is exhaustive and must cover every case added here.
     */
    sealed class Progress {
        data class Numeric(val current: Int, val max: Int) : Progress()
        object Checked : Progress()
        object Blocked : Progress()
    }
}
