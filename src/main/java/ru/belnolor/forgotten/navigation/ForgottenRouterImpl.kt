/*
 * Turns each ForgottenPath into a navigation action. Screen paths build a fragment from the path's
 * params and hand it to the FragmentHost, while picker and camera paths go to injected starters
 * with the host fragment's context.
 */
package ru.belnolor.forgotten.navigation

import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.forgotten.navigation.starter.ForgottenCameraStarter
import ru.belnolor.forgotten.navigation.starter.PickerFromForgottenStarter
import ru.belnolor.forgotten.ui.ForgottenAttachmentsFragment
import ru.belnolor.forgotten.ui.ForgottenDisclaimerFragment
import ru.belnolor.forgotten.ui.ForgottenFragment

internal class ForgottenRouterImpl(
    private val host: FragmentHost,
    private val pickerStarter: PickerFromForgottenStarter,
    private val cameraStarter: ForgottenCameraStarter
) : ForgottenRouter {

    override fun accept(path: ForgottenPath) {
        when (path) {
            is ForgottenPath.Disclaimer -> {
                host.addFragment(ForgottenDisclaimerFragment.newInstance(path.params))
            }
            is ForgottenPath.Forgotten -> {
                host.addFragment(ForgottenFragment.newInstance(path.params))
            }
            is ForgottenPath.Attachments -> {
                // Attachments uses replaceFragment, whereas the Disclaimer and Forgotten screens
                // use addFragment.
                host.replaceFragment(ForgottenAttachmentsFragment.newInstance(path.params))
            }
            is ForgottenPath.ImagePicker -> {
                // The context is read from the host fragment at call time, so it must be available
                // when these paths arrive.
                pickerStarter.start(host.fragment.requireContext(), path.params)
            }
            is ForgottenPath.Camera -> {
                cameraStarter.start(host.fragment.requireContext(), path.params)
            }
        }
    }
}
