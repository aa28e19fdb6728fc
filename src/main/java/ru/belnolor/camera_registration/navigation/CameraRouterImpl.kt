/*
 * Turns each RegistrationCameraPath into either a fragment swap in the host activity's container
 * or a handoff to another screen. Onboarding, take picture and review screens are placed in the
 * container given by containerId. PhotoTake takes its back stack flag from the path, while
 * PhotoReview always passes true. The account merge, deny and main exits launch their target
 * through its starter and then close the host. The router keeps no state beyond its constructor
 * arguments, and callers drive it only through accept.
 */
package ru.belnolor.camera_registration.navigation

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import ru.belnolor.camera_registration.navigation.starter.AccountMergeCameraRegistrationStarter
import ru.belnolor.camera_registration.navigation.starter.DenyFromCameraRegistrationStarter
import ru.belnolor.camera_registration.navigation.starter.MainFromCameraRegistrationStarter
import ru.belnolor.camera_registration.ui.CameraRegistrationHostActivity
import ru.belnolor.camera_registration.ui.onboarding.CameraRegistrationOnBoardingFragment
import ru.belnolor.camera_registration.ui.review.CameraRegistrationReviewFragment
import ru.belnolor.camera_registration.ui.take_picture.CameraRegistrationTakePictureFragment
import ru.belnolor.main.navigation.MainDestination
import ru.belnolor.main.navigation.MainStartParams
import ru.belnolor.util.android.extensions.removeFragmentById
import ru.belnolor.util.android.extensions.hasBackStack
import ru.belnolor.util.android.extensions.popBackStackIfAvailable
import ru.belnolor.util.android.extensions.replaceFragment
import ru.belnolor.util.android.extensions.replaceFragmentWithMutation

internal class CameraRouterImpl constructor(
    private val activity: CameraRegistrationHostActivity,
    @IdRes private val containerId: Int,
    private val mainFromSplashStarter: MainFromCameraRegistrationStarter,
    private val denyFromSplashStarter: DenyFromCameraRegistrationStarter,
    private val accountMergeFromSplashStarter: AccountMergeCameraRegistrationStarter
) : CameraRouter {

    /**
     * Read from the activity on each access instead of being cached, so it always reflects the
     * activity's current manager.
     */
    private val fragmentManager: FragmentManager
        get() = activity.supportFragmentManager

    /**
     * A when expression over a sealed class must cover every path, so a new RegistrationCameraPath
     * subclass will not compile until a branch is added here.
     */
    override fun accept(path: RegistrationCameraPath) = when (path) {
        is RegistrationCameraPath.Finish -> activity.finish()
        is RegistrationCameraPath.Up -> if (fragmentManager.hasBackStack()) {
            fragmentManager.popBackStackIfAvailable()
        } else {
            activity.finishWithNoResult()
        }
        is RegistrationCameraPath.Root -> {
            // The getter is read once into a local so both calls below act on the same manager.
            val manager = fragmentManager
            // Whatever the container currently holds is removed before the onboarding fragment is
            // put in.
            manager.removeFragmentById(containerId)
            manager.replaceFragment(
                containerId,
                CameraRegistrationOnBoardingFragment.newInstance(path.params)
            )
        }
        is RegistrationCameraPath.PhotoTake -> fragmentManager.replaceFragmentWithMutation(
            containerId = containerId,
            fragment = CameraRegistrationTakePictureFragment.newInstance(path.params),
            addToStack = path.addToStack
        )
        is RegistrationCameraPath.PhotoReview -> fragmentManager.replaceFragmentWithMutation(
            containerId = containerId,
            fragment = CameraRegistrationReviewFragment.newInstance(path.params),
            addToStack = true
        )
        is RegistrationCameraPath.AccountMergeDuplicates -> {
            // Each exit starts its target with the host activity as context first, and only then
            // closes the host without a result.
            accountMergeFromSplashStarter.startAccountMerge(activity)
            activity.finishWithNoResult()
        }
        is RegistrationCameraPath.Deny -> {
            denyFromSplashStarter.startDeny(activity)
            activity.finishWithNoResult()
        }
        is RegistrationCameraPath.Main -> {
            // Main always opens on the Map destination.
            mainFromSplashStarter.start(context = activity, params = MainStartParams(MainDestination.Map))
            activity.finishWithNoResult()
        }
    }
}
