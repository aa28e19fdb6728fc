/*
 * Hosts the logout screen: it hands its own Koin feature module and two screen plugins to the base
 * activity, subscribes to the view model's state and command streams, then calls onInit. State
 * only toggles the progress indicator, and each command is routed to the error plugin.
 */
package ru.belnolor.logout.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.core.navigation.PathDispatcher
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import ru.belnolor.logout.R
import ru.belnolor.logout.databinding.ActivityLogoutBinding
import ru.belnolor.logout.di.LogoutFeatureModule
import ru.belnolor.logout.navigation.LogoutPath
import ru.belnolor.logout.navigation.LogoutRouter
import ru.belnolor.logout.presentation.LogoutViewCommand
import ru.belnolor.logout.presentation.LogoutViewModel
import ru.belnolor.logout.presentation.LogoutViewState
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.plugins.ScreenPlugin

class LogoutActivity : DeliBaseActivity(R.layout.activity_logout) {

    private val viewBinding by viewBinding(ActivityLogoutBinding::bind)
    private val viewModel by viewModel<LogoutViewModel>()
    /**
     * Created on first use; the lambda gives the plugin this activity whenever it asks for it.
     */
    private val errorScreenPlugin by lazy { ErrorScreenPlugin { this } }
    /**
     * The providers are lambdas, so the qualified PathDispatcher and LogoutRouter are resolved
     * from Koin only when the plugin calls them, not when the plugin is built; the
     * named<LogoutPath>() qualifier must match the one used in the binding.
     */
    private val routerScreenPlugin by lazy {
        RouterScreenPlugin(
            pathDispatcherProvider = {
                get<PathDispatcher<LogoutPath>>(qualifier = named<LogoutPath>())
            },
            routerProvider = { get<LogoutRouter>() }
        )
    }
    /**
     * Built once per activity instance; modules returns this same list on every access.
     */
    private val featureModules: List<Module> = listOf(LogoutFeatureModule.createModule())

    override val plugins: List<ScreenPlugin>
        get() = listOf(
            errorScreenPlugin,
            routerScreenPlugin,
        )

    override val modules: List<Module> get() = featureModules

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observers are attached before onInit, so the screen is already subscribed when the view
        // model starts its work.
        viewModel.viewState.observeNotNull(this, ::renderState)
        viewModel.commandEvent.observeNotNull(this, ::handleCommand)

        viewModel.onInit()
    }

    private fun renderState(viewState: LogoutViewState) {
        viewBinding.progressView.setVisible(viewState.loading)
    }

    private fun handleCommand(viewCommand: LogoutViewCommand) {
        when (viewCommand) {
            is LogoutViewCommand.ShowError -> {
                errorScreenPlugin.showError(viewCommand.uiError, viewCommand.onActionClick)
            }
        }
    }

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, LogoutActivity::class.java)
        }
    }
}
