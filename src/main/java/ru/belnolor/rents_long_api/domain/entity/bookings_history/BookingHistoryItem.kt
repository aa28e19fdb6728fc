/*
 * Describes one booking in a history list, with its period and status kept as plain strings.
 */
package ru.belnolor.rents_long_api.domain.entity.bookings_history

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.Url

/**
 * Encoding imageUrl needs a contextual serializer for Url in the serializers module.
 */
@Serializable
data class BookingHistoryItem(
    val identifier: String,
    val title: String,
    val bookingPeriod: String,
    val status: String,
    @Contextual val imageUrl: Url,
    val isFuture: Boolean,
)
