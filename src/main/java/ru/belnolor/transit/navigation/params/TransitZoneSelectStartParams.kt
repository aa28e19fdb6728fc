/*
 * Serializable start arguments for transit zone selection, identifying car and tariff.
 */
package ru.belnolor.transit.navigation.params

import java.io.Serializable

data class TransitZoneSelectStartParams(
    val carId: String,
    val tariffId: String,
    val title: String,
    val subtitle: String
) : Serializable
