/*
 * Maps each PromoCodePath to one navigation action: showing promo fragments in the activity's
 * container, or handing off to the FAQ starter, the details and account subscriptions feature
 * routers, or a URL opener. Because the when covers every subtype of the sealed class, adding a
 * new path makes this branch list incomplete until a case is added.
 */
package ru.belnolor.promocode.presentation.router

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.belnolor.account_subscriptions.navigation.AccountSubscriptionsFeatureRouter
import ru.belnolor.account_subscriptions.navigation.AccountSubscriptionsStartParams
import ru.belnolor.details.navigation.DetailsFeatureRouter
import ru.belnolor.promocode.presentation.router.starter.FaqFromPromocodeStarter
import ru.belnolor.promocode.ui.activation.PromoActivationFragment
import ru.belnolor.promocode.ui.share.PromoShareFragment
import ru.belnolor.util.android.extensions.openUrl
import ru.belnolor.util.android.extensions.showFragment

internal class PromocodeRouterImpl(
    private val parent: FragmentActivity,
    private val containerId: Int,
    private val faqFromPromocodeStarter: FaqFromPromocodeStarter,
    private val detailsFeatureRouter: DetailsFeatureRouter,
    private val subscriptionFeatureRouter: AccountSubscriptionsFeatureRouter,
) : PromocodeRouter {

    /**
     * Read from parent on each access instead of being cached in a field.
     */
    private val supportFragmentManager: FragmentManager
        get() = parent.supportFragmentManager

    override fun accept(path: PromoCodePath) {
        when (path) {
            is PromoCodePath.Activation -> {
                supportFragmentManager.showFragment(
                    containerId,
                    PromoActivationFragment.createFragment(),
                )
            }

            is PromoCodePath.FaqArticle -> {
                faqFromPromocodeStarter.openArticle(parent, path.id)
            }

            is PromoCodePath.Root -> {
                val fragmentManager = supportFragmentManager
                // A null name with POP_BACK_STACK_INCLUSIVE clears the whole back stack, and the
                // immediate variant finishes the pop before the share fragment is shown, leaving
                // it alone in the stack.
                fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                // Uses isAdd = true, unlike the activation branch, which relies on showFragment's
                // default.
                fragmentManager.showFragment(
                    containerId,
                    PromoShareFragment.newInstance(),
                    isAdd = true,
                )
            }

            is PromoCodePath.Subscription -> {
                // The promo code travels to the account subscriptions feature wrapped in a
                // PromocodeSubscription destination.
                subscriptionFeatureRouter.open(
                    params = AccountSubscriptionsStartParams(
                        destination = AccountSubscriptionsStartParams.Destination.PromocodeSubscription(
                            promoCode = path.code,
                        ),
                    ),
                )
            }

            is PromoCodePath.Terms -> {
                // Opened through the parent activity's openUrl extension rather than the fragment
                // container.
                parent.openUrl(path.url)
            }

            is PromoCodePath.ModularSheet -> {
                // The details feature router receives the start params unchanged.
                detailsFeatureRouter.showDetailsFragment(
                    params = path.detailsStartParams,
                )
            }
        }
    }
}
