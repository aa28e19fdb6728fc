/*
 * Hosts the bank cards feature. It gives the host a Koin module bound to this activity and its
 * fragment container, and a router plugin whose dispatcher and router come from Koin. When first
 * created, it reads the start params that createIntent put in the intent, maps them to a
 * BankCardsPath and sends that path to the coordinator. The coordinator and the dispatcher share
 * the BankCardsPath type qualifier, so both refer to the same path set.
 */
package ru.belnolor.bank_cards.ui

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.bank_cards.di.bank_cards.BankCardsFeatureModule
import ru.belnolor.bank_cards.navigation.bank_cards.BankCardsPath
import ru.belnolor.bank_cards.navigation.bank_cards.BankCardsRouter
import ru.belnolor.bank_cards.navigation.bank_cards.BankCardsStartParams
import ru.belnolor.bank_cards.navigation.bank_cards.BankCardsStartParams.Destination.CardAdd
import ru.belnolor.bank_cards.navigation.bank_cards.BankCardsStartParams.Destination.CardsList
import ru.belnolor.bank_cards.navigation.bank_cards.BankCardsStartParams.Destination.PaymentMethods
import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.Router
import ru.belnolor.core.navigation.observeStartParams
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.belnolor_core.ui.DeliHostActivity
import ru.belnolor.util.android.plugins.ScreenPlugin

class BankCardsHostActivity : DeliHostActivity() {

    /**
     * The inject delegate resolves the coordinator on first access, so the Koin lookup waits until
     * dispatchStartParams calls navigate.
     */
    private val coordinator: Coordinator<BankCardsPath> by inject(TypeQualifier(BankCardsPath::class))

    private val routerScreenPlugin by lazy(::createRouterScreenPlugin)

    /**
     * The module gets lambdas instead of values, so it reads the activity and container id when
     * its definitions call them, not when this list is built during construction.
     */
    private val featureModules = listOf(
        BankCardsFeatureModule.createModule(
            activity = { provideActivity() },
            containerId = { getContainerId() },
        )
    )

    /**
     * The plugin gets function references, so the Koin lookups for the dispatcher and router run
     * only when the plugin calls them.
     */
    private fun createRouterScreenPlugin(): RouterScreenPlugin<BankCardsPath> {
        return RouterScreenPlugin(
            pathDispatcherProvider = ::createPathDispatcher,
            routerProvider = ::createRouter,
        )
    }

    private fun createPathDispatcher(): PathDispatcher<BankCardsPath> {
        return get(TypeQualifier(BankCardsPath::class))
    }

    private fun createRouter(): Router<BankCardsPath> {
        // BankCardsRouter is the Router of BankCardsPath that the feature module binds.
        return get<BankCardsRouter>()
    }

    private fun provideActivity(): FragmentActivity {
        return this
    }

    private fun getContainerId(): Int {
        return ru.belnolor.belnolor_core.R.id.h
    }

    private fun dispatchStartParams(startParams: BankCardsStartParams) {
        // Both CardAdd and a PaymentMethods destination whose inner destination is CardAdd map to
        // Add(false), so the payment-method params are dropped in the second case. CardsList keeps
        // its params in List(false, params).
        val path = when (val destination = startParams.destination) {
            is CardsList -> BankCardsPath.List(false, destination.params)
            is CardAdd -> BankCardsPath.Add(false)
            is PaymentMethods -> {
                // Adding a card from payment methods opens the add screen directly
                if (destination.params.destination is PaymentMethodsStartParams.Destination.CardAdd) {
                    BankCardsPath.Add(false)
                } else {
                    BankCardsPath.PaymentMethods(params = destination.params)
                }
            }
        }
        // Each start-params event produces exactly one navigate call.
        coordinator.navigate(path)
    }

    override val modules: List<Module>
        get() = featureModules

    override val plugins: List<ScreenPlugin>
        get() = listOf(routerScreenPlugin)

    override fun onFirstCreate() {
        super.onFirstCreate()
        // The start params arrive here from the intent that createIntent builds.
        observeStartParams(::dispatchStartParams)
    }

    companion object {

        /**
         * The params stored with putStartParams are the ones that observeStartParams later passes
         * to dispatchStartParams.
         */
        fun createIntent(context: Context, startParams: BankCardsStartParams): Intent {
            val intent = Intent(context, BankCardsHostActivity::class.java)
            return intent.putStartParams(startParams)
        }
    }
}
