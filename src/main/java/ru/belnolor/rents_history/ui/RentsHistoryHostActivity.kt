/*
 * Hosts the rents history feature: it loads its Koin module, installs a router screen plugin and
 * turns start parameters into a navigation call on the coordinator. The first creation reads the
 * parameters from the launching intent and opens the target without adding it to the stack. A new
 * intent for the running activity opens its target with addToStack = true. The coordinator and the
 * path dispatcher are looked up under a TypeQualifier for RentsHistoryPath, and the router is
 * looked up as RentsHistoryRouter.
 */
package ru.belnolor.rents_history.ui

import android.content.Context
import android.content.Intent
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.Router
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.navigation.onStartParams
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.belnolor_core.ui.DeliHostActivity
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.di.RentsHistoryFeatureModule
import ru.belnolor.rents_history.navigation.RentsHistoryPath
import ru.belnolor.rents_history.navigation.RentsHistoryRouter
import ru.belnolor.rents_history_api.navigation.RentsHistoryStartParams

class RentsHistoryHostActivity : DeliHostActivity() {

    /**
     * Koin's inject is lazy, so the coordinator is first resolved when openRentsHistory runs, not
     * when the activity is built.
     */
    private val coordinator: Coordinator<RentsHistoryPath> by inject(
        qualifier = TypeQualifier(RentsHistoryPath::class)
    )

    private val routerScreenPlugin: RouterScreenPlugin<*> by lazy {
        createRouterScreenPlugin()
    }

    /**
     * Reading routerScreenPlugin here forces the lazy value while the activity is being
     * constructed; that works only because createRouterScreenPlugin resolves nothing from Koin at
     * that point.
     */
    override val plugins = listOf(routerScreenPlugin)

    /**
     * The module gets lambdas for the activity and the view id R.id.h, so neither value is read
     * while this property is initialised.
     */
    override val modules = listOf(
        RentsHistoryFeatureModule.createModule(
            { this },
            { R.id.h },
        )
    )

    override fun onFirstCreate() {
        super.onFirstCreate()
        // addToStack = false, so the first screen opened at launch is not stacked.
        onStartParams { params: RentsHistoryStartParams -> openRentsHistory(params = params, addToStack = false) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent without RentsHistoryStartParams yields null and is ignored, leaving the
        // current screen as it is.
        val params: RentsHistoryStartParams? = intent.getStartParams()
        params?.let { openRentsHistory(params = it, addToStack = true) }
    }

    /**
     * RideDetails maps to RideInfo and PaymentDetails maps to PaymentDetails, each getting the
     * destination's own params. Any other destination opens Root with the full params and no
     * addToStack flag.
     */
    private fun openRentsHistory(params: RentsHistoryStartParams, addToStack: Boolean) {
        coordinator.navigate(
            routingObject = when (val destination = params.destination) {
                is RentsHistoryStartParams.Destination.RideDetails -> RentsHistoryPath.RideInfo(
                    params = destination.params,
                    addToStack = addToStack,
                )
                is RentsHistoryStartParams.Destination.PaymentDetails -> RentsHistoryPath.PaymentDetails(
                    params = destination.params,
                    addToStack = addToStack,
                )
                else -> RentsHistoryPath.Root(params = params)
            }
        )
    }

    /**
     * Both providers are lambdas, so the dispatcher and the router are fetched from Koin only when
     * the plugin calls them.
     */
    private fun createRouterScreenPlugin(): RouterScreenPlugin<*> {
        return RouterScreenPlugin(
            pathDispatcherProvider = { createPathDispatcher() },
            routerProvider = { createRouter() }
        )
    }

    private fun createPathDispatcher(): PathDispatcher<RentsHistoryPath> {
        return get<PathDispatcher<RentsHistoryPath>>(TypeQualifier(RentsHistoryPath::class))
    }

    private fun createRouter(): Router<RentsHistoryPath> {
        return get<RentsHistoryRouter>()
    }

    companion object {

        /**
         * Stores params with putStartParams; onStartParams and getStartParams read them back in
         * this activity.
         */
        fun createIntent(context: Context, params: RentsHistoryStartParams): Intent {
            return Intent(context, RentsHistoryHostActivity::class.java).putStartParams(params)
        }
    }
}
