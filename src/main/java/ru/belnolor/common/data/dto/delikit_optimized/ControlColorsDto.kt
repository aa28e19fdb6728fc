/*
 * Pairs a color, wrapped as a hex string in ColorDto, with a state string; Gson leaves either null
 * when absent.
 */
package ru.belnolor.common.data.dto.delikit_optimized

import com.google.gson.annotations.SerializedName

data class ControlColorsDto(
    @SerializedName("value") val value: ColorDto?,
    @SerializedName("state") val state: String?
) {
    data class ColorDto(
        @SerializedName("hex") val hex: String?
    )

    companion object
}
