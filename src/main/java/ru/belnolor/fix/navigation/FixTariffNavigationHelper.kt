/*
 * Performs the navigation that leaves the fix tariff compose graph. Address search and
 * restrictions are shown as fragments that replace the host activity's content view. Payment
 * methods, insurance and the quiz dialog are handed to their feature routers. Any step that needs
 * an activity gets it through the activity manager's host callback, so this class holds no
 * activity reference of its own.
 */
package ru.belnolor.fix.navigation

import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.address.ui.search.AddressSearchFragment
import ru.belnolor.bank_cards.navigation.PaymentMethodsFeatureRouter
import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import ru.belnolor.insurance.navigation.InsuranceFeatureRouter
import ru.belnolor.insurance.navigation.InsuranceStartParams
import ru.belnolor.quiz_api.navigation.QuizDialogStartParams
import ru.belnolor.quiz_api.navigation.QuizFeatureRouter
import ru.belnolor.restrictions.navigation.RestrictionsFragmentBuilder
import ru.belnolor.restrictions.navigation.RestrictionsStartParams
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.extensions.openAppSettings
import ru.belnolor.util.android.extensions.replaceFragment
import ru.belnolor.util.android.extensions.replaceFragmentWithMutation

/** Хелпер для внешней навигации компонента подачи фикс тарифа */
internal class FixTariffNavigationHelper(
    private val activityManager: ActivityManager,
    private val paymentMethodsRouter: PaymentMethodsFeatureRouter,
    private val insuranceRouter: InsuranceFeatureRouter,
    private val restrictionsBuilder: RestrictionsFragmentBuilder,
    private val quizRouter: QuizFeatureRouter,
) {

    /**
     * Uses the mutation variant of fragment replacement, whereas restrictions use the plain
     * variant. Both target android.R.id.content, so the new fragment takes over the whole activity
     * content area.
     */
    fun openSearch(params: AddressSearchStartParams) {
        activityManager.withHostActivity { host ->
            host.supportFragmentManager.replaceFragmentWithMutation(
                android.R.id.content,
                AddressSearchFragment.newInstance(params),
            )
        }
    }

    fun openPaymentMethods(params: PaymentMethodsStartParams) {
        paymentMethodsRouter.openPaymentMethods(params)
    }

    fun openInsurance(params: InsuranceStartParams) {
        insuranceRouter.route(params)
    }

    /**
     * The fragment comes from the restrictions builder, so this class does not depend on the
     * concrete restrictions screen type.
     */
    fun openRestrictions(params: RestrictionsStartParams) {
        activityManager.withHostActivity { host ->
            host.supportFragmentManager.replaceFragment(
                android.R.id.content,
                restrictionsBuilder.createFragment(params),
            )
        }
    }

    /**
     * Runs only inside the host activity callback, because opening the system settings screen for
     * this app needs an activity context.
     */
    fun openAppSettings() {
        activityManager.withHostActivity { host ->
            // The imported Context extension on the host activity, not this method.
            host.openAppSettings()
        }
    }

    /**
     * Delegated to the quiz router's dialog entry point with the parameters unchanged.
     */
    fun openQuiz(params: QuizDialogStartParams) {
        quizRouter.openDialog(params)
    }
}
