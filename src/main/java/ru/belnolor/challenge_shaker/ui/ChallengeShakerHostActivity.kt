/*
 * Hosts the challenge shaker flow in one activity. It supplies a Koin feature module bound to this
 * activity and its fragment container, and installs a router plugin. In onFirstCreate it puts the
 * prizes screen into that container. createIntent builds the explicit intent that opens it.
 */
package ru.belnolor.challenge_shaker.ui

import android.content.Context
import android.content.Intent
import org.koin.android.ext.android.get
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.challenge_shaker.R
import ru.belnolor.challenge_shaker.di.ChallengeShakerPrizesFeatureModule
import ru.belnolor.challenge_shaker.navigation.ChallengeShakerPath
import ru.belnolor.challenge_shaker.navigation.ChallengeShakerRouter
import ru.belnolor.challenge_shaker.ui.prizes.ShakerPrizesFragment
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import ru.belnolor.util.android.extensions.replaceFragment
import ru.belnolor.util.android.plugins.ScreenPlugin

internal class ChallengeShakerHostActivity : DeliBaseActivity(R.layout.activity_challenge_shaker_host) {

    /**
     * Both arguments are lambdas, so the path dispatcher (qualified by the ChallengeShakerPath
     * type) and the router are looked up in Koin only when the plugin calls them, not when the
     * activity is built.
     */
    private val routerPlugin by lazy {
        RouterScreenPlugin(
            { get<PathDispatcher<ChallengeShakerPath>>(TypeQualifier(ChallengeShakerPath::class)) },
            { get<ChallengeShakerRouter>() }
        )
    }

    /**
     * The activity and container id are passed as lambdas rather than values. The list is built
     * once per activity instance and returned by modules.
     */
    private val featureModules = listOf(
        ChallengeShakerPrizesFeatureModule.createModule(
            { this },
            { R.id.fragment_container }
        )
    )

    override val modules: List<Module>
        get() = featureModules

    /**
     * Each read makes a new list, but it always holds the same lazily created plugin.
     */
    override val plugins: List<ScreenPlugin>
        get() = listOf(routerPlugin)

    override fun onFirstCreate() {
        super.onFirstCreate()
        // Replacing into the container makes the prizes fragment the container's sole content.
        supportFragmentManager.replaceFragment(
            R.id.fragment_container,
            ShakerPrizesFragment.newInstance()
        )
    }

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, ChallengeShakerHostActivity::class.java)
        }
    }
}
