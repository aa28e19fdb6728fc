/*
 * Serializable wrapper holding an ordered list of InfoListItem entries.
 */
package ru.belnolor.loyalty.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class InfoListItemGroup(
    val items: List<InfoListItem>,
)
