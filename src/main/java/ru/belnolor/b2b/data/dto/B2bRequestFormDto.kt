/*
 * Request body for the B2B request endpoint, sent by Gson as a single inn field.
 */
package ru.belnolor.b2b.data.dto

import com.google.gson.annotations.SerializedName

data class B2bRequestFormDto(
  @SerializedName("inn") val inn: String
)
