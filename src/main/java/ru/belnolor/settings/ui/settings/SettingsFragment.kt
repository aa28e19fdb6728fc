/*
 * Hosts the Compose settings screen and turns the view model's one-off commands into UI effects.
 * Each SettingsViewCommand is sent to one of three screen plugins (error, dialog, permissions) or
 * to the activity's back dispatcher. Permission results travel the other way, from the permissions
 * plugin into the view model. The view model and plugins are created lazily on first use, and the
 * companion's factory extensions build the plugins around lambdas that read the fragment's state
 * when they run.
 */
package ru.belnolor.settings.ui.settings

import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.DialogScreenPlugin
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.core.viewmodel.extensions.observeNotNull
import ru.belnolor.deli_compose.BaseComposeFragment
import ru.belnolor.settings.presentation.settings.SettingsViewCommand
import ru.belnolor.settings.presentation.settings.SettingsViewModel
import ru.belnolor.util.android.data.permission.PermissionData
import ru.belnolor.util.android.plugins.SinglePermissionResult
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.android.plugins.PermissionsScreenPlugin
import ru.belnolor.util.android.plugins.ScreenPlugin

class SettingsFragment : BaseComposeFragment() {

    // The view model is registered as an observer of the fragment lifecycle
    private val viewModel: SettingsViewModel by lazy {
        // viewModel<SettingsViewModel>() yields a Lazy, so reading .value inside this outer lazy
        // resolves it once and adds the observer only on that first access.
        viewModel<SettingsViewModel>().value.also { lifecycle.addObserver(it) }
    }

    private val permissionsPlugin: PermissionsScreenPlugin by lazy {
        createPermissionsPlugin()
    }
    private val dialogPlugin: DialogScreenPlugin by lazy {
        createDialogPlugin()
    }
    private val errorPlugin: ErrorScreenPlugin by lazy {
        createErrorPlugin()
    }

    /**
     * Builds a new list on each read, but the entries are the same lazy instances, so reading it
     * creates all three plugins.
     */
    override val plugins: List<ScreenPlugin>
        get() = listOf(
            dialogPlugin,
            errorPlugin,
            permissionsPlugin
        )

    override fun onViewRestore() {
        super.onViewRestore()
        // The subscription is bound to viewLifecycleOwner, not the fragment itself, and is set up
        // again each time the view is restored.
        viewModel.commands.observeNotNull(viewLifecycleOwner, ::handleViewCommand)
    }

    @Composable
    override fun renderContent() {
        SettingsScreen(viewModel)
    }

    private fun handleViewCommand(command: SettingsViewCommand) {
        when (command) {
            is SettingsViewCommand.ShowError ->
                errorPlugin.showError(command.uiError, onActionClick = { id -> command.onActionClick(id) })
            is SettingsViewCommand.ShowDialog ->
                dialogPlugin.showItems(command.uiData.filterIsInstance<UiData>(), clickAction = { data -> command.onClickAction(data) })
            is SettingsViewCommand.RequestPermission ->
                permissionsPlugin.requestPermission(command.permission)
            is SettingsViewCommand.Back ->
                activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    companion object {

        fun createFragment(): Fragment = SettingsFragment()

        private fun SettingsFragment.createDialogPlugin(): DialogScreenPlugin {
            return DialogScreenPlugin(
                { context },
                DialogStyle.Modal,
                cancelable = false
            )
        }

        private fun SettingsFragment.createErrorPlugin(): ErrorScreenPlugin {
            return ErrorScreenPlugin(contextProvider = { context })
        }

        private fun SettingsFragment.createPermissionsPlugin(
        ): PermissionsScreenPlugin {
            return PermissionsScreenPlugin(
                resultCaller = { this },
                permissionResult = SinglePermissionResult { data: PermissionData -> viewModel.onPermissionResult(data) },
            )
        }
    }
}
