/*
 * Gson-mapped badge with an optional title, icon and background color. The color is the nested
 * ControlColorsDto.ColorDto type. iconPosition is kept as a raw string and is not checked here.
 */
package ru.belnolor.common.data.dto.delikit_optimized.components.badge

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.delikit_optimized.ControlColorsDto
import ru.belnolor.common.data.dto.delikit_optimized.components.icon.IconDto

data class BadgeOptimizedDto(
    @SerializedName("title") val title: String?,
    @SerializedName("icon") val icon: IconDto?,
    @SerializedName("iconPosition") val iconPosition: String?,
    @SerializedName("backgroundColor") val backgroundColor: ControlColorsDto.ColorDto?,
) {
    /**
     * The empty companion object gives extension functions a receiver,
     * BadgeOptimizedDto.Companion, without needing an instance.
     */
    companion object
}
