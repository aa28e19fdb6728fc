/*
 * Gson model of the delete-profile reply, reading the JSON "story" key into an optional action
 * that defaults to null.
 */
package ru.belnolor.settings.data.dto.profile

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

data class ProfileDeleteResponse(
    @SerializedName("story") val actionStory: ActionDto? = null
) : PayloadErrorResponse()
