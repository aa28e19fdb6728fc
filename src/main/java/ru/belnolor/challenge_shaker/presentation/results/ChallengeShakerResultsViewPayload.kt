/*
 * Bundles the screen state of the result data with a map of countdown values keyed by String.
 */
package ru.belnolor.challenge_shaker.presentation.results

import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerResultData
import ru.belnolor.common.domain.ScreenState

data class ChallengeShakerResultsViewPayload(
    val dataState: ScreenState<ChallengeShakerResultData>,
    val countdowns: Map<String, Long>,
)
