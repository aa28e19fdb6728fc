package ru.belnolor.cars.presentation.worker

/**
 * The shaker manager while the ChallengeShaker toggle is off: the shake challenge is never made
 * available, so there is nothing to track.
 */
class ChallengeShakerDisabledManager : ChallengeShakerManager {
    override fun refresh() = Unit
    override fun init() = Unit
    override fun pause() = Unit
    override fun resume() = Unit
}
