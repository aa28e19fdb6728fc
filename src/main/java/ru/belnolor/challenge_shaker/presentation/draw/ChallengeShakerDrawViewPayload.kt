package ru.belnolor.challenge_shaker.presentation.draw

import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerDrawData
import ru.belnolor.common.domain.ScreenState

/**
 * The draw sheet's loading state: loading, the drawn prize, or the error that stopped it.
 */
internal data class ChallengeShakerDrawViewPayload(
    val state: ScreenState<ChallengeShakerDrawData>,
) {

    fun withState(state: ScreenState<ChallengeShakerDrawData>): ChallengeShakerDrawViewPayload = copy(state = state)
}
