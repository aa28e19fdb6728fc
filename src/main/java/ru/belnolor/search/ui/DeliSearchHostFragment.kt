/*
 * Hosts the search feature inside its own child container. It supplies a feature DI module built
 * from itself and its container id, and a router plugin whose path dispatcher and router are
 * looked up from DI. On the first view creation it places the search screen and passes any start
 * params from its arguments to the view model to navigate. While its view exists, the activity's
 * drawer is locked if the activity is a DrawerOwner.
 */
package ru.belnolor.search.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.koin.android.ext.android.get
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.HostFragment
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.drawer.ui.DrawerOwner
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.search.di.DeliSearchFeatureModule
import ru.belnolor.search.navigation.DeliSearchPath
import ru.belnolor.search.navigation.DeliSearchRouter
import ru.belnolor.search.navigation.DeliSearchStartParams
import ru.belnolor.search.presentation.DeliSearchHostViewModel
import ru.belnolor.search.ui.search.SearchFragment
import ru.belnolor.util.android.extensions.getStartParams
import ru.belnolor.util.android.extensions.replaceFragment

class DeliSearchHostFragment : HostFragment() {

    private val viewModel by lifecycleViewModel<DeliSearchHostViewModel>()

    /**
     * Lazy, so the plugin is built on the first read of plugins, and its lambdas resolve the
     * dispatcher and router only when the plugin calls them.
     */
    private val routerScreenPlugin by lazy { createRouterScreenPlugin() }
    /**
     * The module receives lambdas rather than values, so the fragment and containerId are read
     * when the module asks for them.
     */
    override val modules = listOf(
        DeliSearchFeatureModule.create(
            { this },
            { containerId }
        )
    )

    override val plugins get() = listOf(routerScreenPlugin)

    override fun onFirstViewRestore() {
        super.onFirstViewRestore()
        viewModel.onInit()
    }

    /**
     * The search screen is placed only while the container holds no child, so a recreated view
     * keeps its restored screens.
     */
    override fun onBeforeViewRestore() {
        super.onBeforeViewRestore()

        // An existing child means the fragment manager restored the screens. Returning here also
        // skips the start params, so their navigation is not repeated after recreation.
        if (childFragmentManager.findFragmentById(containerId) != null) return

        childFragmentManager.replaceFragment(
            containerId,
            SearchFragment.newInstance()
        )

        // Without start params nothing is navigated. The params are applied only after the search
        // screen is placed, so any navigation happens on top of it.
        getStartParams<DeliSearchStartParams>()?.let(viewModel::navigate)
    }

    // The drawer stays locked while the search screen is shown
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as? DrawerOwner)?.setLocked(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        (activity as? DrawerOwner)?.setLocked(false)
        // Unlocks before super, mirroring the lock taken before super in onCreateView.
        super.onDestroyView()
    }

    /**
     * The TypeQualifier on DeliSearchPath selects the dispatcher binding for this feature's paths
     * among other PathDispatcher bindings.
     */
    private fun createRouterScreenPlugin() = RouterScreenPlugin(
        { get<PathDispatcher<DeliSearchPath>>(TypeQualifier(DeliSearchPath::class)) },
        { get<DeliSearchRouter>() }
    )

    companion object {
        fun newInstance(params: DeliSearchStartParams) = DeliSearchHostFragment().apply {
            // The params travel as the arguments bundle, which getStartParams reads back in
            // onBeforeViewRestore.
            arguments = params.toBundle()
        }
    }
}
