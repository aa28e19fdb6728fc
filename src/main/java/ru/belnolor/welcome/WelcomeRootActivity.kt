/*
 * Root activity of the welcome section. It hands its Koin modules and a lazily built router plugin
 * to the host base class. It also ties a presenter resolved from Koin to its lifetime: attached in
 * onCreate, detached in onDestroy. Every intent, the launch one and later ones, goes through
 * handleIntent to the presenter.
 */
package ru.belnolor.welcome

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import welcomenavigation.WelcomeRouter
import welcomeinitial.InitialScreenFragment
import viewutils.FragmentUtils
import org.koin.core.module.Module
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.belnolor_core.ui.DeliHostActivity
import plugincore.DeliPlugin
import welcomeui.WelcomeContainer
import welcomeui.WelcomePresenter
import welcomedi.ModuleBuilder

class WelcomeRootActivity : DeliHostActivity() {

    private val routerPlugin: RouterScreenPlugin<WelcomeRouter> by lazy {
        RouterScreenPlugin(
            routerProvider = WelcomeRouterProvider(this),
            flowProvider = WelcomeFlowProvider(this)
        )
    }

    override val modules: List<Module> = listOf(ModuleBuilder.createModule { this@WelcomeRootActivity })

    override val plugins: List<DeliPlugin>
        get() = listOf(routerPlugin)

    /**
     * Resolved on first access, which happens in onCreate after super.onCreate has run.
     */
    private val presenter: WelcomePresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        WelcomeComponentProvider(this@WelcomeRootActivity)()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Attaching before handleIntent lets the presenter be attached when it gets the launch
        // intent.
        presenter.attach()

        handleIntent(intent)
    }

    override fun onDestroy() {
        // Detaching before super.onDestroy runs it while the activity is still fully set up.
        presenter.detach()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent is passed directly, because the activity's intent property still returns
        // the original unless setIntent is called.
        handleIntent(intent)
    }

    private fun handleIntent(receiverIntent: Intent) {
        // Only intents with an actionId extra cancel a notification, and the cancelled
        // notification is always the one with id 0.
        if (receiverIntent.hasExtra("actionId")) {
            // Когда уведомление доставлено пользователю и он переходит по нему в наше
            // приложение, то отменяем уведомление
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .cancel(0)
        }
        presenter.processIntent(receiverIntent)
    }

    /**
     * The base setup runs first, then InitialScreenFragment replaces whatever is in the welcome
     * container.
     */
    override fun showInitialFragment() {
        super.showInitialFragment()
        FragmentUtils.replaceFragment(supportFragmentManager, WelcomeContainer.containerId, InitialScreenFragment::class)
    }
}
