package ru.belnolor.common.data.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A divider module ("divider", "sduiDivider"); style is "line" or "space".
 */
@Keep
data class DividerItemDto(
    @SerializedName("style")
    val style: String?,
) : TypedModuleDto()
