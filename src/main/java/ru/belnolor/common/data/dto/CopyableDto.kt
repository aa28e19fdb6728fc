package ru.belnolor.common.data.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A copyable module ("copyable"): a titled value the user can copy.
 */
@Keep
data class CopyableDto(
    @SerializedName("title")
    val title: String?,
    @SerializedName("subtitle")
    val subtitle: String?,
    @SerializedName("value")
    val value: String?,
) : TypedModuleDto()
