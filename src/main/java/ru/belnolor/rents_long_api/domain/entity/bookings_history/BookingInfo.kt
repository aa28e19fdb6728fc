/*
 * Carries a title, optional subtitle, icon and optional action as serializable data.
 */
package ru.belnolor.rents_long_api.domain.entity.bookings_history

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.rents_long_api.domain.entity.common.Action

/**
 * Subtitle and action may be null, while iconUrl needs a contextual Url serializer.
 */
@Serializable
data class BookingInfo(
    val title: String,
    val subtitle: String?,
    @Contextual val iconUrl: Url,
    val action: Action?,
)
