/*
 * Response of uploadPhotos: BaseResponse plus a nullable photos list, and @Keep stops shrinkers
 * from removing or renaming it.
 */
package ru.belnolor.review.data.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse

@Keep
data class ReviewPhotoUploadResponse(
    @SerializedName("photos")
    val photos: List<String>? = null,
) : BaseResponse()
