/*
 * Hosts the FAQ flow in a Compose activity. The launch intent's FaqStartParam becomes a FaqNavPath
 * that is handed to FaqNavGraph together with a navigation handler. A later intent sent to the
 * running activity is mapped the same way and passed to that handler's navigate. The handler is
 * created once inside composition and finishes the activity when the flow closes.
 */
package ru.belnolor.faq.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import androidx.navigation.compose.rememberNavController
import org.koin.core.module.Module
import ru.belnolor.core.navigation.getParams
import ru.belnolor.core.navigation.putParams
import ru.belnolor.deli_compose.presentation.toast_notification.ToastHandler
import ru.belnolor.belnolor_core.ui.DeliComposeBaseActivity
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.faq.R
import ru.belnolor.faq.di.FaqFeatureModule
import ru.belnolor.faq.navigation.FaqNavGraph
import ru.belnolor.faq.navigation.FaqNavPath
import ru.belnolor.faq.navigation.FaqNavigationHandler
import ru.belnolor.faq.navigation.FaqStartParam

internal class FaqActivity : DeliComposeBaseActivity() {

    /**
     * Stays null until setContent first composes, so an intent that arrives before then is ignored
     * by the safe call in onNewIntent.
     */
    private var navigationHandler: FaqNavigationHandler? = null

    /**
     * The lambdas defer reading this and R.id.a until the module invokes them, after construction.
     */
    private val featureModules: List<Module> = listOf(
        FaqFeatureModule.createModule(
            parent = { this },
            containerId = { R.id.a }
        )
    )

    override val modules: List<Module>
        get() = featureModules

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val faqNavPath = intentToNavPath(intent)

        setContent {
            AppTheme {
                val navController = rememberNavController()
                val navigationHandler = remember {
                    FaqNavigationHandler(navController = navController, onCloseFlow = { finish() })
                }
                // The remembered handler is copied into the field so onNewIntent, which runs
                // outside composition, can reach it.
                this@FaqActivity.navigationHandler = navigationHandler

                FaqNavGraph(faqNavPath, navigationHandler)

                ToastHandler()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        navigationHandler?.navigate(intentToNavPath(intent))
    }

    private fun intentToNavPath(intent: Intent): FaqNavPath {
        return intent.getParams<FaqStartParam>().toNavPath()
    }

    /**
     * An Article start keeps its id for the article route; a Faq start always opens the category
     * list.
     */
    private fun FaqStartParam.toNavPath(): FaqNavPath = when (this) {
        is FaqStartParam.Article -> FaqNavPath.Article(id)
        is FaqStartParam.Faq -> FaqNavPath.Categories
    }

    companion object {

        /**
         * Builds the launch intent; intentToNavPath later reads these params back with getParams.
         */
        fun createIntent(
            context: Context,
            params: FaqStartParam
        ): Intent {
            return Intent(context, FaqActivity::class.java).also { intent ->
                intent.putParams(params)
            }
        }
    }
}
