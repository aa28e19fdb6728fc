/*
 * Hosts the B2B registration flow in an activity. It supplies the feature's dependency module and
 * a router plugin, and on first creation places RegisterToB2bFragment into its container.
 */
package ru.belnolor.b2b.ui

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.b2b.R
import ru.belnolor.b2b.di.B2bFeatureModule
import ru.belnolor.b2b.navigation.RegisterToB2bPath
import ru.belnolor.b2b.navigation.RegisterToB2bRouter
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import ru.belnolor.util.android.extensions.replaceFragment

class RegisterToB2bActivity : DeliBaseActivity(R.layout.a) {

    private val coordinator by inject<Coordinator<RegisterToB2bPath>>(TypeQualifier(RegisterToB2bPath::class))
    /**
     * Both providers query Koin only when the plugin calls them. The path dispatcher is looked up
     * with the same TypeQualifier that is used for the coordinator.
     */
    private val routerPlugin by lazy {
        RouterScreenPlugin(
            pathDispatcherProvider = { get(TypeQualifier(RegisterToB2bPath::class)) },
            routerProvider = { get<RegisterToB2bRouter>() }
        )
    }

    /**
     * Built once when the activity is constructed, and the lambda passes this activity to the
     * module.
     */
    private val delegates = listOf(
        B2bFeatureModule.createModule { this },
    )

    override val modules get() = delegates

    override val plugins get() = listOf(
        routerPlugin,
    )

    override fun onFirstCreate() {
        super.onFirstCreate()
        supportFragmentManager.replaceFragment(
            containerId = R.id.g,
            fragment = RegisterToB2bFragment.newInstance()
        )
    }
}
