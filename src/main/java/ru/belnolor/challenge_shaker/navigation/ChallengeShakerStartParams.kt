/*
 * Tells the shaker screen how to start for a challenge, either by running the draw or by showing
 * results. Being Serializable, it can travel in a Bundle.
 */
package ru.belnolor.challenge_shaker.navigation

import java.io.Serializable

sealed class ChallengeShakerStartParams(
    private val challengeId: String
) : Serializable {

    /**
     * Старт механки розыгрыша
     */
    data class Draw(val challengeId: String) : ChallengeShakerStartParams(challengeId)

    /**
     * Старт отображения результата
     */
    data class Results(val challengeId: String) : ChallengeShakerStartParams(challengeId)
}
