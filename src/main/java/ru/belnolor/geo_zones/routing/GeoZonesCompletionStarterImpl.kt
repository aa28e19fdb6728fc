/*
 * Opens the geo-zone completion activity from the Context unwrapped from the wrapper, building the
 * intent through the activity's factory with the given params.
 */
package ru.belnolor.geo_zones.routing

import android.content.Context
import androidx.core.app.ActivityOptionsCompat
import ru.belnolor.geo_zones.GeoZonesCompletionActivity
import ru.belnolor.geo_zones.navigation.GeoZonesCompletionStartParams
import ru.belnolor.util.android.wrapper.unwrapContext
import ru.belnolor.util.wrapper.Wrapper

class GeoZonesCompletionStarterImpl : GeoZonesCompletionStarter {
    override fun start(wrapper: Wrapper, params: GeoZonesCompletionStartParams) {
        val context: Context = wrapper.unwrapContext()
        context.startActivity(
            GeoZonesCompletionActivity.createIntent(context, params),
            ActivityOptionsCompat
                .makeCustomAnimation(context, android.R.anim.fade_in, android.R.anim.fade_out)
                .toBundle(),
        )
    }
}
