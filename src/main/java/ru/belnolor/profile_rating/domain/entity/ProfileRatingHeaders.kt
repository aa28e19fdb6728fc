/*
 * Pairs a default header that holds only a title with a current header that adds a subtitle and an
 * optional badge.
 */
package ru.belnolor.profile_rating.domain.entity

import ru.belnolor.core_entity.entity.deli_kit.components.badge.Badge

data class ProfileRatingHeaders(
    val default: Default,
    val current: Current
) {

    data class Default(
        val title: String
    )

    data class Current(
        val title: String,
        val subtitle: String,
        val badge: Badge?
    )
}
