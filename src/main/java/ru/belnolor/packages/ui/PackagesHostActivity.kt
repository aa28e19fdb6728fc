/*
 * Hosts the packages feature. It supplies a Koin module built from this activity and container id,
 * and a router plugin that resolves its path dispatcher and router from Koin. On first creation it
 * places PackagesFragment into that container.
 */
package ru.belnolor.packages.ui

import android.content.Context
import android.content.Intent
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.get
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import ru.belnolor.packages.R
import ru.belnolor.packages.di.PackagesFeatureModule
import ru.belnolor.packages.navigation.PackagesPath
import ru.belnolor.packages.navigation.PackagesRouter
import ru.belnolor.util.android.extensions.replaceFragment

class PackagesHostActivity : DeliBaseActivity(R.layout.a) {

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, PackagesHostActivity::class.java)
        }
    }
    /**
     * Both providers are lambdas, so the Koin lookups run only when the plugin calls them; the
     * TypeQualifier picks the dispatcher bound under PackagesPath.
     */
    private val routerPlugin by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RouterScreenPlugin<PackagesPath>(
            pathDispatcherProvider = { get<PathDispatcher<PackagesPath>>(TypeQualifier(PackagesPath::class)) },
            routerProvider = { get<PackagesRouter>() }
        )
    }

    /**
     * The container id given to the module must match the one used in onFirstCreate, or navigation
     * and the initial fragment would target different views.
     */
    override val modules = listOf(
        PackagesFeatureModule.getModule(
            activity = { this },
            containerId = { R.id.b }
        )
    )

    override val plugins
        get() = listOf(routerPlugin)

    override fun onFirstCreate() {
        super.onFirstCreate()
        // This runs from onFirstCreate rather than on every creation.
        supportFragmentManager.replaceFragment(
            containerId = R.id.b,
            fragment = PackagesFragment.newInstance(),
        )
    }
}
