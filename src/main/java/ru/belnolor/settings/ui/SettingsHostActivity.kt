/*
 * Hosts the settings flow. Its Koin module receives this activity and a container id, and the
 * router plugin resolves the path dispatcher and the router from Koin through provider lambdas. On
 * the first creation, the start params are turned into one path for the coordinator. Settings
 * opens Root, while Notifications and Documents open their screens directly, built with addToStack
 * = false.
 */
package ru.belnolor.settings.ui

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.belnolor_core.ui.DeliHostActivity
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.observeStartParams
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.settings.di.SettingsFeatureModule
import ru.belnolor.settings.navigation.SettingsPath
import ru.belnolor.settings.navigation.SettingsRouter
import ru.belnolor.settings.navigation.params.SettingsStartParams
import ru.belnolor.util.android.plugins.ScreenPlugin

/**
 * Hosts the settings screens and turns the flow of its start params into the first path.
 */
class SettingsHostActivity : DeliHostActivity() {

    private val coordinator: Coordinator<SettingsPath> by inject(TypeQualifier(SettingsPath::class))

    /**
     * Built lazily and with provider lambdas, so the dispatcher and the router are looked up in
     * Koin only when the plugin calls them.
     */
    private val routerScreenPlugin by lazy {
        RouterScreenPlugin(
            pathDispatcherProvider = { get<PathDispatcher<SettingsPath>>(TypeQualifier(SettingsPath::class)) },
            routerProvider = { get<SettingsRouter>() },
        )
    }

    /**
     * Passed as lambdas, so the module reads the activity and the container id only when it calls
     * them.
     */
    private val featureModules = listOf(
        SettingsFeatureModule.createModule(
            activity = { provideActivity() },
            containerId = { ru.belnolor.belnolor_core.R.id.h },
        )
    )

    override val modules: List<Module>
        get() = featureModules

    override val plugins: List<ScreenPlugin>
        get() = listOf(routerScreenPlugin)

    private fun provideActivity(): FragmentActivity = this

    override fun onFirstCreate() {
        super.onFirstCreate()
        // Each start params value handed to the observer becomes exactly one navigate call on the
        // coordinator.
        observeStartParams(::dispatchStartParams)
    }

    private fun dispatchStartParams(startParams: SettingsStartParams) {
        val path = when (startParams.flow) {
            SettingsStartParams.Flow.Settings -> SettingsPath.Root
            SettingsStartParams.Flow.Notifications -> SettingsPath.Subscriptions(addToStack = false)
            SettingsStartParams.Flow.Documents -> SettingsPath.Documents(addToStack = false)
        }
        coordinator.navigate(path)
    }

    companion object {

        fun createIntent(context: Context, params: SettingsStartParams): Intent {
            // putStartParams attaches the params that dispatchStartParams later receives through
            // observeStartParams.
            return Intent(context, SettingsHostActivity::class.java).putStartParams(params)
        }
    }
}
