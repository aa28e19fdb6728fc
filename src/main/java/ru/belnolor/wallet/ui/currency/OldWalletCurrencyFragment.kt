/*
 * Builds the deprecated currency screen on OldWalletCommonFragment. It binds
 * OldWalletCurrencyViewModel, adds the currency feature's Koin module, and exposes one lazily
 * built router plugin through extraItems. That plugin looks up its dispatcher and router in Koin
 * only when it calls its providers.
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
import ru.belnolor.wallet.presentation.currency.old.OldWalletCurrencyViewModel
import ru.belnolor.wallet.ui.common.OldWalletCommonFragment
import ru.belnolor.util.android.plugins.ScreenPlugin

@Deprecated("Удалится после релиза")
internal class OldWalletCurrencyFragment : OldWalletCommonFragment() {

    override val viewModel: OldWalletCurrencyViewModel by lifecycleViewModel()

    /**
     * The activity is passed as a lambda, so requireActivity runs only when the module invokes it;
     * if that happens before the fragment is attached, it throws.
     */
    override val modules: List<Module> = listOf(
        WalletCurrencyFeatureModule.createModule { requireActivity() }
    )

    /**
     * Lazy creation keeps one plugin per fragment; the TypeQualifier picks the PathDispatcher
     * registered for WalletCurrencyPath.
     */
    private val routerPlugin: RouterScreenPlugin<WalletCurrencyPath> by lazy {
        RouterScreenPlugin(
            pathDispatcherProvider = { get<PathDispatcher<WalletCurrencyPath>>(TypeQualifier(WalletCurrencyPath::class)) },
            routerProvider = { get<WalletCurrencyRouter>() }
        )
    }

    /**
     * The getter builds a new list on every read, but each list holds the same lazily created
     * plugin.
     */
    override val extraItems: List<ScreenPlugin> get() = listOf(routerPlugin)


    companion object {

        fun newInstance(): Fragment = OldWalletCurrencyFragment()
    }
}
