/*
 * Gson body for the replace call, holding params as arbitrary JSON.
 */
package ru.belnolor.documents.data.dto

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

internal data class DocumentsDeleteRequest(
    @SerializedName("params")
    val params: JsonElement?,
)
