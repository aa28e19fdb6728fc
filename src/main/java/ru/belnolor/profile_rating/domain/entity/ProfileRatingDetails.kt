/*
 * Base for rating detail variants, open so subclasses override about and faq.
 */
package ru.belnolor.profile_rating.domain.entity

import ru.belnolor.common.domain.entity.faq.FaqUiBlock

open class ProfileRatingDetails(
    open val about: ProfileRatingAbout?,
    open val faq: FaqUiBlock?
)
