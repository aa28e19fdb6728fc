/*
 * Hosts the pin-code feature in an activity. It supplies a Koin module built with this activity
 * and the pincode_container id, and attaches a router plugin that looks up the screen router and
 * result handler in the Koin scope. On init it reads PincodeParams from its intent and puts the
 * root fragment into the container. createIntent is the matching way to build that intent.
 */
package ru.belnolor.pincode.ui

import android.content.Context
import android.content.Intent
import baseui.BaseActivity
import coordinator.IScreenRouter
import coordinator.putParams
import coordinator.readParams
import fragments.replaceFragment
import org.koin.android.ext.android.getKoinScope
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import pincode.R
import pincodeapi.PincodeParams
import pincodeapi.PincodeResult
import pincodeapi.PincodeResultHandler
import pincodedi.PincodeModule
import pincodefragment.PincodeRootFragment
import ru.belnolor.components.plugins.RouterScreenPlugin
import screenplugins.ScreenPlugin

internal class PincodeHostActivity : BaseActivity(R.layout.activity_pincode_host) {

    /**
     * Lazy, so the plugin is built on the first screenPlugins call; its lookups resolve from the
     * activity's Koin scope.
     */
    private val routerPlugin: RouterScreenPlugin<PincodeResult> by lazy {
        RouterScreenPlugin(
            routerLookup = {
                getKoinScope().get<IScreenRouter<PincodeResult>>(TypeQualifier(PincodeResult::class))
            },
            serviceLookup = {
                getKoinScope().get<PincodeResultHandler>()
            },
        )
    }

    /**
     * The module captures this activity and the container id as producers rather than values.
     */
    private val modules: List<Module> = listOf(
        PincodeModule.create(
            activityProducer = { this },
            containerIdProducer = { R.id.pincode_container },
        )
    )

    override fun koinModules(): List<Module> = modules

    override fun screenPlugins(): List<ScreenPlugin> = listOf(routerPlugin)

    override fun onInit() {
        super.onInit()
        // Reads the params that createIntent stored with putParams and builds the root fragment
        // from them.
        readParams(this) { params: PincodeParams ->
            replaceFragment(
                manager = supportFragmentManager,
                containerId = R.id.pincode_container,
                fragment = PincodeRootFragment.newInstance(params),
            )
        }
    }

    companion object {
        fun createIntent(context: Context, params: PincodeParams): Intent {
            val intent = Intent(context, PincodeHostActivity::class.java)
            // putParams stores the params in the intent so that onInit can read them back.
            return putParams(intent, params)
        }
    }
}
