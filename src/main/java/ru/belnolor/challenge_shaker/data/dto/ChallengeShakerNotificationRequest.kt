/*
 * PUT body for updateNotification, pairing a challenge id with the new isSwitched flag.
 */
package ru.belnolor.challenge_shaker.data.dto

import com.google.gson.annotations.SerializedName

data class ChallengeShakerNotificationRequest(
    @SerializedName("challengeId")
    val challengeId: String,
    @SerializedName("isSwitched")
    val isSwitched: Boolean
)
