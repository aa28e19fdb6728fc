/*
 * Shows the bonus toggle widget, driven by a view model that Koin supplies. The widget registers
 * its own Koin module, then resolves the view model against the current ViewModelStoreOwner and
 * Koin scope. It collects the view model's state for the layout and sends layout actions back to
 * the view model. One-shot commands from the event flow open error sheets through a remembered
 * plugin. The module is registered before the view model is looked up, so any definitions that
 * module supplies are available to that lookup.
 */
package ru.belnolor.cars.ui.view.map_overlay.compose.bonus.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.currentKoinScope
import org.koin.compose.module.rememberKoinModules
import org.koin.core.module.Module
import ru.belnolor.cars.di.dependencies.BonusToggleWidgetModule
import ru.belnolor.cars.presentation.bonus_widget.BonusToggleWidgetCommands
import ru.belnolor.cars.presentation.bonus_widget.BonusToggleWidgetViewModel
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect

@Composable
internal fun BonusToggleWidget(modifier: Modifier = Modifier) {
    // The widget's Koin module is loaded once per composition, not on every recomposition.
    rememberKoinModules { getKoinModules() }

    val context = LocalContext.current
    // Remembered so the same plugin instance survives recompositions; it reads the context through
    // a lambda rather than holding it directly.
    val errorPlugin = remember { ErrorScreenPlugin(style = DialogStyle.Sheet, contextProvider = { context }) }

    // Throws at once when nothing provides an owner, rather than resolving the view model without
    // a store to keep it in.
    val navBackStackEntryViewModelStoreOwner: ViewModelStoreOwner =
        LocalViewModelStoreOwner.current ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")

    // The view model is resolved in this composition's Koin scope, not in a fixed global one.
    val navBackStackEntryKoinScope = currentKoinScope()

    val viewModel = koinViewModel<BonusToggleWidgetViewModel>(
        viewModelStoreOwner = navBackStackEntryViewModelStoreOwner,
        scope = navBackStackEntryKoinScope,
    )

    // Collection pauses while the lifecycle is below STARTED, the default minimum state, so the
    // layout only gets updates while visible.
    val uiData by viewModel.stateFlow.collectAsStateWithLifecycle()
    // Each ShowError command is shown through the plugin, with its OK and dismiss callbacks passed
    // on unchanged.
    ViewCommandsEffect(viewCommands = viewModel.eventFlow) { commands ->
        when (commands) {
            is BonusToggleWidgetCommands.ShowError -> errorPlugin.showError(
                commands.uiError,
                onActionOkClick = commands.onActionOkClick,
                dismissAction = commands.dismissAction,
            )
        }
    }

    // The layout reports user actions through onUiAction, so it holds no view model reference
    // itself.
    BonusToggleWidgetLayout(uiData, viewModel::onUiAction, modifier)
}

private fun getKoinModules(): List<Module> = listOf(BonusToggleWidgetModule.createBonusToggleWidgetModule())
