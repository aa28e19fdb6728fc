/*
 * Request body for the profile B2B endpoint, serialized by Gson under the key isB2b.
 */
package ru.belnolor.b2b.data.dto

import com.google.gson.annotations.SerializedName

data class B2bChangeRequest(
  @SerializedName("isB2b") val isB2b: Boolean
)
