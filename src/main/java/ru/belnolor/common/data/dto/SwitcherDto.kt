/*
 * Gson-decoded TypedModuleDto with a title, subtitle, action id, switched state and background.
 * Every field is nullable, so a missing JSON key stays null.
 */
package ru.belnolor.common.data.dto

import com.google.gson.annotations.SerializedName

internal data class SwitcherDto(
    @SerializedName("title")
    val title: String?,
    @SerializedName("subtitle")
    val subtitle: String?,
    @SerializedName("actionId")
    val actionId: String?,
    @SerializedName("isSwitched")
    val isSwitched: Boolean?,
    @SerializedName("background")
    val background: BackgroundDto?,
): TypedModuleDto() {
    companion object
}
