/*
 * Reply to starting a ride that adds an optional livenessMeta, null by default, to the
 * PayloadErrorResponse base.
 */
package ru.belnolor.review.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.car.domain.dto.LivenessMetaDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

data class StartRideResponse(
    @SerializedName("livenessMeta") val livenessMeta: LivenessMetaDto? = null
) : PayloadErrorResponse()
