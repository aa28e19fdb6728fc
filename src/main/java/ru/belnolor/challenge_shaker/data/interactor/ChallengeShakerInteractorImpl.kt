/*
 * Implements the interactor by calling the API and passing each response through the mapper to
 * domain types. Only the status is cached, in a cache this class creates itself, and it is
 * refilled whenever a status is fetched from the API. The tip flag lives in an injected cache, so
 * its value is shared with anything else holding that same instance. Notification updates are sent
 * and nothing from the call is returned.
 */
package ru.belnolor.challenge_shaker.data.interactor

import ru.belnolor.challenge_shaker.data.api.ChallengeShakerApi
import ru.belnolor.challenge_shaker.data.dto.ChallengeShakerNotificationRequest
import ru.belnolor.challenge_shaker.data.mapper.ChallengeShakerMapper
import ru.belnolor.challenge_shaker.domain.entity.ShakerPrizeDetailsData
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerPrizesData
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerResultData
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerStatus
import ru.belnolor.util.domain.InMemoryCache
import ru.belnolor.util.extensions.orFalse

internal class ChallengeShakerInteractorImpl(
    private val api: ChallengeShakerApi,
    private val challengeShakerMapper: ChallengeShakerMapper,
    private val tipVisiblePatamsCache: InMemoryCache<Boolean>,
) : ChallengeShakerInteractor {

    private val statusCache = InMemoryCache<ChallengeShakerStatus>()

    override suspend fun getResult(): ChallengeShakerResultData {
        return api.getResult()
            .let(challengeShakerMapper::mapResult)
    }

    override suspend fun getPrizes(): ChallengeShakerPrizesData {
        return api.getPrizes()
            .let(challengeShakerMapper::mapPrizes)
    }

    override suspend fun getPrizeDetails(
        prizeId: String,
    ): ShakerPrizeDetailsData {
        return api.getPrizeDetails(prizeId)
            .let(challengeShakerMapper::mapPrizeDetails)
    }

    override fun setTipVisible(value: Boolean) {
        tipVisiblePatamsCache.value = value
    }

    override suspend fun sendNotification(
        challengeId: String,
        switched: Boolean,
    ) {
        api.updateNotification(ChallengeShakerNotificationRequest(challengeId, switched))
    }

    // Uses the cached status unless a refresh is forced or nothing is cached.
    override suspend fun getStatus(force: Boolean): ChallengeShakerStatus {
        // With force false and a cached status, takeUnless keeps the value and no request is made;
        // with force true the value becomes null, as it is when the cache is empty, so
        // getNewStatus runs.
        return statusCache.value
            .takeUnless { force }
            ?: getNewStatus()
    }

    override fun isTipVisible(): Boolean {
        return tipVisiblePatamsCache.value.orFalse()
    }

    /**
     * Each fresh fetch overwrites the cache, so a forced call also changes what later unforced
     * calls return.
     */
    private suspend fun getNewStatus(): ChallengeShakerStatus {
        return api.getStatus()
            .let(challengeShakerMapper::mapStatus)
            .also { statusCache.value = it }
    }

}
