/*
 * Shows the feature toggle screen as a full-height sheet and turns view model commands into
 * on-screen effects. The view model is fetched lazily and, on its first access, added as a
 * lifecycle observer. Once the view is restored, its commands are observed and passed to
 * handleCommand, which either shows a titled dialog through the plugin or restarts the app. The
 * same lazily created plugin is returned from createExtraBehaviors.
 */
package ru.belnolor.feature_toggle.ui

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.sheets.single_sheet.SingleSheetFragment
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.belnolor_core.ui.DeliSheetFragment
import ru.belnolor.feature_toggle.di.FeatureToggleFeatureModule
import ru.belnolor.feature_toggle.presentation.FeatureToggleViewCommand
import ru.belnolor.feature_toggle.presentation.FeatureToggleViewModel
import ru.belnolor.util.android.extensions.restartApp

internal class FeatureToggleFragment : DeliSheetFragment(SingleSheetFragment.HeightMode.Full) {

    // Resolved through Koin and registered as an observer of the fragment lifecycle
    override val viewModel: FeatureToggleViewModel by lazy {
        val model: FeatureToggleViewModel by viewModel()
        // Because this runs inside the lazy block, the observer is added once, on the first read
        // of viewModel, not on every access.
        lifecycle.addObserver(model)
        model
    }

    private val plugin: DialogScreenPlugin by lazy { createPlugin(this) }

    override fun onViewRestore() {
        super.onViewRestore()
        // Observing with viewLifecycleOwner ties the subscription to the view, so a recreated view
        // subscribes again rather than keeping a stale observer.
        viewModel.commands.observeNotNull(viewLifecycleOwner) { command ->
            handleCommand(this, command)
        }
    }

    override fun createExtraBehaviors() = listOf(plugin)

    override val modules by lazy { listOf(FeatureToggleFeatureModule.createModule()) }

    /**
     * The context is passed as a lambda, so it is read each time the plugin needs it, not captured
     * when the plugin is built.
     */
    private fun createPlugin(fragment: FeatureToggleFragment): DialogScreenPlugin {
        return DialogScreenPlugin(
                { fragment.context },
                DialogStyle.Titled,
        )
    }

    private fun handleCommand(fragment: FeatureToggleFragment, command: FeatureToggleViewCommand) {
        // When the fragment is detached, context is null and an AppRestart command does nothing.
        when (command) {
            is FeatureToggleViewCommand.ShowDialog -> {
                fragment.plugin.showTitledDialog(command.data, command.clickAction)
            }
            is FeatureToggleViewCommand.AppRestart -> fragment.context?.restartApp()
        }
    }

    companion object {
        fun newInstance(): Fragment = FeatureToggleFragment()
    }
}
