package ru.belnolor.challenge_shaker.data.interactor

import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerPrizeDetails
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerPrizes
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerResult
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerStatus

internal interface ChallengeShakerInteractor {

    suspend fun getResult(): ChallengeShakerResult

    suspend fun getPrizes(): ChallengeShakerPrizes

    suspend fun getPrizeDetails(
        prizeId: String,
    ): ChallengeShakerPrizeDetails

    /**
     * With force false a cached status may be returned; pass true to always hit the network.
     */
    suspend fun getStatus(
        force: Boolean = false,
    ): ChallengeShakerStatus

    suspend fun sendNotification(
        challengeId: String,
        switched: Boolean,
    )

    /**
     * Kept in memory only, so the flag does not survive the cache being recreated.
     */
    fun setTipVisible(
        value: Boolean,
    )

    /**
     * Reads false until setTipVisible has been called.
     */
    fun isTipVisible(): Boolean

}
