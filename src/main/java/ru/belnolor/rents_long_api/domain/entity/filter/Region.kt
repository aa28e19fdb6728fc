/*
 * A serializable region with a code and a title; as a data class, equality compares both fields.
 */
package ru.belnolor.rents_long_api.domain.entity.filter

import kotlinx.serialization.Serializable

@Serializable
data class Region(
    val code: String,
    val title: String
)
