/*
 * Switch state carried as a ControlDto, which reports isOn instead of isSelected; an absent key
 * leaves the flag null.
 */
package ru.belnolor.common.data.dto.sdui.components.toggle

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.delikit_optimized.components.ControlDto

data class ControlSwitchDto(

    @SerializedName("isOn")
    val isOn: Boolean? = null,

    @SerializedName("isDisabled")
    val isDisabled: Boolean? = null,
) : ControlDto
