/*
 * Backend payload of story tags and placeholders, with both fields nullable because either key may
 * be absent.
 */
package ru.belnolor.stories.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.response.BaseResponse

data class InAppStoryResponse(
  @field:SerializedName("placeholders")
  val placeholders: Map<String, String>? = null,
  @field:SerializedName("tags")
  val tags: List<String>? = null,
) : BaseResponse()
