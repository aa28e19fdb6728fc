/*
 * Hosts the onboarding flow. It provides the onboarding Koin module, attaches a router plugin and
 * places the onboarding fragment, passing on the logout flag from the launching intent. The
 * companion builds that intent and the enter and exit animation options.
 */
package ru.belnolor.onboarding.ui

import android.content.Context
import android.content.Intent
import androidx.core.app.ActivityOptionsCompat
import mo0.R
import n91.smartReplace
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named
import po0.OnboardingModule
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import s60.Navigator
import t60.Plugin
import to0.OnboardingRoute
import to0.OnboardingRouter
import uo0.OnboardingParams
import wo0.OnboardingFragment

class OnboardingHostActivity : DeliBaseActivity(R.layout.activity_onboarding_host) {

    /**
     * The lambdas fetch the navigator, under the OnboardingRoute name qualifier, and the router
     * from Koin's root scope only when the plugin calls them, not when this property is created.
     */
    private val routerPlugin by lazy {
        RouterScreenPlugin(
            { getKoin().scopeRegistry.rootScope.get<Navigator<OnboardingRoute>>(named<OnboardingRoute>()) },
            { getKoin().scopeRegistry.rootScope.get<OnboardingRouter>() }
        )
    }

    /**
     * The module is given a lambda that returns this activity, not the activity itself.
     */
    private val modules = listOf(OnboardingModule.create { this })

    override fun koinModules() = modules

    override fun plugins(): List<Plugin> = listOf(routerPlugin)

    override fun setupViews() {
        super.setupViews()
        // The key and the false default must match createIntent. An intent without the extra means
        // no logout.
        val params = OnboardingParams(intent.getBooleanExtra("extra_logout", false))
        val fragment = OnboardingFragment.newInstance(params)
        supportFragmentManager.smartReplace(R.id.onboarding_container, fragment)
    }

    companion object Launcher {
        fun createIntent(
            context: Context,
            logout: Boolean,
        ) =
            Intent(context, OnboardingHostActivity::class.java)
                .putExtra("extra_logout", logout)

        /**
         * Builds an options bundle that carries the onboarding enter and exit animations.
         */
        fun getTransitionOptions(context: Context) =
            ActivityOptionsCompat
                .makeCustomAnimation(
                    context,
                    R.anim.onboarding_enter, R.anim.onboarding_exit
                )
                .toBundle()
    }
}
