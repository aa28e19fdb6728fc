/*
 * Performs the exits from the restore-account flow that leave its Compose graph. It either
 * launches the main map or the denied-access screen and then finishes the host activity, or it
 * swaps a registration fragment into containerId.
 */
package ru.belnolor.registration.navigation.account_restore

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.belnolor.main.navigation.MainDestination
import ru.belnolor.main.navigation.MainStartParams
import ru.belnolor.registration.navigation.RegistrationRouterImpl
import ru.belnolor.registration.navigation.builder.AgreementFromRegistrationFragmentBuilder
import ru.belnolor.registration.navigation.starter.DenyFromRegistrationStarter
import ru.belnolor.registration.navigation.starter.MainFromRegistrationStarter
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.util.android.extensions.removeFragmentById
import ru.belnolor.util.android.extensions.replaceFragment
import ru.belnolor.util.extensions.isIn

class RestoreAccountNavigationHelper(
    private val activity: FragmentActivity,
    private val containerId: Int,
    private val mainStarter: MainFromRegistrationStarter,
    private val denyStarter: DenyFromRegistrationStarter,
    private val agreementBuilder: AgreementFromRegistrationFragmentBuilder,
) {

    /**
     * Read from the activity on every access rather than cached.
     */
    private val fragmentManager: FragmentManager
        get() = activity.supportFragmentManager

    /**
     * finish is called after start, so the registration activity is removed once the main screen
     * has been launched.
     */
    fun openMainMap() {
        mainStarter.start(activity, MainStartParams(MainDestination.Map))
        activity.finish()
    }

    /**
     * The fragment is chosen by RegistrationRouterImpl from the status and the agreement builder
     * before any transaction runs.
     */
    fun openRegistrationPage(profileStatus: ProfileStatus) {
        val fragment = RegistrationRouterImpl.fragmentFor(profileStatus, agreementBuilder)
        fragmentManager.apply {
            // For ACTIVATION_PENDING and NEED_RELOAD_PHOTOS, the fragment now in the container is
            // removed first. Every other status goes straight to the replace.
            if (profileStatus.isIn(ProfileStatus.ACTIVATION_PENDING, ProfileStatus.NEED_RELOAD_PHOTOS)) {
                removeFragmentById(containerId)
            }
            replaceFragment(containerId, fragment)
        }

    }

    /**
     * This mirrors openMainMap: the deny screen is started, then this activity finishes.
     */
    fun showDeniedAccess() {
        denyStarter.startDeny(activity)
        activity.finish()
    }
}
