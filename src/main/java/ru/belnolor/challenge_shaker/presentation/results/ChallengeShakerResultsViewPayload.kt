package ru.belnolor.challenge_shaker.presentation.results

import ru.belnolor.common.domain.ScreenState

/**
 * countdowns are keyed by string id, with a Long value each.
 */
data class ChallengeShakerResultsViewPayload(
    val dataState: ScreenState,
    val countdowns: Map<String, Long>,
)
