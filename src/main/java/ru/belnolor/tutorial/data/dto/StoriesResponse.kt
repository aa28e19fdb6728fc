/*
 * Gson shape of the story list reply, which adds the stories array to the shared base response.
 */
package ru.belnolor.tutorial.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse

data class StoriesResponse(
    @SerializedName("stories")
    var stories: List<StoryDto>,
) : BaseResponse()
