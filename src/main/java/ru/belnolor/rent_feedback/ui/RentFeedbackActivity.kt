/*
 * Hosts the rent feedback screen: it builds a view model through Koin with parameters read by
 * readParams, plugs dialog, router and error handling into the base activity, and turns the view
 * model's output into plugin calls. Ongoing state only switches the dialog plugin on or off.
 * One-off effects show a dialog, navigate through the dialog plugin or show an error. In onCreate,
 * both subscriptions are set up before viewModel.onStart runs.
 */
package ru.belnolor.rent_feedback.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle

import content.ContentState

import delegates.EmptyPlugin
import delegates.ItemClickPlugin

import rating.RatingPlugin
import adapter.PluginEntry
import plugins.PluginItem

import dialogs.DialogPresets

import observers.observeWith

import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.scope.emptyState
import org.koin.android.ext.android.getKoin
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.RouterScreenPlugin
import ru.belnolor.belnolor_core.ui.DeliBaseActivity
import ru.belnolor.rent_feedback.presentation.RentFeedbackViewModel

import feedback.RentFeedbackEffect

import navigation.Screen
import navigation.RouterKey
import navigation.MaskFormatWatcher
import routing.Navigator
import modules.ActivityHolder
import extras.readParams

class RentFeedbackActivity : DeliBaseActivity(ContentState) {

    /**
     * The module built from ActivityHolder.create is handed a lambda that returns this activity.
     */
    override val koinModules: List<Module> = listOf(ActivityHolder.create { this })

    private val viewModel: RentFeedbackViewModel by lazy {
        // Built on first access, which happens in onCreate or when dialogPlugin is first built.
        // The owner is this activity, the saved state starts empty and there is no qualifier.
        val model = getViewModel(
            qualifier = null,
            state = emptyState(),
            owner = { ViewModelOwner.from(this, this) },
            clazz = RentFeedbackViewModel::class,
            parameters = { parametersOf(readParams(this)) },
        )
        // the view model follows the activity lifecycle
        lifecycle.addObserver(model)
        model
    }

    /**
     * Building this plugin forces the view model to be created, because its item click and
     * last-sheet callbacks are method references on viewModel.
     */
    private val dialogPlugin by lazy {
        DialogScreenPlugin(
            { this },
            DialogPresets.DefaultPreset,
            listOf<PluginEntry>(
                RatingPlugin(),
                EmptyPlugin(),
                ItemClickPlugin(viewModel::onItemClicked),
            ),
            onLastSheetClosed = viewModel::onLastSheetClosed,
        )
    }

    private val errorPlugin by lazy {
        ErrorScreenPlugin(requireActivityProvider = { this })
    }

    /**
     * The navigator and router key are fetched from Koin inside lambdas, so they are resolved only
     * when the plugin calls them.
     */
    private val routerPlugin by lazy {
        RouterScreenPlugin<Screen>(
            navigator = { getKoin().get<Navigator<Screen>>(named<Screen>()) },
            routerHolder = { getKoin().get<RouterKey>() },
        )
    }

    /**
     * The getter builds a new list on each read, always ordered dialog, router, error.
     */
    override val plugins: List<PluginItem>
        get() = listOf(dialogPlugin, routerPlugin, errorPlugin)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The dialog plugin is disabled while the state reports isLoading and enabled otherwise.
        viewModel.state.observeWith(this) { state ->
            dialogPlugin.setEnabled(!state.isLoading)
        }
        viewModel.effects.observeWith(this) { effect ->
            when (effect) {
                is RentFeedbackEffect.ShowDialog -> {
                    dialogPlugin.showDialog(effect.title, effect.message)
                }
                is RentFeedbackEffect.Navigate -> {
                    // Navigation effects go to the dialog plugin, not to routerPlugin.
                    dialogPlugin.navigateTo(effect.destination)
                }
                is RentFeedbackEffect.ShowError -> {
                    errorPlugin.showError(effect.title, effect.message)
                }
            }
        }
        viewModel.onStart()
    }

    companion object {

        fun createIntent(context: Context, params: MaskFormatWatcher): Intent {
            // The params travel as the "params" extra.
            return Intent(context, RentFeedbackActivity::class.java)
                .putExtra("params", params)
        }
    }

}
