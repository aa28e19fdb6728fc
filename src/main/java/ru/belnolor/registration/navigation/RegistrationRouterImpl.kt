/*
 * Turns each RegPath destination into a navigation action for the hosting FragmentActivity. Some
 * destinations open other screens through injected starters, builders or the payment-methods
 * router. Others change fragments in the container given by containerId, and several also finish
 * the activity. accept is the single entry point: it logs the destination and dispatches with a
 * when that has a branch for every RegPath subtype. RegistrationPage goes through
 * showRegistrationPage, which gets its fragment from the companion's fragmentFor; fragmentFor is
 * not private, so it can be called without a router instance.
 */
package ru.belnolor.registration.navigation

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import ru.belnolor.agreement.navigation.AgreementStartParams
import ru.belnolor.bank_cards.domain.entity.PaymentMethodStage
import ru.belnolor.bank_cards.navigation.PaymentMethodsFeatureRouter
import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import ru.belnolor.main.navigation.MainDestination
import ru.belnolor.main.navigation.MainStartParams
import ru.belnolor.registration.navigation.builder.AgreementFromRegistrationFragmentBuilder
import ru.belnolor.registration.navigation.builder.SberPayFromRegistrationFragmentBuilder
import ru.belnolor.registration.navigation.starter.AccountMergeFromRegistrationStarter
import ru.belnolor.registration.navigation.starter.AppRootFromRegistrationStarter
import ru.belnolor.registration.navigation.starter.BankCardsFromRegistrationStarter
import ru.belnolor.registration.navigation.starter.BonusFromRegistrationStarter
import ru.belnolor.registration.navigation.starter.CameraFromRegistrationStarter
import ru.belnolor.registration.navigation.starter.DenyFromRegistrationStarter
import ru.belnolor.registration.navigation.starter.LogoutFromDenyStarter
import ru.belnolor.registration.navigation.starter.MainFromRegistrationStarter
import ru.belnolor.registration.navigation.starter.RegistrationReStarter
import ru.belnolor.registration.navigation.starter.SettingsFromRegistrationStarter
import ru.belnolor.registration.navigation.starter.StoriesFromRegistrationStarter
import ru.belnolor.registration.ui.account_restore.RestoreAccountRootFragment
import ru.belnolor.registration.ui.activation_pending.new_.ActivationPendingFragment
import ru.belnolor.registration.ui.citizenship.CitizenshipChoiceFragment
import ru.belnolor.registration.ui.deny.DenyFragment
import ru.belnolor.registration.ui.documents.DocumentsHostFragment
import ru.belnolor.registration.ui.documents_list.RegistrationDocumentsFragment
import ru.belnolor.registration.ui.form.FormFragment
import ru.belnolor.registration.ui.suspend.SuspendFragment
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.settings.domain.entity.ProfileUiData
import ru.belnolor.util.android.extensions.addFragment
import ru.belnolor.util.android.extensions.hasBackStack
import ru.belnolor.util.android.extensions.removeFragmentById
import ru.belnolor.util.android.extensions.popBackStackIfAvailable
import ru.belnolor.util.android.extensions.replaceFragmentWithMutation
import ru.belnolor.util.android.extensions.showFragment
import ru.belnolor.util.extensions.isIn
import ru.belnolor.web_viewer.ui.DeliWebViewActivity

import timber.log.Timber

/**
 * Holds one collaborator per outside destination plus the activity itself, so an instance is tied
 * to that activity's lifetime.
 */
