/*
 * Hosts the rating details screen: it builds its own launch intent, shows RatingFragment with the
 * start parameters, and supplies the rating feature module and a router plugin. The router plugin
 * gets its PathDispatcher and Router through factory functions that look them up in the activity's
 * Koin scope. The dispatcher is the one bound under the RatingPath type qualifier.
 */
package ru.belnolor.rating.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import org.koin.android.ext.android.getKoinScope
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.Router
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.core.navigation.toBundle
import ru.belnolor.core.navigation.withStartParams
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import ru.belnolor.rating.R
import ru.belnolor.rating.di.RatingFeatureModule
import ru.belnolor.rating.navigation.RatingRouter
import ru.belnolor.rating.navigation.params.OldRatingStartParams
import ru.belnolor.rating.navigation.path.RatingPath
import ru.belnolor.rating.ui.details.RatingFragment
import ru.belnolor.util.android.extensions.showFragment

class RatingHostActivity : DeliBaseActivity(R.layout.b) {

    companion object {
        /**
         * Attaches params through putStartParams. setupUi later reads start params through
         * withStartParams and passes them to the fragment as a bundle.
         */
        fun createIntent(context: Context, params: OldRatingStartParams): Intent {
            return Intent(context, RatingHostActivity::class.java)
                .putStartParams(params)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }
    }

    /**
     * Created lazily on first access. Its factories only reference the Koin lookups below, and the
     * plugin invokes them, not this activity.
     */
    private val routerPlugin by lazy { createRouterPlugin() }

    /**
     * The module lambda returns this activity, which gives the feature module a way to obtain it.
     */
    private val plugins = listOf(
        RatingFeatureModule.instance.createModule { asActivity() }
    )

    override fun featureModules() = plugins

    override fun screenPlugins() = listOf(routerPlugin)

    override fun setupUi() {
        super.setupUi()
        withStartParams { tripParams ->
            openRatingFragment(tripParams)
        }
    }

    private fun openRatingFragment(params: OldRatingStartParams) {
        supportFragmentManager.showFragment(
            containerViewId = R.id.Q,
            fragmentClass = RatingFragment::class,
            arguments = params.toBundle()
        )
    }

    private fun createRouterPlugin() = RouterScreenPlugin(
        pathDispatcherFactory = ::createPathDispatcher,
        routerFactory = ::createRouter
    )

    private fun createPathDispatcher(): PathDispatcher {
        // The type qualifier selects the PathDispatcher registered for RatingPath rather than any
        // other dispatcher binding in the scope.
        val requriedQualifier = TypeQualifier(RatingPath::class)
        return getKoinScope().get<PathDispatcher>(requriedQualifier)
    }

    private fun createRouter(): Router {
        return getKoinScope().get<RatingRouter>()
    }

    private fun asActivity(): Activity = this
}
