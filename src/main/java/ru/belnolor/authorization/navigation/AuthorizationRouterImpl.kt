/*
 * Turns each AuthPath into a screen change in one activity. Screens inside the flow replace the
 * fragment in containerId. Registration, Main and Deny start another flow through their starter
 * and then finish this activity. Web content, stories and account merge open on top without
 * finishing it. Up pops the back stack, or finishes the activity when the stack is empty.
 */
package ru.belnolor.authorization.navigation

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.belnolor.authorization.navigation.params.PhoneInputStartParams
import ru.belnolor.authorization.navigation.starter.AccountMergeFromAuthStarter
import ru.belnolor.authorization.navigation.starter.DenyFromAuthStarter
import ru.belnolor.authorization.navigation.starter.MainFromAuthStarter
import ru.belnolor.authorization.navigation.starter.RegistrationFromAuthStarter
import ru.belnolor.authorization.navigation.starter.StoriesFromAuthStarter
import ru.belnolor.authorization.ui.code.SmsCodeInputFragment
import ru.belnolor.authorization.ui.country.CountrySelectionFragment
import ru.belnolor.authorization.ui.onboarding.OnboardingFragment
import ru.belnolor.authorization.ui.phone.PhoneInputFragment
import ru.belnolor.main.navigation.MainDestination
import ru.belnolor.main.navigation.MainStartParams
import ru.belnolor.stories.domain.presentation.StoriesCallbackData
import ru.belnolor.util.android.extensions.hasBackStack
import ru.belnolor.util.android.extensions.popBackStackIfAvailable
import ru.belnolor.util.android.extensions.replaceFragmentWithMutation
import ru.belnolor.web_viewer.ui.DeliWebViewActivity

class AuthorizationRouterImpl(
    private val activity: FragmentActivity,
    private val containerId: Int,
    private val registrationStarter: RegistrationFromAuthStarter,
    private val mainFromAuthStarter: MainFromAuthStarter,
    private val denyStarter: DenyFromAuthStarter,
    private val storiesFromAuthStarter: StoriesFromAuthStarter,
    private val accountMergeFromAuthStarter: AccountMergeFromAuthStarter,
) : AuthorizationRouter {
    /**
     * Reads supportFragmentManager from the activity on every access instead of storing it.
     */
    private val fragmentManager: FragmentManager
        get() = activity.supportFragmentManager

    override fun accept(item: AuthPath) {
        when (item) {
            is AuthPath.Onboarding -> showOnboarding()
            is AuthPath.Phone -> showPhoneInput(item)
            is AuthPath.SmsCode -> showSmsCodeInput()

            is AuthPath.Registration -> {
                // The next flow is started before finish, so back from registration cannot return
                // to authorization.
                registrationStarter.startRegistration(activity)
                activity.finish()
            }

            is AuthPath.Main -> {
                // Main is always opened on the Map destination.
                mainFromAuthStarter.start(
                    context = activity,
                    params = MainStartParams(destination = MainDestination.Map),
                )
                activity.finish()
            }

            is AuthPath.Deny -> {
                denyStarter.startDeny(activity)
                activity.finish()
            }

            is AuthPath.CountrySelection -> {
                showCountrySelection()
            }

            is AuthPath.Up -> {
                goUp()
            }

            is AuthPath.WebContent -> {
                // Opens on top without finishing, so closing the web page returns to the current
                // auth screen.
                DeliWebViewActivity.start(activity, item.params)
            }

            is AuthPath.InAppStories -> {
                showInAppStories(item)
            }

            is AuthPath.AccountMergeDuplicates -> {
                // Unlike Registration, Main and Deny, this leaves the authorization activity
                // running.
                accountMergeFromAuthStarter.startAccountMerge(activity)
            }
        }
    }

    /**
     * item.number is passed as-is, null included. item.addToStack controls whether the previous
     * screen stays reachable by back.
     */
    private fun showPhoneInput(item: AuthPath.Phone) {
        fragmentManager.replaceFragmentWithMutation(
            containerId,
            PhoneInputFragment.newInstance(
                params = PhoneInputStartParams(
                    initialNumber = item.number
                ),
            ),
            addToStack = item.addToStack,
        )
    }

    private fun showInAppStories(item: AuthPath.InAppStories) {
        // Each launch gets a new, empty StoriesCallbackData.
        storiesFromAuthStarter.startStories(
            context = activity,
            feed = item.feed,
            showAddToFavorite = item.showAddToFavorite,
            storiesCallbackData = StoriesCallbackData(),
        )
    }

    /**
     * Always added to the back stack, so Up from the code screen returns to the screen shown
     * before it.
     */
    private fun showSmsCodeInput() {
        fragmentManager.replaceFragmentWithMutation(
            containerId = containerId,
            fragment = SmsCodeInputFragment.createInstance(),
            addToStack = true,
        )
    }

    private fun showOnboarding() {
        fragmentManager.run {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so onboarding starts
            // with an empty history. After that, Up from onboarding finishes the activity.
            popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

            // The replacement comes after the stack is cleared, so onboarding takes the place of
            // whatever was shown.
            replaceFragmentWithMutation(
                containerId = containerId,
                fragment = OnboardingFragment.create(),
            )
        }
    }

    private fun showCountrySelection() {
        // Added to the back stack, so Up after choosing a country returns to the screen that
        // opened the list.
        fragmentManager.replaceFragmentWithMutation(
            containerId = containerId,
            fragment = CountrySelectionFragment.newInstance(),
            addToStack = true
        )
    }

    /**
     * With back stack entries, Up removes one. With none, it finishes the activity; for example,
     * Up on a phone screen opened with addToStack false and nothing below it closes authorization.
     */
    private fun goUp() {
        if (fragmentManager.hasBackStack()) {
            fragmentManager.popBackStackIfAvailable()
        } else {
            activity.finish()
        }
    }
}
