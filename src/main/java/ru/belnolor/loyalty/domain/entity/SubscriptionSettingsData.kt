/*
 * Serializable model for subscription settings: a sheet header followed by groups of info list
 * items.
 */
package ru.belnolor.loyalty.domain.entity

import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.deli_kit.SheetHeader

@Serializable
data class SubscriptionSettingsData(
    val header: SheetHeader,
    val blocks: List<InfoListItemGroup>,
)
