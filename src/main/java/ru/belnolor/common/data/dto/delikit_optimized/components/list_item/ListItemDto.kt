/*
 * Gson-mapped setup of one list row: size and style as raw strings, a disabled flag, lists of
 * background and divider colors, an icon, and separate left and right content blocks. Every field
 * is nullable, so a partial JSON object still deserializes.
 */
package ru.belnolor.common.data.dto.delikit_optimized.components.list_item

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.delikit_optimized.ControlColorsDto
import ru.belnolor.common.data.dto.delikit_optimized.components.icon.ControlIconDto

data class ListItemDto(
    @SerializedName("size") val size: String?,
    @SerializedName("style") val style: String?,
    @SerializedName("isDisabled") val isDisabled: Boolean?,
    @SerializedName("backgroundColors") val backgroundColors: List<ControlColorsDto>?,
    @SerializedName("dividerColors") val dividerColors: List<ControlColorsDto>?,
    @SerializedName("icon") val icon: ControlIconDto?,
    @SerializedName("left") val left: ListItemLeftConfigurationDto?,
    @SerializedName("right") val right: ListItemRightConfigurationDto?
) {
    /**
     * The empty companion object gives extension functions a receiver, ListItemDto.Companion,
     * without needing an instance.
     */
    companion object
}
