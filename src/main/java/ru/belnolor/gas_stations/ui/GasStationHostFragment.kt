/*
 * Hosts the gas station feature's screens and sets up their navigation and insets. It supplies a
 * Koin module for the feature, a router plugin that pulls the router and a typed path dispatcher
 * from Koin, and a plugin that applies window insets to the root content view. Activity and host
 * are passed as lambdas, and dependencies are resolved only when first needed.
 */
package ru.belnolor.gas_stations.ui

import androidx.fragment.app.Fragment
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.plugins.ContentInsetScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.HostFragment
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.gas_stations.di.GasStationFeatureModule
import ru.belnolor.gas_stations.navigation.router.GasStationPath
import ru.belnolor.gas_stations.navigation.router.GasStationRouter
import ru.belnolor.gas_stations.presentation.host.GasStationHostViewModel
import ru.belnolor.util.android.plugins.ScreenPlugin

internal class GasStationHostFragment : HostFragment() {

    companion object {

        fun newInstance(): Fragment {
            return GasStationHostFragment()
        }
    }

    private val viewModel by lifecycleViewModel<GasStationHostViewModel>()

    /**
     * Injected lazily, so the router is looked up on first access, not at construction.
     */
    private val router by inject<GasStationRouter>()

    /**
     * Both providers are lambdas, so the dispatcher and router are resolved when the plugin calls
     * them, not when it is created.
     */
    private val routerScreenPlugin by lazy {
        RouterScreenPlugin(
            pathDispatcherProvider = { resolvePathDispatcher() },
            routerProvider = { router }
        )
    }

    private val contentInsetScreenPlugin by lazy {
        ContentInsetScreenPlugin()
    }

    /**
     * Built at construction, when there is no activity yet, so the activity is passed as a lambda;
     * calling requireActivity here directly would throw.
     */
    override val modules = listOf(
        GasStationFeatureModule.createModule(
            activity = { requireActivity() },
            fragmentHost = { this }
        )
    )

    override val plugins: List<ScreenPlugin>
        get() = listOf(
            routerScreenPlugin,
            contentInsetScreenPlugin
        )

    /**
     * The type qualifier must match the one the dispatcher was registered with; the generic
     * argument alone cannot tell dispatchers apart because generics are erased at runtime.
     */
    private fun resolvePathDispatcher(): PathDispatcher<GasStationPath> {
        return get<PathDispatcher<GasStationPath>>(
            qualifier = TypeQualifier(GasStationPath::class),
        )
    }

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()
        // Runs for every new view, so the inset plugin is attached to the current root each time.
        contentInsetScreenPlugin.attachContentView(viewBinding.root).setInsetsEnabled()
    }
}
