/*
 * Decodes fuel-station payloads through the PayloadDeserializationStrategy contract by handing the
 * work to the generated FuelStationsPayload serializer, adding only a fixed type string.
 */
package ru.belnolor.fuel_station.data.network.api.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import ru.belnolor.common.data.dto.serializer.payload.PayloadDeserializationStrategy
import ru.belnolor.fuel_station.data.network.api.response.payload.FuelStationsPayload

internal class FuelStationsResponseDeserializationStrategy : PayloadDeserializationStrategy<FuelStationsPayload> {

    /**
     * One generated serializer backs both descriptor and deserialize, so the declared shape and
     * the decoding always match.
     */
    private val serializer: KSerializer<FuelStationsPayload> = FuelStationsPayload.serializer()

    override val type: String = "FuelStationList"

    override val descriptor: SerialDescriptor = serializer.descriptor

    override fun deserialize(decoder: Decoder): FuelStationsPayload {
        return serializer.deserialize(decoder)
    }
}
