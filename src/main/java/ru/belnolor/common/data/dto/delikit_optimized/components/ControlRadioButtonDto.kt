/*
 * Gson-mapped radio button state; both flags are nullable Booleans, so a missing JSON key gives
 * null rather than false.
 */
package ru.belnolor.common.data.dto.delikit_optimized.components

import com.google.gson.annotations.SerializedName

data class ControlRadioButtonDto(
    @SerializedName("isSelected") val isSelected: Boolean?,
    @SerializedName("isDisabled") val isDisabled: Boolean?
) : ControlDto
