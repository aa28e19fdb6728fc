/*
 * Gson model of the merge reply: the new access token, plus the error fields it inherits.
 */
package ru.belnolor.account_merge.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

data class MergeAccountDuplicatesResponse(
    @SerializedName("accessToken") val accessToken: String
) : PayloadErrorResponse()
