/*
 * Icon used inside a control: its URL plus a list of ControlColorsDto entries under the key
 * colors. It implements ControlDto, so it can be typed as a control.
 */
package ru.belnolor.common.data.dto.delikit_optimized.components.icon

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.delikit_optimized.ControlColorsDto
import ru.belnolor.common.data.dto.delikit_optimized.components.ControlDto
import ru.belnolor.network.entity.IconUrl

data class ControlIconDto(
    @SerializedName("url") val url: IconUrl?,
    @SerializedName("colors") val colors: List<ControlColorsDto>?,
) : ControlDto
