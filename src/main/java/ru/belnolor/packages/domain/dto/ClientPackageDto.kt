/*
 * Gson model of a client's package: the definition nests under the "package" key, with remaining
 * trip and waiting seconds and a validity window whose "startsAt" key fills startAt.
 */
package ru.belnolor.packages.domain.dto

import com.google.gson.annotations.SerializedName

data class ClientPackageDto(
        @SerializedName("package")
        val packageDto: PackageDto?,
        @SerializedName("tripSeconds")
        val tripSeconds: Long,
        @SerializedName("waitingSeconds")
        val waitingSeconds: Long,
        @SerializedName("startsAt")
        val startAt: String?,
        @SerializedName("expiresAt")
        val expiresAt: String?,
        @SerializedName("autoProlong")
        val autoProlong: Boolean,
        @SerializedName("secondsToExpire")
        val secondsToExpire: Long
)
