/*
 * Hosts the promised-payment feature: it installs the feature's dependency module with itself as
 * the host, exposes a router plugin that resolves the path dispatcher and router lazily, and once
 * its content is ready adds the sheet fragment into its container.
 */
package ru.belnolor.wallet.ui.promised_payment

import androidx.fragment.app.Fragment
import org.koin.android.ext.android.get
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.HostFragment
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.util.android.extensions.addFragment
import ru.belnolor.wallet.di.PromisedPaymentFeatureModule
import ru.belnolor.wallet.navigation.promised_payment.PromisedPaymentPath
import ru.belnolor.wallet.navigation.promised_payment.PromisedPaymentRouter
import ru.belnolor.util.android.plugins.ScreenPlugin

internal class PromisedPaymentHostFragment : HostFragment() {

    /**
     * Built on first access; later reads of plugins reuse this same instance.
     */
    private val routerPlugin by lazy {
        RouterScreenPlugin(
            pathDispatcherProvider = { get<PathDispatcher<PromisedPaymentPath>>(TypeQualifier(PromisedPaymentPath::class)) },
            routerProvider = { get<PromisedPaymentRouter>() }
        )
    }

    override val modules = listOf(
        PromisedPaymentFeatureModule.createModule {
            this@PromisedPaymentHostFragment
        }
    )

    override val plugins: List<ScreenPlugin> get() = listOf(routerPlugin)

    override fun onContentReady() {
        super.onContentReady()
        childFragmentManager.addFragment(containerId, PromisedPaymentFragment.createFragment())
    }

    companion object {

        fun createFragment(): Fragment = PromisedPaymentHostFragment()
    }
}
