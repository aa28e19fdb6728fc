/*
 * Hosts the rent pause map flow. Callers open it through an intent that carries
 * RentPauseMapStartParams, and the activity installs its feature module and a router plugin. In
 * onCreate it reads those params back and asks the coordinator to open the map path. The
 * coordinator and the plugin's path dispatcher are both looked up with the RentPauseMapPath type
 * qualifier.
 */
package ru.belnolor.car.ui.rent_pause_map

import android.content.Context
import android.content.Intent
import android.os.Bundle
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.car.di.rent_pause_map.RentPauseMapFeatureModule
import ru.belnolor.car.navigation.rent_pause_map.RentPauseMapPath
import ru.belnolor.car.navigation.rent_pause_map.RentPauseMapRouter
import ru.belnolor.car.navigation.rent_pause_map.RentPauseMapStartParams
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.core.navigation.withStartParams
import ru.belnolor.belnolor_core.ui.DeliHostActivity

internal class RentPauseMapActivity : DeliHostActivity() {

    companion object {

        /**
         * The params are stored in the intent so that withStartParams in onCreate can read them
         * back.
         */
        fun createIntent(context: Context, params: RentPauseMapStartParams): Intent {
            return Intent(context, RentPauseMapActivity::class.java).putStartParams(params)
        }
    }

    private val coordinator: Coordinator<RentPauseMapPath> by inject(
        TypeQualifier(RentPauseMapPath::class)
    )

    /**
     * Lazy, so the plugin is built on first access, and its providers fetch the dispatcher and
     * router only when the plugin calls them.
     */
    private val routerPlugin: RouterScreenPlugin<*> by lazy {
        RouterScreenPlugin(
            pathDispatcherProvider = { get(TypeQualifier(RentPauseMapPath::class)) },
            routerProvider = { get<RentPauseMapRouter>() }
        )
    }

    override val plugins = listOf(routerPlugin)

    /**
     * The lambda hands the activity itself to the module builder.
     */
    override val modules = listOf(
        RentPauseMapFeatureModule.buildModule { this }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Receives the params that createIntent put into the intent and opens the map path with
        // them.
        withStartParams { params: RentPauseMapStartParams -> coordinator.navigate(RentPauseMapPath.Map(params)) }
    }
}
