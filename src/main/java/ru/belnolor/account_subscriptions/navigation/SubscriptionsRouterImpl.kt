/*
 * Carries out subscriptions navigation on one FragmentActivity. accept maps each SubscriptionsPath
 * to one of three actions: a fragment transaction in the R.id.h container, an activity start, or a
 * call into the payment methods or details feature routers. Main and PromoCode replace the
 * container content, while PromoPlan and Settings add an info fragment on top. Back hides a top
 * sheet, pops the back stack, or finishes the activity.
 */
package ru.belnolor.account_subscriptions.navigation

import androidx.fragment.app.FragmentActivity
import ru.belnolor.account_subscriptions.navigation.start_params.SubscriptionInfoStartParams
import ru.belnolor.account_subscriptions.ui.info.SubscriptionInfoRootFragment
import ru.belnolor.account_subscriptions.ui.info.promocode.PromoCodeSubscriptionFragment
import ru.belnolor.account_subscriptions.ui.info.promocode.PromoCodeSubscriptionStartParams
import ru.belnolor.account_subscriptions.ui.root.SubscriptionsRootFragment
import ru.belnolor.bank_cards.domain.entity.PaymentMethodStage
import ru.belnolor.bank_cards.navigation.PaymentMethodsFeatureRouter
import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.belnolor_core.R
import ru.belnolor.details.navigation.DetailsFeatureRouter
import ru.belnolor.promocode.domain.navigation.PromoCodeFeatureRouter
import ru.belnolor.promocode.domain.navigation.StartDestination
import ru.belnolor.util.android.extensions.addFragment
import ru.belnolor.util.android.extensions.hasBackStack
import ru.belnolor.util.android.extensions.popBackStackIfAvailable
import ru.belnolor.util.android.extensions.replaceFragment

class SubscriptionsRouterImpl(
    private val activity: FragmentActivity,
    private val paymentMethodsRouter: PaymentMethodsFeatureRouter,
    private val detailsRouter: DetailsFeatureRouter,
    private val promoCodeRouter: PromoCodeFeatureRouter,
) : SubscriptionsRouter {

    /**
     * The when is an expression over a sealed class. Adding a SubscriptionsPath subtype therefore
     * fails compilation until it gets a branch here.
     */
    override fun accept(path: SubscriptionsPath) = when (path) {
        SubscriptionsPath.Main -> openMain()
        SubscriptionsPath.Settings -> {
            // Settings needs the root fragment beneath it. When none is present, the root is
            // placed first, so settings is added on top of the main screen rather than into an
            // empty container.
            if (!hasRootFragment()) openMain()
            openSettings()
        }
        SubscriptionsPath.Back -> goBack()
        SubscriptionsPath.PromoPlan -> openPromoPlan()
        SubscriptionsPath.PaymentMethod -> openPayments()
        is SubscriptionsPath.Details -> detailsRouter.openDetails(path.params)
        is SubscriptionsPath.PromoCode -> openPromoCode(path.params)
        // Promo code activation runs in a separate activity, built by the promo code feature
        // router and starting at its Activate destination.
        SubscriptionsPath.AddPromoCode -> activity.startActivity(
            promoCodeRouter.buildIntent(
                context = activity,
                startDestination = StartDestination.Activate
            )
        )
    }

    /**
     * Looks only at fragments held by this activity's fragment manager, not at those in child
     * fragment managers.
     */
    private fun hasRootFragment() = fragmentManager.fragments
        .any { it is SubscriptionsRootFragment }

    private fun goBack() {
        // last() throws NoSuchElementException when the manager holds no fragments, so Back
        // assumes at least one fragment is present. The last entry is treated as the topmost one.
        val fragment = fragmentManager.fragments.last()
        when {
            // A SingleSheetFragment on top is hidden before the back stack pop is attempted.
            fragment is SingleSheetFragment -> {
                fragment.hide()
                fragmentManager.popBackStackIfAvailable()
            }

            // Otherwise the back stack is popped when it is not empty. With nothing to pop, the
            // host activity is finished, which leaves the flow.
            fragmentManager.hasBackStack() -> {
                fragmentManager.popBackStackIfAvailable()
            }

            else -> activity.finish()
        }
    }

    private fun openMain() {
        // Swaps whatever is in the R.id.h container for a new root screen.
        fragmentManager.replaceFragment(R.id.h, SubscriptionsRootFragment.createFragment())
    }

    private fun openPromoPlan() {
        // The fragment is added rather than replaced, so the root screen stays beneath the info
        // fragment. The PromoPlan start params select the info fragment's content.
        fragmentManager.addFragment(
            R.id.h,
            SubscriptionInfoRootFragment.newInstance(
                startParams = SubscriptionInfoStartParams.PromoPlan
            )
        )
    }

    private fun openSettings() {
        // Uses the same container and fragment as PromoPlan and differs only in the Settings start
        // params.
        fragmentManager.addFragment(
            R.id.h,
            SubscriptionInfoRootFragment.newInstance(
                startParams = SubscriptionInfoStartParams.Settings
            )
        )
    }

    private fun openPayments() {
        // Payment methods belong to another feature. Its router is opened at the payment methods
        // list with the Settings stage.
        val paymentMethodsStartParams = PaymentMethodsStartParams(
            stage = PaymentMethodStage.Settings,
            destination = PaymentMethodsStartParams.Destination.PaymentMethods
        )
        paymentMethodsRouter.openPaymentMethods(params = paymentMethodsStartParams)
    }

    private fun openPromoCode(params: PromoCodeSubscriptionStartParams) {
        // Replaces the container content, unlike PromoPlan and Settings, which add on top of it.
        fragmentManager.replaceFragment(
            R.id.h,
            PromoCodeSubscriptionFragment.newInstance(params)
        )
    }

    /**
     * Being a getter, it reads the activity's current supportFragmentManager on each access
     * instead of keeping one reference from construction.
     */
    private val fragmentManager get() = activity.supportFragmentManager
}
