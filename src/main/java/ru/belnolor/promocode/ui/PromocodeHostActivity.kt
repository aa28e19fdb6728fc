/*
 * Hosts the promocode feature. An intent carries a StartDestination, which the activity maps to a
 * PromoCodePath on first creation and passes to the coordinator. Navigation is wired through a
 * router plugin whose path dispatcher and router are resolved from Koin. The feature module is
 * built with lambdas that supply this activity and the root fragment container id.
 */
package ru.belnolor.promocode.ui

import android.content.Context
import android.content.Intent
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.Router
import ru.belnolor.core.navigation.observeStartParams
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.belnolor_core.ui.DeliHostActivity
import ru.belnolor.util.android.plugins.ScreenPlugin
import ru.belnolor.promocode.di.PromocodeFeatureModule
import ru.belnolor.promocode.domain.navigation.StartDestination
import ru.belnolor.promocode.presentation.router.PromoCodePath
import ru.belnolor.promocode.presentation.router.PromocodeRouter

internal class PromocodeHostActivity : DeliHostActivity() {

    companion object {
        /**
         * Start params are attached to the intent here and read back in onFirstCreate, so both
         * sides rely on the StartDestination type.
         */
        fun createIntent(context: Context, startDestination: StartDestination) =
            Intent(context, PromocodeHostActivity::class.java).putStartParams(startDestination)
    }

    private val coordinator: Coordinator<PromoCodePath> by inject(named<PromoCodePath>())

    /**
     * Lazy, so every read of plugins returns a new list that holds the same plugin instance.
     */
    private val routerPlugin by lazy { createRouterPlugin() }

    override val plugins: List<ScreenPlugin>
        get() = listOf(routerPlugin)

    override val modules =
        listOf(PromocodeFeatureModule.createModule({ this }, { getRootFragmentContainerId() }))

    override fun onFirstCreate() {
        super.onFirstCreate()
        // Share starts at Root, while Activate opens activation without adding it to the back
        // stack.
        observeStartParams { startDestination: StartDestination ->
            coordinator.navigate(
                when (startDestination) {
                    is StartDestination.Share -> PromoCodePath.Root
                    is StartDestination.Activate -> PromoCodePath.Activation(addToStack = false)
                }
            )
        }
    }

    private fun createRouterPlugin() = RouterScreenPlugin(::createPathDispatcher, ::createRouter)

    private fun createPathDispatcher(): PathDispatcher<PromoCodePath> =
        get<PathDispatcher<PromoCodePath>>(named<PromoCodePath>())

    private fun createRouter(): Router<PromoCodePath> =
        get<PromocodeRouter>()

    private fun getRootFragmentContainerId(): Int = ru.belnolor.belnolor_core.R.id.h

}
