/*
 * Hosts the payment methods flow: when its content is ready, it reads the start params from its
 * own arguments and puts the list screen into its child container with those params. It is meant
 * to be created through newInstance, which stores the params.
 */
package ru.belnolor.bank_cards.ui.payment_methods

import androidx.fragment.app.Fragment
import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import ru.belnolor.bank_cards.ui.payment_methods.list.PaymentMethodsFragment
import ru.belnolor.core.HostFragment
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.util.android.extensions.getStartParams
import ru.belnolor.util.android.extensions.replaceFragment

class PaymentMethodsHostFragment : HostFragment() {

    override fun onContentReady() {
        super.onContentReady()
        val params = getStartParams<PaymentMethodsStartParams?>()
        // If no params were stored in the arguments, the host calls finish() and returns, so no
        // child screen is created.
        if (params == null) {
            finish()
            return
        }
        childFragmentManager.replaceFragment(containerId, PaymentMethodsFragment.newInstance(params))
    }

    companion object {
        /**
         * The params go into the arguments so that onContentReady can read them back with
         * getStartParams.
         */
        fun newInstance(params: PaymentMethodsStartParams): Fragment = PaymentMethodsHostFragment().apply {
            arguments = params.toBundle()
        }
    }
}
