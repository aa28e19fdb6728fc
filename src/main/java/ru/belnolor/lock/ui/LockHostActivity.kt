/*
 * Full-screen host for the lock flow. It registers the lock Koin modules, built with a reference
 * to this activity, and exposes one router plugin for LockRoute navigation. When content is
 * created it puts LockFragment into the fragment container. The router and route factory are
 * looked up in the activity's Koin scope, so that scope must hold them when the plugin first asks
 * for them.
 */
package ru.belnolor.lock.ui

import android.content.Context
import android.content.Intent
import base.BaseActivity
import di.LockModules
import extensions.replaceFragment
import navigation.LockRoute
import navigation.LockRouteFactory
import org.koin.android.ext.android.getKoinScope
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import plugin.Plugin
import router.Router
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.lock.R
import screen.LockFragment

class LockHostActivity : BaseActivity(R.layout.activity_lock_host) {

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, LockHostActivity::class.java)
    }

    /**
     * Built on first access of plugins. The two lambdas are handed over uncalled, so the Router
     * and LockRouteFactory are resolved only when the plugin invokes them.
     */
    private val routerPlugin by lazy {
        RouterScreenPlugin<LockRoute>(
            { getKoinScope().get<Router<LockRoute>>(TypeQualifier(LockRoute::class)) },
            { getKoinScope().get<LockRouteFactory>() }
        )
    }

    override val plugins: List<Plugin>
        get() = listOf(routerPlugin)

    override val koinModules: List<Module> = listOf(
        LockModules.create { this@LockHostActivity }
    )

    override fun onCreateContent() {
        super.onCreateContent()
        // This runs after the base setup, so the fragment is added once the modules and plugins
        // exist.
        supportFragmentManager.replaceFragment(R.id.fragment_container, LockFragment::class)
    }
}
