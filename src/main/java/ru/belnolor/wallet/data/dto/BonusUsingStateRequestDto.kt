/*
 * Request body that turns bonus use on or off, sent as enableBonusUsage.
 */
package ru.belnolor.wallet.data.dto

import com.google.gson.annotations.SerializedName

data class BonusUsingStateRequestDto(
    @SerializedName("enableBonusUsage") val isBonusUsageEnabled: Boolean
)
