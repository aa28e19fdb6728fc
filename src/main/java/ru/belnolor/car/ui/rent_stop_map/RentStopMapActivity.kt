/*
 * Hosts the rent stop map flow in one of two modes, chosen by the NewParkingRequest feature
 * toggle. When the toggle is enabled, onCreate sets Compose content: a navigation controller, a
 * handler given a finish callback, the nav graph and a toast host. When it is disabled, onCreate
 * asks the legacy coordinator to open the map path with the intent's start params. In that mode
 * the activity also watches the fragment stack between onStart and onStop and finishes once no
 * BaseFragment is left. The toggle is read again in each lifecycle method, so the two modes assume
 * it does not change while the activity lives.
 */
package ru.belnolor.car.ui.rent_stop_map

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import androidx.navigation.compose.rememberNavController
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.car.di.rent_stop_map.RentStopMapFeatureModule
import ru.belnolor.car.navigation.rent_stop_map.RentStopMapStartParams
import ru.belnolor.car.navigation.rent_stop_map.compose.RentStopMapNavGraph
import ru.belnolor.car.navigation.rent_stop_map.compose.RentStopMapNavigationHandler
import ru.belnolor.car.navigation.rent_stop_map.compose.RentStopMapNavigationHelper
import ru.belnolor.car.navigation.rent_stop_map.old.RentStopMapPath
import ru.belnolor.car.navigation.rent_stop_map.old.RentStopMapRouter
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.BaseFragment
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.core.navigation.withStartParams
import ru.belnolor.core.ui.FragmentStackListener
import ru.belnolor.deli_compose.presentation.toast_notification.ToastHandler
import ru.belnolor.belnolor_core.ui.DeliComposeBaseActivity
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isDisabled
import ru.belnolor.feature_toggle.isEnabled

internal class RentStopMapActivity : DeliComposeBaseActivity() {

    private val navigationHelper: RentStopMapNavigationHelper by inject()

    /**
     * Only the legacy path uses it, and since inject is lazy it is not resolved when the Compose
     * path runs.
     */
    private val coordinator: Coordinator<RentStopMapPath> by inject(TypeQualifier(RentStopMapPath::class))

    private val routerPlugin: RouterScreenPlugin<*> by lazy {
        RouterScreenPlugin(
            pathDispatcherProvider = { get(TypeQualifier(RentStopMapPath::class)) },
            routerProvider = { get<RentStopMapRouter>() }
        )
    }

    override val screenPlugins by lazy { listOf(routerPlugin) }

    override val modules = listOf(
        RentStopMapFeatureModule.createModule { this }
    )

    /**
     * Assigned only inside the Compose content, so it stays null in legacy mode and until that
     * content first runs.
     */
    private var navigationHandler: RentStopMapNavigationHandler? = null

    // Legacy fragment flow: close the screen once no fragments are left
    private val fragmentStackListener = FragmentStackListener { fragmentStack ->
        val baseFragments = fragmentStack.filterIsInstance<BaseFragment>()
        // Only BaseFragment entries count, so other fragments left on the stack do not keep the
        // activity open.
        if (baseFragments.isEmpty()) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Feature.NewParkingRequest.isEnabled()) {
            setupComposeContent()
        } else {
            setupLegacyRouter()
        }
    }

    override fun onStart() {
        // This registration is paired with the unregister in onStop under the same toggle check.
        if (Feature.NewParkingRequest.isDisabled()) {
            fragmentStackListener.register(supportFragmentManager)
        }
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        if (Feature.NewParkingRequest.isDisabled()) {
            fragmentStackListener.unregister(supportFragmentManager)
        }
    }

    private fun setupComposeContent() = setContent {
        AppTheme {
            val navController = rememberNavController()

            // remember keeps one handler across recompositions, bound to the remembered
            // navController.
            val handler = remember {
                RentStopMapNavigationHandler(navController, navigationHelper) { finish() }
            }
            // This runs on each recomposition of the block, and each time it stores the same
            // remembered instance.
            navigationHandler = handler

            RentStopMapNavGraph(handler = handler)

            ToastHandler()
        }
    }

    private fun setupLegacyRouter() {
        // The params come from the intent filled by createIntent.
        withStartParams { params: RentStopMapStartParams -> coordinator.navigate(RentStopMapPath.Map(params)) }
    }

    companion object {

        fun createIntent(context: Context, params: RentStopMapStartParams): Intent {
            return Intent(context, RentStopMapActivity::class.java).putStartParams(params)
        }
    }
}
