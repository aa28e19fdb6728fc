/*
 * Gson-decoded TypedModuleDto whose only field is a nullable height.
 */
package ru.belnolor.common.data.dto

import com.google.gson.annotations.SerializedName

internal data class SpaceItemDto(
    @SerializedName("height")
    val height: Int?,
): TypedModuleDto() {
    companion object
}
