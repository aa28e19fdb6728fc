/*
 * Hosts the trips screens: it adds a Koin module built from this activity and its container id,
 * then resolves the presenter and router from the Koin scope under the TripsScreen qualifier.
 * Screen params put into the launching intent by createIntent are observed in observeState and
 * turned into a first TripsScreen sent to the presenter.
 */
package ru.belnolor.trips.ui

import android.content.Context
import android.content.Intent
import base.ScreenActivity
import di.TripsModule
import navigation.ScreenPresenter
import navigation.ScreenRouter
import navigation.observeScreenParams
import navigation.putScreenParams
import org.koin.android.ext.android.getKoinScope
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import params.TripsParams
import plugins.ScreenPlugin
import res.R
import ru.belnolor.components.plugins.RouterScreenPlugin
import trips.TripsNavigatorHolder
import trips.TripsScreen

class TripsHostActivity : ScreenActivity(R.layout.activity_trips_host) {

    /**
     * Resolved on first access under a synchronized lazy, so one presenter instance is looked up
     * for this activity.
     */
    private val presenter: ScreenPresenter<TripsScreen> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<ScreenPresenter<TripsScreen>>(qualifier = named<TripsScreen>())
    }

    /**
     * The lambdas hand the module this activity and the container id to use when it needs them.
     */
    override val modules: List<Module> = listOf(
        TripsModule.create({ this }, { R.id.container })
    )

    private val routerPlugin: RouterScreenPlugin<TripsScreen> by lazy {
        RouterScreenPlugin(
            routerProvider = { getKoinScope().get<ScreenRouter<TripsScreen>>(qualifier = named<TripsScreen>()) },
            navigatorHolderProvider = { getKoinScope().get<TripsNavigatorHolder>() }
        )
    }

    /**
     * A new list is built on each read, but the lazy routerPlugin keeps it one plugin instance.
     */
    override val plugins: List<ScreenPlugin>
        get() = listOf(routerPlugin)

    override fun observeState() {
        super.observeState()

        // A Trip type opens that trip's details with isNewFlow false. Any other type opens the
        // list and passes it the whole params.
        observeScreenParams(this) { params: TripsParams ->
            presenter send when (val type = params.type) {
                is TripsParams.Type.Trip -> TripsScreen.TripDetails(type.tripId, isNewFlow = false)
                else -> TripsScreen.TripsList(params)
            }
        }
    }

    companion object {

        /**
         * Stores params in the intent so observeScreenParams can read them back.
         */
        fun createIntent(context: Context, params: TripsParams): Intent =
            putScreenParams(Intent(context, TripsHostActivity::class.java), params)
    }
}
