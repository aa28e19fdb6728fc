/*
 * Turns each MaasPath into an action on the host. A booking path replaces the current fragment
 * with one built from its params. A rating info path is started through the starter, using the
 * host fragment's context. An exit path finishes the host.
 */
package ru.belnolor.maas.navigation

import ru.belnolor.core.navigation.Router
import ru.belnolor.core.ui.FragmentHost

internal class MaasRouter(
    private val host: FragmentHost,
    private val bookingBuilder: BookingConfirmationFromMaasBuilder,
    private val ratingInfoStarter: RatingInfoFromMaasStarter,
) : Router<MaasPath> {

    override fun accept(path: MaasPath) {
        when (path) {
            is MaasPath.Booking -> {
                host.replaceFragment(bookingBuilder.createFragment(path.params))
            }
            is MaasPath.RatingInfo -> {
                ratingInfoStarter.start(host.fragment.requireContext(), path.params)
            }
            MaasPath.Exit -> {
                host.finish()
            }
        }
    }
}
