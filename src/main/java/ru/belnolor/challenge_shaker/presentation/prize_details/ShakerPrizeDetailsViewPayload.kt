package ru.belnolor.challenge_shaker.presentation.prize_details

import ru.belnolor.challenge_shaker.domain.entity.ShakerPrizeDetailsData
import ru.belnolor.common.domain.ScreenState

/**
 * The prize details sheet's loading state: loading, the prize, or the error that stopped it.
 */
internal data class ShakerPrizeDetailsViewPayload(
    val data: ScreenState<ShakerPrizeDetailsData>,
)
