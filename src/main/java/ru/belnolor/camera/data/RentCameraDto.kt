/*
 * Gson response for the rental camera screen: the animation, button, hint and photo limits, plus a
 * skip flag read from the "optional" key. It extends PayloadErrorResponse.
 */
package ru.belnolor.camera.data

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.HintDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

internal data class RentCameraDto(
    @SerializedName("animation")
    val animation: CameraAnimationDto?,
    @SerializedName("button")
    val button: ButtonItemDto,
    @SerializedName("hint")
    val hint: HintDto,
    @SerializedName("photos")
    val photos: PhotosDto?,
    @SerializedName("optional")
    val allowSkipPhotos: Boolean?,
) : PayloadErrorResponse() {
    /**
     * Photo count limits for the screen; any of max, min or total may be absent.
     */
    data class PhotosDto(
        @SerializedName("max")
        val max: Int?,
        @SerializedName("min")
        val min: Int?,
        @SerializedName("total")
        val total: Int?,
    )
}
