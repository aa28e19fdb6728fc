/*
 * Top-level tariffs response; as a data class, its generated equals and hashCode cover only
 * carTariffs and modules, not PayloadErrorResponse state.
 */
package ru.belnolor.car.data.dto.info

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

data class CarTariffsResponse(
    @SerializedName("tariffs") val carTariffs: CarTariffsDto? = null,
    @SerializedName("modules") val modules: List<TypedModuleDto> = listOf(),
) : PayloadErrorResponse()
