/*
 * Serializable navigation payload for the fix map screen: car, tariff, optional source and
 * starting map position; tariffName goes through EncodedStringSerializer.
 */
package ru.belnolor.fix.navigation.data

import kotlinx.serialization.Serializable
import ru.belnolor.address.navigation.AddressSelectStartParams
import ru.belnolor.common.utils.EncodedStringSerializer

@Serializable
data class FixMapScreenData(
    val carId: Int,
    val tariffId: String,
    val tariffName: @Serializable(with = EncodedStringSerializer::class) String,
    val source: String?,
    val initialMapPosition: AddressSelectStartParams.MapPosition,
)
