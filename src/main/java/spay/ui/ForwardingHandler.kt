/*
 * Turns a banner click into an OnHelperBannerClickedEvent sent through the owner's event handler,
 * which must be a HelperEventHandler or the cast throws.
 */
package spay.ui

import kotlin.jvm.functions.Function1

class ForwardingHandler(
    val owner: NavigationHandler2
) : Function1<BannerData, Unit> {

    override fun invoke(bannerData: BannerData) {
        (owner.eventHandler() as HelperEventHandler).send(OnHelperBannerClickedEvent(bannerData))
    }
}
