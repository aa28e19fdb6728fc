/*
 * Starts the geo zones activity, with a fade transition, for every entry point grouped under
 * GeoZonesStarter.
 */
package ru.belnolor.app.routing

import android.content.Context
import androidx.core.app.ActivityOptionsCompat
import ru.belnolor.geo_zones.navigation.GeoZonesStartParams
import ru.belnolor.geo_zones.ui.GeoZonesActivity

class GeoZonesStarterImpl : GeoZonesStarter {
    override fun start(context: Context, params: GeoZonesStartParams) {
        val intent = GeoZonesActivity.createIntent(context, params)

        // Platform fade animations replace the default transition. They apply only because the
        // bundle is passed to startActivity below.
        val animationOptions =
            ActivityOptionsCompat.makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out)

        context.startActivity(intent, animationOptions.toBundle())
    }
}
