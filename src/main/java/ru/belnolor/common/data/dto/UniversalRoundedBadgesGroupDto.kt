package ru.belnolor.common.data.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A row of rounded badges.
 */
@Keep
data class UniversalRoundedBadgesGroupDto(
    @SerializedName("badges")
    val badges: List<UniversalRoundedBadgeDto>?,
)
