/*
 * Hosts the quiz dialog inside a full activity. The companion's start launches it with the start
 * params packed into the intent, and on first creation those params are read back and a
 * QuizDialogFragment is shown in the layout container. The Koin module receives lambdas that
 * return this activity and the container id. A lazily built router plugin gets its path dispatcher
 * and router from Koin. The back press override has an empty body, so pressing back here does
 * nothing.
 */
package ru.belnolor.quiz.ui

import android.content.Context
import android.content.Intent
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.FragmentActivity
import org.koin.android.ext.android.get
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.Router
import ru.belnolor.core.navigation.putParams
import ru.belnolor.core.navigation.withStartParams
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import ru.belnolor.quiz.R
import ru.belnolor.quiz.di.QuizFeatureModule
import ru.belnolor.quiz.navigation.QuizPath
import ru.belnolor.quiz.navigation.QuizRouter
import ru.belnolor.quiz.ui.dialogs.QuizDialogFragment
import ru.belnolor.quiz_api.navigation.QuizDialogStartParams
import ru.belnolor.util.android.extensions.showFragment

internal class QuizHostActivity : DeliBaseActivity(R.layout.a) {
    /**
     * Lambdas rather than values are passed, so the activity and container id are read only when
     * the module invokes them.
     */
    override val modules = listOf(
        QuizFeatureModule.createModule(
            { getFragmentActivity(this) },
            { getContainerId() }
        )
    )

    /**
     * Lazy, so the plugin and the Koin lookups behind it are created on first access; each read of
     * plugins wraps this same instance in a new list.
     */
    private val routerPlugin by lazy {
        createRouterPlugin()
    }

    override val plugins
        get() = listOf(routerPlugin)

    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    override fun onFirstCreate() {
        super.onFirstCreate()
        withStartParams<QuizDialogStartParams> { startParams ->
            showQuizDialog(startParams)
        }
    }

    companion object {

        fun start(
            context: Context,
            startParams: QuizDialogStartParams
        ) {
            val intent = Intent(context, QuizHostActivity::class.java)
            // Passing 0 for both the enter and exit animation resources asks for no transition
            // animation when the activity opens.
            context.startActivity(
                intent.putParams(startParams),
                ActivityOptionsCompat
                    .makeCustomAnimation(context, 0, 0)
                    .toBundle()
            )
        }

        private fun QuizHostActivity.showQuizDialog(
            startParams: QuizDialogStartParams
        ) {
            // Uses the same container id that the Koin module receives, so the dialog and any
            // routed screens share one container.
            supportFragmentManager.showFragment(
                getContainerId(),
                QuizDialogFragment.newInstance(startParams)
            )
        }

        private fun QuizHostActivity.createRouterPlugin(): RouterScreenPlugin<QuizPath> {
            return RouterScreenPlugin(
                { createPathDispatcher() },
                { createRouter() }
            )
        }

        private fun QuizHostActivity.createPathDispatcher(): PathDispatcher<QuizPath> {
            // The dispatcher must be registered in Koin under the QuizPath type qualifier, or this
            // lookup fails.
            return get<PathDispatcher<QuizPath>>(TypeQualifier(QuizPath::class))
        }

        private fun QuizHostActivity.createRouter(): Router<QuizPath> {
            // Resolved as the concrete QuizRouter and returned as Router<QuizPath>.
            return get<QuizRouter>()
        }

        private fun getFragmentActivity(activity: QuizHostActivity): FragmentActivity {
            return activity
        }

        private fun getContainerId(): Int {
            return R.id.v
        }
    }
}
