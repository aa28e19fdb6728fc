/*
 * Wraps a list of Tariff values for kotlinx.serialization under a single tariffs property.
 */
package ru.belnolor.rents_long_api.domain.entity.filter

import kotlinx.serialization.Serializable

@Serializable
data class Tariffs(val tariffs: List<Tariff>)
