/*
 * Hosts the subscriptions feature: it builds the feature's Koin module, wires a router plugin, and
 * turns start params into coordinator navigation. Callers launch it through newIntent, which
 * attaches the params to the intent. On first creation onFirstCreate reads them, and onNewIntent
 * reads any params on later intents. Both paths end in handleStartParams, which maps each
 * destination to a SubscriptionsPath.
 */
package ru.belnolor.account_subscriptions.ui

import android.content.Context
import android.content.Intent
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.account_subscriptions.di.SubscriptionsFeatureModule
import ru.belnolor.account_subscriptions.navigation.AccountSubscriptionsStartParams
import ru.belnolor.account_subscriptions.navigation.SubscriptionsPath
import ru.belnolor.account_subscriptions.navigation.SubscriptionsRouter
import ru.belnolor.account_subscriptions.ui.info.promocode.PromoCodeSubscriptionStartParams
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.navigation.onStartParams
import ru.belnolor.core.navigation.withStartParams
import ru.belnolor.belnolor_core.ui.DeliHostActivity

internal class SubscriptionsHostActivity : DeliHostActivity() {

    /**
     * The module builder gets a lambda that returns this activity instance.
     */
    override val modules: List<Module> = listOf(SubscriptionsFeatureModule.buildModule { this })
    /**
     * Resolved lazily and qualified by the SubscriptionsPath type, the same qualifier the plugin
     * uses for its dispatcher.
     */
    private val coordinator: Coordinator<SubscriptionsPath> by inject(TypeQualifier(SubscriptionsPath::class))
    /**
     * The plugin gets lambdas, not instances, so the dispatcher and router are looked up only when
     * the plugin calls them; lazy creation happens when plugins reads this property.
     */
    private val routerScreenPlugin: RouterScreenPlugin<SubscriptionsPath> by lazy {
        RouterScreenPlugin(
            { get<PathDispatcher<SubscriptionsPath>>(TypeQualifier(SubscriptionsPath::class)) },
            { get<SubscriptionsRouter>() },
        )
    }
    override val plugins: List<RouterScreenPlugin<SubscriptionsPath>> = listOf(routerScreenPlugin)

    override fun onFirstCreate() {
        super.onFirstCreate()
        // Runs only on the first creation, so a recreated activity does not navigate again.
        onStartParams(::handleStartParams)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent without start params is ignored and leaves the current screen as it is.
        intent.getStartParams<AccountSubscriptionsStartParams>()?.also(::handleStartParams)
    }

    private fun handleStartParams(startParams: AccountSubscriptionsStartParams) {
        // The when covers every destination; only PromocodeSubscription carries data, its promo
        // code wrapped in PromoCodeSubscriptionStartParams.
        when (val destination = startParams.destination) {
            is AccountSubscriptionsStartParams.Destination.Main ->
                coordinator.navigate(SubscriptionsPath.Main)
            is AccountSubscriptionsStartParams.Destination.Settings ->
                coordinator.navigate(SubscriptionsPath.Settings)
            is AccountSubscriptionsStartParams.Destination.PromocodeSubscription ->
                coordinator.navigate(SubscriptionsPath.PromoCode(PromoCodeSubscriptionStartParams(destination.promoCode)))
        }
    }

    companion object {

        fun newIntent(context: Context, startParams: AccountSubscriptionsStartParams): Intent {
            // The params travel in the intent, where onFirstCreate and onNewIntent read them back.
            return Intent(context, SubscriptionsHostActivity::class.java).withStartParams(startParams)
        }
    }
}
