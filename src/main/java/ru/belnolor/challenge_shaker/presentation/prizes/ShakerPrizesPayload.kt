package ru.belnolor.challenge_shaker.presentation.prizes

import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerPrizesData
import ru.belnolor.common.domain.ScreenState

/**
 * The prizes screen's loading state: loading, the loaded prizes, or the error that stopped it.
 */
internal data class ShakerPrizesPayload(
    val state: ScreenState<ChallengeShakerPrizesData>,
) {

    fun setState(state: ScreenState<ChallengeShakerPrizesData>): ShakerPrizesPayload = copy(state = state)
}
