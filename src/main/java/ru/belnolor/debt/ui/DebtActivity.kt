/*
 * Hosts the debt flow, which another screen opens through createIntent with a DebtStartParams. The
 * view model is created lazily by Koin, takes the extracted start params as a parameter and is
 * tied to the activity lifecycle. The Koin modules and the three plugins reach the base activity
 * through its overrides. onCreate wires loading state to the progress view and events to the
 * dialog or error plugin, and only then calls viewModel.onStart().
 */
package ru.belnolor.debt.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import di.DebtActivityModule
import dialogs.DialogPresets
import extensions.extractStartParams
import extensions.setVisible
import livedata.subscribe
import navigation.DebtNavigator
import navigation.DebtScreen
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.TypeQualifier
import routing.BundleFactory
import routing.ScreenRouter
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.components.view.DeliProgressView
import ru.belnolor.debt.R
import ru.belnolor.debt.presentation.DebtViewModel
import ru.belnolor.debt.presentation.data.DebtStartParams
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import screenplugin.ScreenPlugin
import viewstate.DebtEvent

class DebtActivity : DeliBaseActivity(R.layout.activity_debt) {

    private val errorPlugin by lazy {
        ErrorScreenPlugin { this }
    }

    private val dialogPlugin by lazy {
        // Dialogs are shown with the standard preset and cancelable set to false.
        DialogScreenPlugin({ this }, DialogPresets.Standard, cancelable = false)
    }

    private val routerPlugin by lazy {
        // The type qualifier selects the ScreenRouter bound for DebtScreen, and both lookups run
        // only when the plugin invokes its lambdas.
        RouterScreenPlugin<DebtScreen>(
            { get<ScreenRouter<DebtScreen>>(TypeQualifier(DebtScreen::class)) },
            { get<DebtNavigator>() }
        )
    }

    private val modules: List<Module> = listOf(DebtActivityModule.create { this })

    // The view model is also registered as an observer of the activity lifecycle
    private val viewModel: DebtViewModel by lazy {
        // Declaring the delegate inside the lazy block means the lifecycle observer is added once,
        // on first access.
        val model: DebtViewModel by viewModel {
            parametersOf(extractStartParams())
        }
        lifecycle.addObserver(model)
        model
    }

    override fun koinModules(): List<Module> = modules
    override fun screenPlugins(): List<ScreenPlugin> = listOf(errorPlugin, dialogPlugin, routerPlugin)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This first access to viewModel creates it and registers it on the lifecycle.
        viewModel.state.subscribe(this) { data ->
            findViewById<DeliProgressView>(R.id.progress)
                .setVisible(data.isLoading)
        }

        viewModel.events.subscribe(this) { event ->
            when (event) {
                is DebtEvent.ShowDialog -> dialogPlugin.show(event.content, event.tag)
                is DebtEvent.ShowError -> errorPlugin.show(event.error, event.tag)
            }
        }
        viewModel.onStart()
    }

    companion object {

        fun createIntent(context: Context, params: DebtStartParams): Intent {
            return Intent(context, DebtActivity::class.java).apply {
                putExtras(BundleFactory.create(params))
            }
        }
    }
}
