/*
 * Builds the currency screen on WalletCommonFragment. It binds WalletCurrencyViewModel, adds the
 * currency feature's Koin module, and returns one lazily built router plugin from
 * getExtraScreenPlugins. The plugin's providers look up the qualified dispatcher and the router in
 * Koin only when invoked.
 */
package ru.belnolor.wallet.ui.currency

import androidx.fragment.app.Fragment
import org.koin.android.ext.android.get
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.wallet.di.WalletCurrencyFeatureModule
import ru.belnolor.wallet.navigation.currency.WalletCurrencyPath
import ru.belnolor.wallet.navigation.currency.WalletCurrencyRouter
import ru.belnolor.wallet.presentation.currency.WalletCurrencyViewModel
import ru.belnolor.wallet.ui.common.WalletCommonFragment
import ru.belnolor.util.android.plugins.ScreenPlugin

internal class WalletCurrencyFragment : WalletCommonFragment() {

    override val viewModel: WalletCurrencyViewModel by lifecycleViewModel()

    /**
     * requireActivity sits inside a lambda, so it runs only when the module calls it; by then the
     * fragment must be attached or the call throws.
     */
    override val modules: List<Module> = listOf(
        WalletCurrencyFeatureModule.createModule { requireActivity() }
    )

    private val routerPlugin: RouterScreenPlugin<WalletCurrencyPath> by lazy {
        RouterScreenPlugin(
            pathDispatcherProvider = { get<PathDispatcher<WalletCurrencyPath>>(TypeQualifier(WalletCurrencyPath::class)) },
            routerProvider = { get<WalletCurrencyRouter>() }
        )
    }

    /**
     * Each call returns a new list, but lazy initialization puts the same plugin instance in every
     * list.
     */
    override fun getExtraScreenPlugins(): List<ScreenPlugin> = listOf(routerPlugin)

    companion object {

        fun newInstance(): Fragment = WalletCurrencyFragment()
    }
}
