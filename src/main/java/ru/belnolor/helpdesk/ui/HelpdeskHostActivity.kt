/*
 * Hosts the helpdesk feature: it installs a feature module bound to this activity and its
 * container view, attaches a router plugin, and on first creation sends the coordinator to the
 * write screen when start params were passed or to the root path otherwise. The params travel in
 * the intent built by createIntent and are read back with getParams.
 */
package ru.belnolor.helpdesk.ui

import android.content.Context
import android.content.Intent
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.getParams
import ru.belnolor.core.navigation.putParams
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import ru.belnolor.helpdesk.R
import ru.belnolor.helpdesk.di.HelpdeskFeatureModule
import ru.belnolor.helpdesk.navigation.HelpdeskPath
import ru.belnolor.helpdesk.navigation.HelpdeskRouter
import ru.belnolor.helpdesk_api.navigation.params.HelpdeskWriteStartParams
import ru.belnolor.util.android.plugins.ScreenPlugin

class HelpdeskHostActivity : DeliBaseActivity(R.layout.a) {

    companion object {

        /**
         * Params default to null, and an intent without params makes onFirstCreate open the root
         * path instead of the write screen.
         */
        fun createIntent(
            context: Context,
            params: HelpdeskWriteStartParams? = null
        ): Intent {
            return Intent(context, HelpdeskHostActivity::class.java).putParams(params)
        }
    }

    private val coordinator: Coordinator<HelpdeskPath> by inject(named<HelpdeskPath>())

    /**
     * Created lazily, and both providers are lambdas, so the dispatcher and router are looked up
     * only when the plugin calls them.
     */
    private val routerScreenPlugin by lazy {
        RouterScreenPlugin(
            pathDispatcherProvider = { get<PathDispatcher<HelpdeskPath>>(named<HelpdeskPath>()) },
            routerProvider = { get<HelpdeskRouter>() }
        )
    }

    /**
     * The module gets lambdas rather than values, so it reads the activity and container id only
     * when it calls them.
     */
    override val modules: List<Module> = listOf(
        HelpdeskFeatureModule.createModule(
            getActivity = { this },
            getContainerId = { R.id.g }
        )
    )

    override val plugins: List<ScreenPlugin>
        get() = listOf(routerScreenPlugin)

    override fun onFirstCreate() {
        super.onFirstCreate()
        val startParams = getParams<HelpdeskWriteStartParams>()
        // With params, the write path gets them along with false as its second argument; without
        // them, the root path is used.
        val path = startParams?.let { HelpdeskPath.Write(startParams, false) } ?: HelpdeskPath.Root
        coordinator.navigate(path)
    }
}
