/*
 * Describes the right side of a list item. The type string names the control shown, and the other
 * fields carry data for each control kind. Every field is optional and stays null when its key is
 * missing from the JSON.
 */
package ru.belnolor.common.data.dto.sdui.components.list_item

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.common.data.dto.delikit_optimized.components.icon.ControlIconDto
import ru.belnolor.common.data.dto.sdui.components.toggle.ControlCheckboxDto
import ru.belnolor.common.data.dto.sdui.components.toggle.ControlRadioButtonDto
import ru.belnolor.common.data.dto.sdui.components.toggle.ControlSwitchDto

data class ListItemRightConfigurationDto(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("subtitle")
    val subtitle: String? = null,
    @SerializedName("icon")
    val icon: ControlIconDto? = null,
    @SerializedName("switchModel")
    val switch: ControlSwitchDto? = null,
    @SerializedName("radioButton")
    val radioButton: ControlRadioButtonDto? = null,
    @SerializedName("checkbox")
    val checkbox: ControlCheckboxDto? = null,
) {
    /**
     * These constants carry kotlinx.serialization names. The type field is a plain String that
     * Gson reads, so Gson never applies these names to it.
     */
    @Serializable
    enum class Type {
        @SerialName("Action")
        ACTION,

        @SerialName("RadioButton")
        RADIO_BUTTON,

        @SerialName("Switch")
        SWITCH,

        /**
         * Unlike the other constants, this serial name is lowercase, and name matching is
         * case-sensitive.
         */
        @SerialName("checkbox")
        CHECKBOX,
    }
}
