/*
 * Hosts the support sheet and wires its navigation and lifecycle. A router plugin resolves the
 * SupportPath dispatcher and router from Koin, and the feature module is built from this fragment
 * and its start params. Close commands from the view model remove the fragment. While the fragment
 * is started, it locks the drawer if the activity is a DrawerOwner.
 */
package ru.belnolor.support.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.get
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.extensions.removeFragmentSafely
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.Router
import ru.belnolor.core.navigation.getStartParams
import ru.belnolor.core.navigation.toArguments
import ru.belnolor.core.viewmodel.extensions.lifecycleViewModel
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.drawer.ui.DrawerOwner
import ru.belnolor.support.di.SupportFeatureModule
import ru.belnolor.support.navigation.SupportPath
import ru.belnolor.support.navigation.SupportRouter
import ru.belnolor.support.navigation.SupportStartParams
import ru.belnolor.support.presentation.SupportViewModel
import ru.belnolor.util.android.plugins.ScreenPlugin

internal class SupportFragment : DeliSheetFragment() {

    private val routerPlugin by lazy {
        // Lambdas defer both Koin lookups until the plugin calls them, not when the fragment is
        // constructed.
        RouterScreenPlugin({ getPathDispatcher() }, { getRouter() })
    }

    override val viewModel: SupportViewModel by lifecycleViewModel()

    private fun getPathDispatcher(): PathDispatcher<SupportPath> {
        // The dispatcher is resolved by the SupportPath type qualifier, so it has to be registered
        // under that qualifier.
        return get(TypeQualifier(SupportPath::class))
    }

    private fun getRouter(): Router<SupportPath> {
        return get<SupportRouter>()
    }

    /**
     * Keeps the base behaviours and appends the router plugin.
     */
    override fun createExtraBehaviors(): List<ScreenPlugin> = super.createExtraBehaviors() + routerPlugin

    override val modules: List<Module> by lazy {
        listOf(
            SupportFeatureModule.createModule(
                parent = { this },
                params = { getStartParams() }
            )
        )
    }

    override fun onViewRestore() {
        super.onViewRestore()
        // Only Close is acted on; other commands are ignored. Collection is bound to the
        // fragment's lifecycleScope.
        viewModel.commandFlow
            .onEach { command ->
                when (command) {
                    is DeliSheetViewCommand.Close -> {
                        removeFragmentSafely()
                    }
                    else -> Unit
                }
            }
            .launchIn(lifecycleScope)
    }

    /**
     * The drawer stays locked from onStart until onStop; nothing happens when the activity is not
     * a DrawerOwner.
     */
    override fun onStart() {
        super.onStart()
        (activity as? DrawerOwner)?.setLocked(true)
    }

    override fun onStop() {
        super.onStop()
        (activity as? DrawerOwner)?.setLocked(false)
    }

    companion object {
        fun newInstance(params: SupportStartParams): Fragment = SupportFragment().apply {
            // Params go into arguments so they survive fragment re-creation by the system.
            arguments = params.toArguments()
        }
    }
}
