/*
 * Turns KycPath targets into fragment navigation: Exit removes the hosting fragment, and Support
 * opens support through the starter using the fragment's activity.
 */
package ru.belnolor.kyc.navigation

import androidx.fragment.app.Fragment
import ru.belnolor.core.extensions.removeFragmentSafely
import ru.belnolor.kyc.navigation.starter.SupportFromKycStarter

internal class KycRouterImpl(
    private val starter: SupportFromKycStarter,
    private val fragment: Fragment?
) : KycRouter {

    // Navigation is skipped when no fragment is attached.
    override fun accept(path: KycPath) {
        when (path) {
            is KycPath.Exit -> fragment?.removeFragmentSafely()
            is KycPath.Support -> fragment?.let { starter.start(it.requireActivity(), path.params) }
        }
    }
}
