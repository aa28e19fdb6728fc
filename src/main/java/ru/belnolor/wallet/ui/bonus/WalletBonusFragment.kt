/*
 * Builds the current bonus screen on WalletCommonFragment with the same wiring as the deprecated
 * variant. It uses a lifecycle-scoped view model and a feature module bound to the host activity.
 * Its single router plugin comes from getExtraScreenPlugins. The Koin lookups for the
 * WalletBonusPath-qualified dispatcher and the router are deferred inside lambdas.
 */
package ru.belnolor.wallet.ui.bonus

import androidx.fragment.app.Fragment
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.wallet.di.WalletBonusFeatureModule
import ru.belnolor.wallet.navigation.bonus.WalletBonusPath
import ru.belnolor.wallet.navigation.bonus.WalletBonusRouter
import ru.belnolor.wallet.presentation.bonus.WalletBonusViewModel
import ru.belnolor.wallet.ui.common.WalletCommonFragment
import org.koin.android.ext.android.get
import ru.belnolor.core.navigation.PathDispatcher

internal class WalletBonusFragment : WalletCommonFragment() {

    override val viewModel: WalletBonusViewModel by lifecycleViewModel()

    /**
     * The activity is supplied lazily, since requireActivity fails before attachment.
     */
    override val modules = listOf(WalletBonusFeatureModule.createModule { requireActivity() })

    private val routerPlugin by lazy { createRouterPlugin() }

    /**
     * The lazy delegate gives every call the same plugin, wrapped in a fresh list.
     */
    override fun getExtraScreenPlugins(): List<ScreenPlugin> {
        return listOf(routerPlugin)
    }

    companion object {

        fun newInstance(): Fragment {
            return WalletBonusFragment()
        }

        /**
         * As an extension on the fragment, the get calls inside the lambdas resolve through this
         * fragment.
         */
        private fun WalletBonusFragment.createRouterPlugin(): RouterScreenPlugin<WalletBonusPath> {
            return RouterScreenPlugin(
                { get<PathDispatcher<WalletBonusPath>>(TypeQualifier(WalletBonusPath::class)) },
                { get<WalletBonusRouter>() },
            )
        }
    }
}
