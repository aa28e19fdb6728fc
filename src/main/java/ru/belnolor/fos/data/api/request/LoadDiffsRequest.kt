/*
 * Gson request body pairing a set of ids with last-updated and last-created timestamp strings.
 */
package ru.belnolor.fos.data.api.request

import com.google.gson.annotations.SerializedName

data class LoadDiffsRequest(
    @SerializedName("ids")
    val ids: Set<String>,
    @SerializedName("lastUpdatedAt")
    val lastUpdatedAt: String,
    @SerializedName("lastCreatedAt")
    val lastCreatedAt: String
)
