/*
 * Radio-button state carried as a ControlDto, with the same isSelected and isDisabled keys as the
 * checkbox, and missing keys leave the flags null.
 */
package ru.belnolor.common.data.dto.sdui.components.toggle

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.delikit_optimized.components.ControlDto

data class ControlRadioButtonDto(

    @SerializedName("isSelected")
    val isSelected: Boolean? = null,

    @SerializedName("isDisabled")
    val isDisabled: Boolean? = null
) : ControlDto
