/*
 * Holds one titled text entry, serializable with kotlinx.serialization.
 */
package ru.belnolor.rents_long_api.domain.entity.rent_info

import kotlinx.serialization.Serializable

@Serializable
data class FaqItem(
    val title: String,
    val text: String,
)
