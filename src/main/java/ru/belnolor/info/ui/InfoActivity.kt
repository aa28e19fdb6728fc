/*
 * Hosts the info feature. It registers a Koin module built from providers for itself and its
 * fragment container, then resolves the router and the InfoPath dispatcher from Koin. A
 * RouterScreenPlugin connects the two, so InfoPath values sent to the dispatcher reach the router.
 * On first creation the About screen is placed in the container.
 */
package ru.belnolor.info.ui

import android.content.Context
import android.content.Intent
import org.koin.android.ext.android.get
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import ru.belnolor.info.R
import ru.belnolor.info.di.InfoFeatureModule
import ru.belnolor.info.presentation.base.router.InfoPath
import ru.belnolor.info.presentation.base.router.InfoRouter
import ru.belnolor.info.ui.about.AboutFragment
import ru.belnolor.util.android.extensions.replaceFragment
import ru.belnolor.util.android.plugins.ScreenPlugin

class InfoActivity : DeliBaseActivity(R.layout.a) {

    /**
     * Resolved once, under a lock, on first access; later calls reuse the same router.
     */
    private val router: InfoRouter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }

    /**
     * Takes providers instead of instances, so the dispatcher and router are resolved only when
     * the plugin asks for them.
     */
    private val routerScreenPlugin by lazy {
        RouterScreenPlugin(
            pathDispatcherProvider = { pathDispatcher },
            routerProvider = { router }
        )
    }

    /**
     * A getter, so each access queries Koin again, using the InfoPath type as the qualifier.
     */
    private val pathDispatcher
        get() = get<PathDispatcher<InfoPath>>(named<InfoPath>())

    private val containerId: Int
        get() = R.id.i

    override val plugins: List<ScreenPlugin>
        get() = listOf(routerScreenPlugin)

    /**
     * The lambdas let the module reach this activity and its container id when Koin builds its
     * definitions.
     */
    override val modules: List<Module> = listOf(
        InfoFeatureModule.createModule(
            activityProvider = { this },
            containerIdProvider = { containerId },
        )
    )

    override fun onFirstCreate() {
        super.onFirstCreate()

        supportFragmentManager.replaceFragment(
            containerId = containerId,
            fragment = AboutFragment.createFragment(),
        )
    }

    companion object {
        /**
         * Explicit intent with no extras; the activity needs no input to start.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, InfoActivity::class.java)
        }
    }
}
