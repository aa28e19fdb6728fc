/*
 * Hosts the geo-zones screen. It hands the feature's dependency module to the host activity
 * through `modules`. On first creation it reads `GeoZonesStartParams` from its intent, turns them
 * into a bundle, and passes that bundle to a `GeoZonesFragment` through `replaceFragmentByClass`
 * at `R.id.h`. `createIntent` writes those same params into the intent, so the intent built there
 * is what the fragment later receives as its arguments.
 */
package ru.belnolor.geo_zones.ui

import android.content.Context
import android.content.Intent
import org.koin.core.module.Module
import ru.belnolor.core.navigation.putParams
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.navigation.withStartParams
import ru.belnolor.belnolor_core.ui.DeliHostActivity
import ru.belnolor.belnolor_core.R
import ru.belnolor.geo_zones.di.GeoZonesFeatureModule
import ru.belnolor.geo_zones.navigation.GeoZonesStartParams
import ru.belnolor.util.android.extensions.replaceFragmentByClass

class GeoZonesActivity : DeliHostActivity() {

    override val modules: List<Module> = listOf(GeoZonesFeatureModule.createModule())

    override fun onFirstCreate() {
        super.onFirstCreate()

        withStartParams<GeoZonesStartParams> { startParams ->
            supportFragmentManager.replaceFragmentByClass(R.id.h, GeoZonesFragment::class, startParams.toBundle())
        }
    }

    companion object {
        /**
         * Start params travel in the intent and are copied into the fragment's arguments in
         * onFirstCreate.
         */
        fun createIntent(context: Context, startParams: GeoZonesStartParams): Intent {
            return Intent(context, GeoZonesActivity::class.java).putParams(startParams)
        }
    }
}
