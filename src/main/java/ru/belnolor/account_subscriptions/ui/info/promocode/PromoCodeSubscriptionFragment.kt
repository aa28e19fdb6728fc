/*
 * Hosts the promo-code subscription screen in a fragment. newInstance stores the start params in
 * the arguments, the view model is built from those params, and renderContent gives the view model
 * to the screen along with a callback that closes it.
 */
package ru.belnolor.account_subscriptions.ui.info.promocode

import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import org.koin.core.parameter.parametersOf
import ru.belnolor.account_subscriptions.presentation.info.promocode.PromoCodeSubscriptionsViewModel
import ru.belnolor.core.navigation.argumentsOf
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.deli_compose.BaseComposeFragment

class PromoCodeSubscriptionFragment : BaseComposeFragment() {

    /**
     * getStartParams reads what newInstance put into the arguments, so the fragment must be
     * created through newInstance.
     */
    private val viewModel by lifecycleViewModel<PromoCodeSubscriptionsViewModel>(
        parameters = {
            parametersOf(getStartParams<PromoCodeSubscriptionStartParams>())
        }
    )

    @Composable
    override fun renderContent() {
        PromoCodeSubscriptionScreen(viewModel) {
            // The callback finishes the whole host activity, not only this fragment.
            requireActivity().finish()
        }
    }

    companion object {
        fun newInstance(startParams: PromoCodeSubscriptionStartParams): Fragment =
            PromoCodeSubscriptionFragment().apply { arguments = argumentsOf(startParams) }
    }
}
