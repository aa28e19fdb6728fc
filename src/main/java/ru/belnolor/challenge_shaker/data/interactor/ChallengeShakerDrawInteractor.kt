/*
 * Fetches a challenge draw, maps it to the domain type and keeps one copy in memory; getDraw
 * serves that copy and calls the private fetch, which stores its result, only when nothing is
 * held.
 */
package ru.belnolor.challenge_shaker.data.interactor

import ru.belnolor.challenge_shaker.data.api.ChallengeShakerApi
import ru.belnolor.challenge_shaker.data.dto.ChallengeShakerDrawRequest
import ru.belnolor.challenge_shaker.data.mapper.ChallengeShakerMapper
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerDrawData

internal class ChallengeShakerDrawInteractor(
    private val api: ChallengeShakerApi,
    private val challengeShakerMapper: ChallengeShakerMapper,
) {

    private var drawData: ChallengeShakerDrawData? = null

    private suspend fun getPlayChallenge(challengeId: String): ChallengeShakerDrawData =
        api.drawChallenge(ChallengeShakerDrawRequest(challengeId))
            .let(challengeShakerMapper::mapDraw)
            .also { drawData = it }

    /**
     * The cache is not keyed by challenge id, so clearing it is what lets a later getDraw fetch a
     * different challenge.
     */
    fun clear() {
        drawData = null
    }

    // Returns the cached draw, requesting it only when nothing is cached yet.
    suspend fun getDraw(challengeId: String): ChallengeShakerDrawData =
        drawData ?: getPlayChallenge(challengeId)

}
