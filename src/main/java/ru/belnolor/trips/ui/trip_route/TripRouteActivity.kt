/*
 * Hosts the route screen. createIntent stores TripRouteParams in the Intent, and onInitialize
 * reads them back to show a RouteFragment in R.id.container.
 */
package ru.belnolor.trips.ui.trip_route

import android.content.Context
import android.content.Intent
import base.BaseActivity
import extensions.showFragment
import navigation.putParams
import navigation.withParams
import route.TripRouteParams
import trips.R

class TripRouteActivity : BaseActivity() {

    override fun onInitialize() {
        super.onInitialize()

        // The fragment is built only from the stored params, so the activity should be started
        // with the Intent from createIntent.
        withParams { params: TripRouteParams ->
            val route = RouteFragment.newInstance(params)

            supportFragmentManager.showFragment(R.id.container, route)
        }
    }

    companion object {

        /**
         * @param params: параметры маршрута
         */
        fun createIntent(context: Context, params: TripRouteParams): Intent = Intent(
            context, TripRouteActivity::class.java
        ).putParams(params)

    }

}
