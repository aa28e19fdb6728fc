/*
 * Declares the suspend operations the shaker feature uses to read challenge data and change
 * notification settings, plus a synchronous setter and getter for the tip-visibility flag.
 */
package ru.belnolor.challenge_shaker.data.interactor

import ru.belnolor.challenge_shaker.domain.entity.ShakerPrizeDetailsData
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerPrizesData
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerResultData
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerStatus

internal interface ChallengeShakerInteractor {

    suspend fun getResult(): ChallengeShakerResultData

    suspend fun getPrizes(): ChallengeShakerPrizesData

    suspend fun getPrizeDetails(
        prizeId: String,
    ): ShakerPrizeDetailsData

    /**
     * In the shown implementation, passing true skips the cached status and always requests a new
     * one.
     */
    suspend fun getStatus(
        force: Boolean = false,
    ): ChallengeShakerStatus

    suspend fun sendNotification(
        challengeId: String,
        switched: Boolean,
    )

    fun setTipVisible(
        value: Boolean,
    )

    fun isTipVisible(): Boolean

}
