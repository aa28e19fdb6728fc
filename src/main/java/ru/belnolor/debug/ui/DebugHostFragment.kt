/*
 * Hosts the debug feature. It supplies a Koin module built from this fragment and a router plugin
 * that looks up the DebugPath dispatcher and DebugRouter through Koin. It also holds a
 * DebugViewModel that observes this fragment's lifecycle. Once content is ready, the view model
 * opens the root screen.
 */
package ru.belnolor.debug.ui

import androidx.fragment.app.Fragment
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.HostFragment
import ru.belnolor.debug.di.DebugFeatureModule
import ru.belnolor.debug.navigation.DebugPath
import ru.belnolor.debug.navigation.DebugRouter
import ru.belnolor.debug.presentation.DebugViewModel
import ru.belnolor.util.android.plugins.ScreenPlugin

internal class DebugHostFragment : HostFragment() {

    /**
     * The lazy block runs once, so the view model is fetched and added as a lifecycle observer a
     * single time, on first use in onContentReady.
     */
    private val viewModel by lazy { viewModel<DebugViewModel>().value.also(lifecycle::addObserver) }
    private val router by inject<DebugRouter>()
    private val routerPlugin by lazy { createRouterPlugin() }
    /**
     * A new list is built on each read, but it always holds the same lazy plugin instance.
     */
    override val plugins: List<ScreenPlugin>
        get() = listOf(routerPlugin)

    override val modules: List<Module> = listOf(
        DebugFeatureModule.createModule { this }
    )

    override fun onContentReady() {
        super.onContentReady()
        viewModel.openRoot()
    }

    private fun createRouterPlugin() = RouterScreenPlugin(
        pathDispatcherProvider = { get(TypeQualifier(DebugPath::class)) },
        routerProvider = { router }
    )

    companion object {
        fun newInstance(): Fragment = DebugHostFragment()
    }
}
