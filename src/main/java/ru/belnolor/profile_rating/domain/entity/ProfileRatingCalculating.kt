/*
 * Models rating details that have headers and levels but no score and no lists. The about and faq
 * values come through ProfileRatingDetails.
 */
package ru.belnolor.profile_rating.domain.entity

import ru.belnolor.common.domain.entity.faq.FaqUiBlock

data class ProfileRatingCalculating(
    override val about: ProfileRatingAbout?,
    override val faq: FaqUiBlock?,
    val headers: ProfileRatingHeaders,
    val levels: List<ProfileRatingLevel>,
) : ProfileRatingDetails(about, faq)
