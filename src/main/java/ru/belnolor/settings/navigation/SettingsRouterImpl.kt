/*
 * Turns each SettingsPath into one navigation step inside a single FragmentActivity. Settings' own
 * screens go into the view named by containerId through the activity's supportFragmentManager.
 * Other destinations are handed to injected starters, a builder and other features' routers. Root
 * clears the back stack before showing the settings screen, so it works as a reset. Subscriptions
 * and Documents both go through showFragment with their own addToStack flag.
 */
package ru.belnolor.settings.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.belnolor.bank_cards.domain.entity.PaymentMethodStage
import ru.belnolor.bank_cards.navigation.PaymentMethodsFeatureRouter
import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import ru.belnolor.email_confirmation_api.EmailConfirmationStartParams
import ru.belnolor.insurance.navigation.InsuranceFeatureRouter
import ru.belnolor.settings.navigation.builder.DocumentsFromSettingsBuilder
import ru.belnolor.settings.navigation.builder.EmailConfirmationFromSettingsStarter
import ru.belnolor.settings.navigation.starter.DeleteAccountFromSettingsStarter
import ru.belnolor.settings.navigation.starter.FavoritesFromProfileStarter
import ru.belnolor.settings.navigation.starter.LogoutFromSettingsStarter
import ru.belnolor.settings.ui.email.EmailFragment
import ru.belnolor.settings.ui.settings.SettingsFragment
import ru.belnolor.settings.ui.subscriptions.SubscriptionsFragment
import ru.belnolor.util.android.extensions.addFragment
import ru.belnolor.util.android.extensions.replaceFragment
import ru.belnolor.util.android.extensions.replaceFragmentWithStack

class SettingsRouterImpl(
    private val activity: FragmentActivity,
    private val containerId: Int,
    private val favoritesFromProfileStarter: FavoritesFromProfileStarter,
    private val logoutFromSettingsStarter: LogoutFromSettingsStarter,
    private val deleteAccountStarter: DeleteAccountFromSettingsStarter,
    private val insuranceFeatureRouter: InsuranceFeatureRouter,
    private val documentsFromSettingsBuilder: DocumentsFromSettingsBuilder,
    private val emailConfirmationFromSettingsStarter: EmailConfirmationFromSettingsStarter,
    private val paymentMethodsFeatureRouter: PaymentMethodsFeatureRouter,
) : SettingsRouter {

    /**
     * Each branch either runs a fragment transaction or delegates, and nothing is returned.
     * Starters receive the activity, while the insurance and payment routers receive only
     * parameters.
     */
    override fun accept(path: SettingsPath) {
        when (path) {
            is SettingsPath.Root -> {
                activity.supportFragmentManager.apply {
                    // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry, so
                    // the new settings fragment is not left above earlier screens.
                    popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    replaceFragment(
                        containerId,
                        SettingsFragment.createFragment()
                    )
                }
            }
            is SettingsPath.Email -> {
                // Email uses addFragment with addToBackStack = true, unlike the showFragment
                // paths, where the flag comes from the path.
                activity.supportFragmentManager.addFragment(
                    containerId,
                    EmailFragment.newInstance(path.params),
                    addToBackStack = true
                )
            }
            // Confirmation always starts in NEED_CONFIRMATION, because this case carries no data
            // of its own.
            SettingsPath.EmailConfirmation -> {
                val params = EmailConfirmationStartParams(
                    EmailConfirmationStartParams.State.NEED_CONFIRMATION
                )
                emailConfirmationFromSettingsStarter.start(activity, params)
            }
            is SettingsPath.BankCards -> {
                // Payment methods open through the bank cards router in the Settings stage, not in
                // this container.
                paymentMethodsFeatureRouter.openPaymentMethods(
                    PaymentMethodsStartParams(
                        stage = PaymentMethodStage.Settings,
                        destination = PaymentMethodsStartParams.Destination.PaymentMethods
                    )
                )
            }
            is SettingsPath.Subscriptions -> {
                // A new SubscriptionsFragment is built on each call.
                showFragment(SubscriptionsFragment.newInstance(), path.addToStack)
            }
            is SettingsPath.FavoriteAddresses -> {
                favoritesFromProfileStarter.start(activity, path.params)
            }
            is SettingsPath.Logout -> logoutFromSettingsStarter.start(activity)
            is SettingsPath.DeleteAccount -> deleteAccountStarter.start(activity)
            is SettingsPath.Insurances -> insuranceFeatureRouter.route(path.params)
            is SettingsPath.Documents -> {
                showFragment(documentsFromSettingsBuilder.build(), path.addToStack)
            }
        }
    }

    /**
     * Forwards the container, the fragment and the caller's addToStack flag to
     * replaceFragmentWithStack on the activity's fragment manager.
     */
    private fun showFragment(fragment: Fragment, addToStack: Boolean) {
        activity.supportFragmentManager.replaceFragmentWithStack(
            containerId,
            fragment,
            addToStack
        )
    }
}
