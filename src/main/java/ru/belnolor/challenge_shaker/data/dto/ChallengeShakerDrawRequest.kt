/*
 * JSON body of drawChallenge, naming the challenge to draw by id.
 */
package ru.belnolor.challenge_shaker.data.dto

import com.google.gson.annotations.SerializedName

data class ChallengeShakerDrawRequest(
    @SerializedName("challengeId")
    val challengeId: String
)
