package ru.belnolor.promocode.presentation.router

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import ru.belnolor.account_subscriptions.navigation.AccountSubscriptionsFeatureRouter
import ru.belnolor.account_subscriptions.navigation.AccountSubscriptionsStartParams
import ru.belnolor.details.navigation.DetailsFeatureRouter
import ru.belnolor.promocode.presentation.router.starter.FaqFromPromocodeStarter
import ru.belnolor.promocode.ui.activation.PromoActivationFragment
import ru.belnolor.promocode.ui.share.PromoShareFragment
import ru.belnolor.util.android.extensions.add
import ru.belnolor.util.android.extensions.clearBackStack
import ru.belnolor.util.android.extensions.openWebPage
import ru.belnolor.util.android.extensions.replace

internal class PromocodeRouterImpl(
    private val parent: FragmentActivity,
    private val containerId: Int,
    private val faqFromPromocodeStarter: FaqFromPromocodeStarter,
    private val detailsFeatureRouter: DetailsFeatureRouter,
    private val subscriptionFeatureRouter: AccountSubscriptionsFeatureRouter,
) : PromocodeRouter {

    /**
     * Read through the getter on each use so it always reflects the current activity's fragment
     * manager.
     */
    private val supportFragmentManager: FragmentManager
        get() = parent.supportFragmentManager

    override fun accept(path: PromoCodePath) {
        // Only Activation and Root change this activity's container; the other branches hand off
        // to other features or to a browser.
        when (path) {
            is PromoCodePath.Activation -> {
                supportFragmentManager.replace(
                    containerId,
                    PromoActivationFragment.newInstance(),
                )
            }

            is PromoCodePath.FaqArticle -> {
                faqFromPromocodeStarter.openArticle(parent, path.id)
            }

            is PromoCodePath.Root -> {
                val fragmentManager = supportFragmentManager
                // The back stack is cleared before adding the share screen so back from Root
                // leaves the flow instead of returning to earlier screens.
                fragmentManager.clearBackStack(containerId)
                fragmentManager.add(
                    containerId,
                    PromoShareFragment.newInstance(),
                )
            }

            is PromoCodePath.Subscription -> {
                subscriptionFeatureRouter.open(
                    start = AccountSubscriptionsStartParams(
                        destination = AccountSubscriptionsStartParams.Destination.PromocodeSubscription(
                            promocode = path.code,
                        ),
                    ),
                )
            }

            is PromoCodePath.Terms -> {
                parent.openWebPage(path.url)
            }

            is PromoCodePath.ModularSheet -> {
                detailsFeatureRouter.showDetailsFragment(
                    startParams = path.detailsStartParams,
                )
            }
        }
    }
}
