/*
 * Request body for creating a client package. Gson writes packageId and autoProlong, and
 * autoProlong defaults to false.
 */
package ru.belnolor.packages.data.dto

import com.google.gson.annotations.SerializedName

data class ClientPackageRequest(
    @SerializedName("packageId")
    val packageId: String,
    @SerializedName("autoProlong")
    val autoProlong: Boolean = false,
)
