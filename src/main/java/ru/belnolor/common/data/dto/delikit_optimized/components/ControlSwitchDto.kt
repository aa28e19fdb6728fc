/*
 * Gson-mapped switch state; if isOn or isDisabled is absent from the JSON, the field is null
 * rather than false.
 */
package ru.belnolor.common.data.dto.delikit_optimized.components

import com.google.gson.annotations.SerializedName

data class ControlSwitchDto(
    @SerializedName("isOn") val isOn: Boolean?,
    @SerializedName("isDisabled") val isDisabled: Boolean?
) : ControlDto
