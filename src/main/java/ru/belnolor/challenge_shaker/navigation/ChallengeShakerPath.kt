package ru.belnolor.challenge_shaker.navigation

import ru.belnolor.challenge_shaker.navigation.params.ShakerPrizeDetailsStartParams
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams

/**
 * Where the shake challenge screens go: leave the flow, a prize's details, or the page about
 * prizes.
 */
sealed class ChallengeShakerPath {

    data object Exit : ChallengeShakerPath()

    data class PrizeDetails(val params: ShakerPrizeDetailsStartParams) : ChallengeShakerPath()

    data class AboutPrizes(val params: DeliWebViewStartParams) : ChallengeShakerPath()
}
