/*
 * Gson model of the camera animation, with one item for the car and one common item. Every item
 * field is nullable, so missing keys arrive as null.
 */
package ru.belnolor.camera.data

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.HintDto

internal data class CameraAnimationDto(
    @SerializedName("car")
    val car: AnimationItemDto,
    @SerializedName("common")
    val common: AnimationItemDto,
) {
    data class AnimationItemDto(
        @SerializedName("cycles")
        val cycles: Int?,
        @SerializedName("hint")
        val hint: HintDto?,
        @SerializedName("title")
        val title: String?,
    )
}
