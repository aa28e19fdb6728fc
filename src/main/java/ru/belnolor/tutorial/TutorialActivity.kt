/*
 * Hosts the tutorial screen by giving the base activity its Koin module list and one router
 * plugin, and offers start for launching itself. The plugin is built lazily from providers that
 * later pull the router holder and flow from Koin.
 */
package ru.belnolor.tutorial

import android.content.Context
import android.content.Intent
import tutorialdi.ModuleFactory
import tutorialnavigation.TutorialRouter
import org.koin.core.module.Module
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import plugincore.DeliPlugin
import tutorialresources.ActivityConfig

class TutorialActivity : DeliBaseActivity(ActivityConfig.contentLayout) {

    private val routerPlugin: RouterScreenPlugin<TutorialRouter> by lazy {
        RouterScreenPlugin(
            routerProvider = TutorialRouterProvider(this),
            flowProvider = TutorialFlowProvider(this)
        )
    }

    override val modules: List<Module> = listOf(ModuleFactory.createModule { this@TutorialActivity })

    /**
     * Each read builds a new list, but the lazy delegate makes it hold the same plugin instance
     * every time.
     */
    override val plugins: List<DeliPlugin>
        get() = listOf(routerPlugin)

    companion object {

        // The Intent has no flags or extras, so the given context must be able to start an
        // activity.
        fun start(context: Context) {
            Intent(context, TutorialActivity::class.java)
                .also(context::startActivity)
        }
    }
}
