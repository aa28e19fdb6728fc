/*
 * Gson model of the duplicates payload. Every field is nullable, so JSON keys that are absent come
 * back as null. Error details come from the PayloadErrorResponse parent.
 */
package ru.belnolor.account_merge.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse
import ru.belnolor.network.entity.IconUrl

data class AccountDuplicatesResponse(
    @SerializedName("imageUrl") val iconUrl: IconUrl?,
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("buttons") val buttons: List<ButtonItemDto>?
) : PayloadErrorResponse()
