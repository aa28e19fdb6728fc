package ru.belnolor.rent.data.dto.review

import com.google.gson.annotations.SerializedName
import ru.belnolor.rent.data.dto.RentHeaderDto
import ru.belnolor.rent.data.dto.RentInfoDto

/**
 * The "inspection" stage of a rent: the car is reviewed and photographed before the ride.
 */
data class RentReviewInfoDto(
    @SerializedName("header")
    val header: RentHeaderDto?,
    @SerializedName("photoCount")
    val photoCount: PhotoCountDto?,
    @SerializedName("isShowCameraInspection")
    val isShowCameraInspection: Boolean?,
    @SerializedName("isSkipPhotoAllowed")
    val isSkipPhotoAllowed: Boolean?,
) : RentInfoDto() {

    data class PhotoCountDto(
        @SerializedName("min")
        val min: Int?,
        @SerializedName("max")
        val max: Int?,
    )
}
