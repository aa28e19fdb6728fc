package ru.belnolor.geo_zones.ui

import android.content.Context
import android.content.Intent
import org.koin.core.module.Module
import ru.belnolor.core.navigation.putParams
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.navigation.withParams
import ru.belnolor.belnolor_core.ui.DeliHostActivity
import ru.belnolor.geo_zones.R
import ru.belnolor.geo_zones.di.GeoZonesFeatureModule
import ru.belnolor.geo_zones.navigation.GeoZonesStartParams
import ru.belnolor.util.android.extensions.replaceFragment

class GeoZonesActivity : DeliHostActivity() {

    override val modules: List<Module> = listOf(GeoZonesFeatureModule.createModule())

    override fun onInitializeUI() {
        super.onInitializeUI()

        // Without start params nothing is added to the container, so the activity shows an empty
        // fragment container.
        withParams<GeoZonesStartParams> { startParams ->
            supportFragmentManager.replaceFragment(R.id.fragment_container, GeoZonesFragment::class, startParams.toBundle())
        }
    }

    companion object {
        /**
         * Start params travel in the intent and are copied into the fragment's arguments in
         * onInitializeUI.
         */
        fun createIntent(context: Context, startParams: GeoZonesStartParams): Intent {
            return Intent(context, GeoZonesActivity::class.java).putParams(startParams)
        }
    }
}
