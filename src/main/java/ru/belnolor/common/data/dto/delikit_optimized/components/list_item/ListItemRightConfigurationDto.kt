/*
 * Right side of a list row: a raw type string, title and subtitle text, an icon, and optional
 * switch and radio button states. The switch property is read from the JSON key switchModel, not
 * switch. Every field is nullable, so any of them can be absent.
 */
package ru.belnolor.common.data.dto.delikit_optimized.components.list_item

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.delikit_optimized.components.ControlRadioButtonDto
import ru.belnolor.common.data.dto.delikit_optimized.components.ControlSwitchDto
import ru.belnolor.common.data.dto.delikit_optimized.components.icon.ControlIconDto

data class ListItemRightConfigurationDto(
    @SerializedName("type") val type: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("icon") val icon: ControlIconDto?,
    @SerializedName("switchModel") val switch: ControlSwitchDto?,
    @SerializedName("radioButton") val radioButton: ControlRadioButtonDto?,
) {
    /**
     * The empty companion object gives extension functions a receiver,
     * ListItemRightConfigurationDto.Companion.
     */
    companion object
}
