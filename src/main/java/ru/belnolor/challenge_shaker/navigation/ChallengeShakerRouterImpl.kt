/*
 * Turns each ChallengeShakerPath into an action on the hosting activity. It either finishes the
 * activity, swaps the prize details fragment into the given container, or hands the params to the
 * web view router.
 */
package ru.belnolor.challenge_shaker.navigation

import androidx.fragment.app.FragmentActivity
import ru.belnolor.challenge_shaker.ui.prize_details.ShakerPrizeDetailsFragment
import ru.belnolor.util.android.extensions.replaceFragment
import ru.belnolor.web_viewer_api.navigation.DeliWebViewFeatureRouter

class ChallengeShakerRouterImpl(
    private val activity: FragmentActivity,
    private val containerId: Int,
    private val webViewRouter: DeliWebViewFeatureRouter
) : ChallengeShakerRouter {

    override fun accept(path: ChallengeShakerPath) {
        // Exit finishes the whole activity rather than popping a single fragment.
        when (path) {
            is ChallengeShakerPath.Exit -> activity.finish()
            is ChallengeShakerPath.PrizeDetails -> activity.supportFragmentManager.replaceFragment(
                containerId, ShakerPrizeDetailsFragment.newInstance(path.params)
            )
            is ChallengeShakerPath.AboutPrizes -> webViewRouter.open(path.params)
        }
    }
}
