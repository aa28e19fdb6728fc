/*
 * A kotlinx-serializable BaseResponse carrying a list of UploadedPhotoData; photos has no default,
 * so decoding requires it.
 */
package ru.belnolor.car.data.dto.ride

import kotlinx.serialization.Serializable
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.photo_uploader.UploadedPhotoData

@Serializable
data class SendConditionResponse(
    val photos: List<UploadedPhotoData>
) : BaseResponse()
