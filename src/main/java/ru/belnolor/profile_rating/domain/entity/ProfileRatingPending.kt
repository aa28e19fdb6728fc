/*
 * Rating details for the pending state: passes the optional about and FAQ blocks up to
 * ProfileRatingDetails, then adds headers and a titled list of conditions, each with current and
 * max counts and a color int.
 */
package ru.belnolor.profile_rating.domain.entity

import androidx.annotation.ColorInt
import ru.belnolor.common.domain.entity.faq.FaqUiBlock

data class ProfileRatingPending(
    override val about: ProfileRatingAbout?,
    override val faq: FaqUiBlock?,
    val headers: ProfileRatingHeaders,
    val pending: PendingData
) : ProfileRatingDetails(about, faq) {

    data class PendingData(
        val title: String,
        val conditions: List<Condition>
    ) {

        data class Condition(
            val title: String,
            val current: Int,
            val max: Int,
            @ColorInt val color: Int
        )
    }
}
