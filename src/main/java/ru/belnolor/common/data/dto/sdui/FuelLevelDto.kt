/*
 * The level and the description arrive as text, and the bar is the only field typed non-null. The
 * progress and the power type live inside the nested bar and not on the module itself.
 */
package ru.belnolor.common.data.dto.sdui

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.data.dto.delikit_optimized.components.icon.IconDto

/**
 * A fuel level module ("fuelLevel"): the car's level with its progress bar; powerType is
 * "gasoline" or "electric".
 */
@Keep
data class FuelLevelDto(
    @SerializedName("initialLevel")
    val initialLevel: String?,
    @SerializedName("progressBar")
    val progressBar: ProgressBar,
    @SerializedName("description")
    val description: String?,
) : TypedModuleDto() {

    /**
     * The bar: a title and an icon, progress as a Float, the power type, and an additional title
     * and subtitle.
     */
    @Keep
    data class ProgressBar(
        @SerializedName("title")
        val title: String?,
        @SerializedName("icon")
        val icon: IconDto?,
        @SerializedName("progress")
        val progress: Float?,
        @SerializedName("powerType")
        val powerType: String?,
        @SerializedName("additionalTitle")
        val additionalTitle: String?,
        @SerializedName("additionalSubtitle")
        val additionalSubtitle: String?,
    )
}
