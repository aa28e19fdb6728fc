package ru.belnolor.rents_long.presentation.address.search

import ru.belnolor.rents_long_api.domain.entity.address.DeliveryZones.DeliveryZone

/**
 * The region's delivery zones the long-rent address search lists next to the suggestions.
 */
data class RentsLongAddressSearchViewPayload(
    val deliveryZones: List<DeliveryZone>,
)
