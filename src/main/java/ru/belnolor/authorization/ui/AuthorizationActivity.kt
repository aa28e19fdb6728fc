/*
 * Hosts the authorization flow by turning the start params carried in its Intent into a first
 * navigation step: onboarding or phone entry. Navigation runs through a router plugin whose path
 * dispatcher and router are resolved through Koin, next to a module built from this activity and
 * its navigation container id. A second plugin gets its SMS code retriever the same way. Start
 * params are handled in onFirstCreate, while the view model is initialized in every onCreate.
 * Window insets are requested again after creation and on each resume.
 */
package ru.belnolor.authorization.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.view.ViewGroup
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.authorization.R
import ru.belnolor.authorization.di.AuthorizationFeatureModule
import ru.belnolor.authorization.domain.code.sms_retriever.CodeRetrieverScreenPlugin
import ru.belnolor.authorization.domain.code.sms_retriever.SmsCodeRetrieverLifecycle
import ru.belnolor.authorization.domain.code.sms_retriever.provider.CodeRetrieverProvider
import ru.belnolor.authorization.navigation.AuthPath
import ru.belnolor.authorization.navigation.AuthorizationRouter
import ru.belnolor.authorization.presentation.AuthorizationRootViewModel
import ru.belnolor.authorization_api.navigation.AuthStartParams
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.navigation.Router
import ru.belnolor.core.navigation.observeStartParams
import ru.belnolor.core.navigation.putStartParams
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import ru.belnolor.util.android.plugins.ScreenPlugin

internal class AuthorizationActivity : DeliBaseActivity(
    layoutResId = R.layout.a_authorization
) {

    /**
     * Resolved with the AuthPath type qualifier, the same one createPathDispatcher uses, so both
     * can refer to one qualified binding.
     */
    private val coordinator: Coordinator<AuthPath> by inject(TypeQualifier(AuthPath::class))

    /**
     * Lazy delegates make the plugins getter return the same two plugin instances on every read,
     * even though it builds a new list each time.
     */
    private val routerScreenPlugin: RouterScreenPlugin<AuthPath> by lazy { createRouterScreenPlugin() }
    private val codeRetrieverScreenPlugin: CodeRetrieverScreenPlugin by lazy { createCodeRetrieverScreenPlugin() }

    val viewModel: AuthorizationRootViewModel by viewModel()

    /**
     * The module receives lambdas rather than values, so the activity and the container id are
     * read only when its definitions invoke them.
     */
    override val modules: List<Module> = listOf(
        AuthorizationFeatureModule.createModule(
            { this@AuthorizationActivity },
            { R.id.q_navigation_container },
        )
    )

    override val plugins: List<ScreenPlugin>
        get() = listOf(
            routerScreenPlugin,
            codeRetrieverScreenPlugin,

        )

    override fun onFirstCreate() {
        super.onFirstCreate()
        observeStartParams<AuthStartParams> { params ->
            openStartPath(params)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.onInit()
    }

    override fun onPostCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onPostCreate(savedInstanceState, persistentState)
        // The content view is looked up null-safely, and insets are requested only if it exists.
        findViewById<ViewGroup?>(android.R.id.content)?.also {
            ViewCompat.requestApplyInsets(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Insets are requested again on every resume, not only after creation.
        findViewById<ViewGroup?>(android.R.id.content)?.also {
            ViewCompat.requestApplyInsets(it)
        }
    }

    private fun openStartPath(params: AuthStartParams) {
        // The Phone flag is true only when no number was passed. For example, a null number gives
        // Phone(null, true), while a passed number gives Phone(number, false).
        val path = when (val startPath = params.startDestination) {
            is AuthStartParams.Destination.Onboarding -> AuthPath.Onboarding
            is AuthStartParams.Destination.Phone -> AuthPath.Phone(
                startPath.number,
                startPath.number == null
            )
        }
        coordinator.navigate(path)
    }

    private fun createRouterScreenPlugin(): RouterScreenPlugin<AuthPath> {
        // Both providers are lambdas, so the dispatcher and the router come from Koin only when
        // the plugin calls them.
        return RouterScreenPlugin(
            pathDispatcherProvider = { createPathDispatcher() },
            routerProvider = { createRouter() }
        )
    }

    private fun createPathDispatcher(): PathDispatcher<AuthPath> {
        // The qualifier must match the one used for the coordinator's binding type.
        return get<PathDispatcher<AuthPath>>(qualifier = TypeQualifier(AuthPath::class))
    }

    private fun createRouter(): Router<AuthPath> {
        return get<AuthorizationRouter>()
    }

    private fun createCodeRetrieverScreenPlugin(): CodeRetrieverScreenPlugin {
        return CodeRetrieverScreenPlugin { createSmsCodeRetriever() }
    }

    private fun createSmsCodeRetriever(): SmsCodeRetrieverLifecycle {
        // Each call resolves the provider from Koin and returns its retriever.
        return get<CodeRetrieverProvider>().retriever
    }

    companion object {
        fun start(context: Context, params: AuthStartParams) {
            // The params are stored in the Intent through putStartParams, for observeStartParams
            // to read, and the transition uses the zoom-in and zoom-out animations.
            context.startActivity(
                Intent(context, AuthorizationActivity::class.java).putStartParams(params),
                ActivityOptionsCompat
                    .makeCustomAnimation(context, R.anim.zoomin, R.anim.zoomout)
                    .toBundle()
            )
        }
    }
}
