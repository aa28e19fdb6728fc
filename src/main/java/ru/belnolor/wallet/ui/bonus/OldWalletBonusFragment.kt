/*
 * Builds the deprecated bonus screen on top of OldWalletCommonFragment. It supplies a
 * lifecycle-scoped view model, a bonus feature module tied to the host activity, and one router
 * plugin through extraItems. The plugin is created once, on first read of extraItems, and its
 * lambdas fetch the path dispatcher and router from Koin only when the plugin invokes them.
 */
package ru.belnolor.wallet.ui.bonus

import androidx.fragment.app.Fragment
import org.koin.android.ext.android.get
import ru.belnolor.core.navigation.PathDispatcher
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.wallet.di.WalletBonusFeatureModule
import ru.belnolor.wallet.navigation.bonus.WalletBonusPath
import ru.belnolor.wallet.navigation.bonus.WalletBonusRouter
import ru.belnolor.wallet.presentation.bonus.old.OldWalletBonusViewModel
import ru.belnolor.wallet.ui.common.OldWalletCommonFragment

@Deprecated("")
internal class OldWalletBonusFragment : OldWalletCommonFragment() {

    override val viewModel: OldWalletBonusViewModel by lifecycleViewModel()

    /**
     * requireActivity is passed as a lambda rather than called here, because it throws while the
     * fragment is not yet attached.
     */
    override val modules = listOf(WalletBonusFeatureModule.createModule { requireActivity() })

    private val routerPlugin by lazy { createRouterPlugin() }

    /**
     * Each read builds a new list, but the lazy delegate keeps it holding the same plugin
     * instance.
     */
    override val extraItems: List<ScreenPlugin>
        get() = listOf(routerPlugin)

    companion object {

        fun newInstance(): Fragment {
            return OldWalletBonusFragment()
        }

        // The extension receiver lets the Koin get calls resolve through this fragment.
        private fun OldWalletBonusFragment.createRouterPlugin(): RouterScreenPlugin<WalletBonusPath> {
            return RouterScreenPlugin(
                { get<PathDispatcher<WalletBonusPath>>(TypeQualifier(WalletBonusPath::class)) },
                { get<WalletBonusRouter>() },
            )
        }
    }
}
