/*
 * Hosts the fuel station feature by giving its base activity the feature's Koin module and then
 * showing the feature's navigation graph as Compose content. The activity closes itself when the
 * graph reports an exit.
 */
package ru.belnolor.fuel_station.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import org.koin.core.module.Module
import ru.belnolor.belnolor_core.ui.DeliComposeBaseActivity
import ru.belnolor.fuel_station.di.FuelStationFeatureModule
import ru.belnolor.fuel_station.navigation.FuelStationNavGraph

class FuelStationActivity : DeliComposeBaseActivity() {
    /**
     * The getter calls createModule on every read, so each access builds a new module list.
     */
    override val modules: List<Module>
        get() = listOf(FuelStationFeatureModule.createModule())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is set only after the base class's onCreate has run.
        initMainContent()
    }

    private fun initMainContent() {
        setContent {
            // Calling finish here is the only place this activity closes itself.
            FuelStationNavGraph.Graph(
                onExit = {
                    finish()
                },
            )
        }
    }

    companion object {
        /**
         * The intent holds no extras, so the feature starts with no input.
         */
        fun createIntent(context: Context) = Intent(context, FuelStationActivity::class.java)
    }
}
