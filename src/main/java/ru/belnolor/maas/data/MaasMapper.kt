/*
 * Flattens a MaasInfoResponse into MaasData, replacing each null string with an empty string so
 * MaasData gets no nulls from these fields.
 */
package ru.belnolor.maas.data

import com.google.gson.JsonNull
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.maas.domain.MaasData

class MaasMapper(
    private val jsonReader: JsonReader,
) {

    fun mapResponse(response: MaasInfoResponse): MaasData {
        // A missing confirmationData becomes Gson's JsonNull before serialization, so jsonReader
        // always receives a non-null element.
        return MaasData(
            carId = response.carId.orEmpty(),
            tariffId = response.tariffId.orEmpty(),
            confirmation = jsonReader.toJsonString(response.confirmationData ?: JsonNull.INSTANCE),
            headerText = response.title.orEmpty(),
            vehicleNumber = response.vehicleNumber.orEmpty(),
            fuelPercent = response.fuel.orEmpty(),
            tariffInfo = response.description.orEmpty(),
            reserveButtonText = response.reserveButtonText.orEmpty(),
        )
    }
}