internal class RegistrationRouterImpl(
    private val activity: FragmentActivity,
    @IdRes private val containerId: Int,
    private val mainStarter: MainFromRegistrationStarter,
    private val denyStarter: DenyFromRegistrationStarter,
    private val settingsStarter: SettingsFromRegistrationStarter,
    private val bankCardsStarter: BankCardsFromRegistrationStarter,
    private val cameraStarter: CameraFromRegistrationStarter,
    private val bonusStarter: BonusFromRegistrationStarter,
    private val appRootStarter: AppRootFromRegistrationStarter,
    private val registrationReStarter: RegistrationReStarter,
    private val storiesStarter: StoriesFromRegistrationStarter,
    private val logoutStarter: LogoutFromDenyStarter,
    private val agreementBuilder: AgreementFromRegistrationFragmentBuilder,
    private val sberPayBuilder: SberPayFromRegistrationFragmentBuilder,
    private val accountMergeStarter: AccountMergeFromRegistrationStarter,
    private val paymentMethodsRouter: PaymentMethodsFeatureRouter,
) : RegistrationRouter {

    /**
     * The manager is read from the activity on each access rather than stored at construction.
     */
    private val fragmentManager: FragmentManager
        get() = activity.supportFragmentManager

    override fun accept(item: RegPath) {
        Timber.d("routeTo $item")

        when (item) {
            is RegPath.RegistrationPage -> showRegistrationPage(item)

            is RegPath.Main -> {
                // The activity is finished after Main starts, so back from Main does not return to
                // registration.
                mainStarter.start(activity, MainStartParams(MainDestination.Map))
                activity.finish()
            }

            is RegPath.Deny -> {
                // Same pattern as Main: the deny screen starts first, then this activity is
                // removed.
                denyStarter.startDeny(activity)
                activity.finish()
            }

            is RegPath.Info -> DeliWebViewActivity.start(
                context = activity,
                params = item.params
            )

            is RegPath.RegionSelection -> settingsStarter.openSettings(
                context = activity,
                params = item.params
            )

            is RegPath.AddCard -> bankCardsStarter.start(activity)

            is RegPath.AddCardNew -> paymentMethodsRouter.openPaymentMethods(
                params = PaymentMethodsStartParams(
                    stage = PaymentMethodStage.Registration,
                    destination = PaymentMethodsStartParams.Destination.PaymentMethods
                )
            )

            is RegPath.ActivatePromocode -> bonusStarter.openBonusScreen(activity)

            is RegPath.About -> DeliWebViewActivity.start(activity, item.params)

            is RegPath.Up -> if (fragmentManager.hasBackStack()) {
                // With no fragment back stack there is nothing to go back to inside this activity,
                // so the else branch closes it.
                fragmentManager.popBackStackIfAvailable()
            } else {
                activity.finish()
            }

            is RegPath.Finish -> activity.finish()

            is RegPath.CitizenshipSelection -> fragmentManager.showFragment(
                containerId = containerId,
                fragment = CitizenshipChoiceFragment.newInstance(),
                isAdd = true
            )

            is RegPath.Camera -> cameraStarter.start(activity, item.params)

            is RegPath.AppRoot -> appRootStarter.run()

            is RegPath.Restart -> {
                // The new registration is started before this instance finishes, so only the fresh
                // one remains.
                registrationReStarter.startRegistration(activity)
                activity.finish()
            }

            is RegPath.InAppStory -> storiesStarter
                .startStory(activity, storyId = item.storyId, null)

            is RegPath.InAppStories -> storiesStarter.startStories(activity, item.feed, item.showAddToFavorite, null)

            is RegPath.Logout -> logoutStarter.start(activity)

            is RegPath.SberPay -> {
                // SberPay is built as a fragment and added to this activity's container rather
                // than opened as a separate screen.
                fragmentManager.addFragment(containerId, sberPayBuilder.build(item.params))
            }

            // Objects are matched here by equality instead of is; for singleton objects both forms
            // select the same branch.
            RegPath.AccountMergeDuplicates -> accountMergeStarter.startAccountMerge(activity)

            RegPath.RestoreAccount -> {
                // addToStack is true, so a later Up can pop back to the previous fragment.
                fragmentManager.replaceFragmentWithMutation(
                    containerId = containerId,
                    fragment = RestoreAccountRootFragment.createFragment(),
                    addToStack = true
                )
            }
        }
    }

    /**
     * Picks the fragment for the given status and shows it in the container, clearing the
     * container first for two statuses.
     */
    private fun showRegistrationPage(item: RegPath.RegistrationPage) {
        val status = item.status
        // profileUiData stays at its default null here, so DENY and SUSPENDED both resolve to
        // DenyFragment on this path.
        val fragment = fragmentFor(status, agreementBuilder)
        // For ACTIVATION_PENDING and NEED_RELOAD_PHOTOS, the container's current fragment is
        // removed before showFragment runs. For example, NEED_PHOTO skips this step and goes
        // straight to showFragment with DocumentsHostFragment.
        if (status.isIn(ProfileStatus.ACTIVATION_PENDING, ProfileStatus.NEED_RELOAD_PHOTOS)) {
            fragmentManager.removeFragmentById(containerId)
        }
        fragmentManager.showFragment(
            containerId = containerId,
            fragment = fragment
        )
    }

    companion object {

        /**
         * Maps a profile status to a new fragment instance. For example, NEED_AGREEMENT gives the
         * builder's Agreement-type fragment. SUSPENDED with a profileUiData whose blockScreen is
         * non-null gives SuspendFragment, and DENY with no profileUiData gives DenyFragment.
         */
        fun fragmentFor(
            status: ProfileStatus,
            agreementFragmentBuilder: AgreementFromRegistrationFragmentBuilder,
            profileUiData: ProfileUiData? = null
        ): Fragment = when (status) {
            ProfileStatus.NEED_PHOTO -> DocumentsHostFragment.newInstance()
            ProfileStatus.NEED_RELOAD_PHOTOS -> RegistrationDocumentsFragment.newInstance()
            ProfileStatus.ACTIVATION_PENDING -> activationPendingFragment()
            ProfileStatus.NEED_AGREEMENT -> agreementFragment(agreementFragmentBuilder)
            ProfileStatus.NEED_NEW_AGREEMENT -> agreementPreviewFragment(agreementFragmentBuilder)
            // DENY and SUSPENDED share one branch; which screen is shown depends on profileUiData,
            // not on which of the two statuses came in.
            ProfileStatus.DENY, ProfileStatus.SUSPENDED -> denyOrSuspendedFragment(profileUiData)
            else -> FormFragment.createFragment()
        }

        private fun activationPendingFragment(): Fragment = ActivationPendingFragment.newInstance()

        private fun denyOrSuspendedFragment(profileUiData: ProfileUiData?): Fragment {
            // Suspension is decided only by blockScreen being present. A SUSPENDED status without
            // blockScreen shows DenyFragment, and a DENY status with blockScreen shows
            // SuspendFragment.
            val isSuspended = profileUiData?.blockScreen != null
            return if (isSuspended) {
                SuspendFragment.newInstance()
            } else {
                DenyFragment.create()
            }
        }

        /**
         * NEED_AGREEMENT uses the Agreement type; it differs from the preview variant only in the
         * type passed to the same builder.
         */
        private fun agreementFragment(
            builder: AgreementFromRegistrationFragmentBuilder
        ): Fragment = builder.build(AgreementStartParams(AgreementStartParams.Type.Agreement))

        /**
         * NEED_NEW_AGREEMENT uses the Preview type with the same builder.
         */
        private fun agreementPreviewFragment(
            builder: AgreementFromRegistrationFragmentBuilder
        ): Fragment = builder.build(AgreementStartParams(AgreementStartParams.Type.Preview))
    }
}
