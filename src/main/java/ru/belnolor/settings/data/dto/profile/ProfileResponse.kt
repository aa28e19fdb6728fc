/*
 * Gson model of the profile reply, combining optional region and ui blocks with the required
 * profile data on top of the base response.
 */
package ru.belnolor.settings.data.dto.profile

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.settings.data.dto.regions.RegionDto
import ru.belnolor.settings.data.dto.user.UiDto
import ru.belnolor.settings.data.dto.user.UserDataDto

data class ProfileResponse(
    @SerializedName("region") val region: RegionDto? = null,
    @SerializedName("profile") val profileData: UserDataDto,
    @SerializedName("ui") val ui: UiDto?
) : BaseResponse()
