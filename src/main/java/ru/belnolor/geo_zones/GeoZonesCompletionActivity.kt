/*
 * Hosts the geo-zone completion screen. createIntent attaches the start params to the intent. On
 * first creation the activity reads them back and shows the completion fragment in its container.
 * The feature's Koin module is supplied through modules.
 */
package ru.belnolor.geo_zones

import android.content.Context
import android.content.Intent
import org.koin.core.module.Module

import ru.belnolor.core.navigation.onStartParams
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.belnolor_core.ui.DeliHostActivity
import ru.belnolor.geo_zones.di.GeoZonesCompletionFeatureModule
import ru.belnolor.geo_zones.navigation.GeoZonesCompletionAddressStartParams
import ru.belnolor.geo_zones.navigation.GeoZonesCompletionStartParams
import ru.belnolor.util.android.extensions.showFragment

class GeoZonesCompletionActivity : DeliHostActivity() {

    override val modules: List<Module> = listOf(GeoZonesCompletionFeatureModule.createModule())

    override fun onFirstCreate() {
        super.onFirstCreate()
        // The params placed on the intent by createIntent are read here and passed to
        // openAddressSelect.
        onStartParams<GeoZonesCompletionStartParams> { params -> openAddressSelect(params) }
    }

    private fun openAddressSelect(params: GeoZonesCompletionStartParams) {
        supportFragmentManager.showFragment(
            containerId = ru.belnolor.belnolor_core.R.id.h,
            fragment = GeoZonesCompletionFragment.newInstance(params.toAddressStartParams())
        )
    }

    /**
     * Only the search title, the input hint and the type are passed to the fragment. Any other
     * fields of the params are not forwarded.
     */
    private fun GeoZonesCompletionStartParams.toAddressStartParams(): GeoZonesCompletionAddressStartParams =
        GeoZonesCompletionAddressStartParams(
            title = searchStartParams.title,
            inputHint = searchStartParams.inputHint,
            type = type
        )

    companion object {
        // This is how callers launch the activity, because it attaches the params that
        // onFirstCreate expects.
        fun createIntent(context: Context, params: GeoZonesCompletionStartParams): Intent =
            Intent(context, GeoZonesCompletionActivity::class.java).putStartParams(params)
    }
}
