/*
 * Hosts the radar feature. createFragment stores the start params in the arguments and the view
 * model reads them back. The feature's DI module is built with this fragment as parent and with
 * its child container id. The router plugin resolves the path dispatcher and the router on demand,
 * and the view model's onInit runs from onFirstViewRestore.
 */
package ru.belnolor.radar.ui

import androidx.fragment.app.Fragment
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.HostFragment
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.radar.di.RadarFeatureModule
import ru.belnolor.radar.navigation.RadarPath
import ru.belnolor.radar.navigation.RadarRouter
import ru.belnolor.radar.navigation.RadarStartParams
import ru.belnolor.radar.presentation.RadarHostViewModel
import ru.belnolor.util.android.extensions.requireStartParams
import ru.belnolor.util.android.plugins.ScreenPlugin

/**
 * Hosts the radar screens (setup, start time, duration, search) in its child container; the start
 * params pick the first one.
 */
internal class RadarHostFragment : HostFragment() {

    companion object {

        fun createFragment(params: RadarStartParams): Fragment = RadarHostFragment().apply {
            arguments = params.toBundle()
        }
    }

    /**
     * requireStartParams reads the params that createFragment put into the arguments, so an
     * instance made any other way has no params to pass to the view model.
     */
    private val viewModel by lifecycleViewModel<RadarHostViewModel> {
        parametersOf(requireStartParams<RadarStartParams>())
    }

    private val router by inject<RadarRouter>()

    /**
     * lazy keeps a single plugin instance even though the plugins getter builds a new list on
     * every read. The dispatcher is resolved with the RadarPath type qualifier each time its
     * provider runs.
     */
    private val routerScreenPlugin by lazy {
        RouterScreenPlugin(
            pathDispatcherProvider = { get<PathDispatcher<RadarPath>>(TypeQualifier(RadarPath::class)) },
            routerProvider = { router }
        )
    }

    /**
     * parent and containerId are passed as lambdas, so the module reads them when it needs them
     * rather than when this property is initialised.
     */
    override val modules = listOf(
        RadarFeatureModule.createModule(
            parent = { this },
            containerId = { containerId }
        )
    )

    override val plugins: List<ScreenPlugin>
        get() = listOf(routerScreenPlugin)

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }
}
