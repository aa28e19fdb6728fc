/*
 * Shows the fuels screen from a Koin-provided view model. State goes from uiState into
 * FuelsLayout, and user actions go back through onUiAction. One-shot commands from model.commands
 * either reach the host as an Exit action or open an error screen. The choice made on that error
 * screen is sent back to the model.
 */
package ru.belnolor.fuel_station.ui.fuels

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.compose.koinViewModel
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.components.plugins.rememberErrorScreenPlugin
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.deli_compose.ui.plugins.ScreenPluginEffect
import ru.belnolor.fuel_station.presentation.fuels.FuelsCommands
import ru.belnolor.fuel_station.presentation.fuels.FuelsUiAction
import ru.belnolor.fuel_station.presentation.fuels.FuelsViewModel
import ru.belnolor.fuel_station.ui.fuels.layout.FuelsLayout
import ru.belnolor.fuel_station.ui.fuels.layout.FuelsLayoutUiData

@Composable
fun FuelsScreen(
	onAction: (FuelsScreenAction) -> Unit,
	modifier: Modifier = Modifier,
	model: FuelsViewModel = koinViewModel(),
) {
	// Commands are collected before the layout is drawn, so an exit or error can take effect in
	// the same composition.
	FuelsViewCommandsEffect(
		onAction = onAction,
		model = model,
	)

	// Back is always intercepted and passed to the model, so the screen only closes when the model
	// emits Exit.
	BackHandler(true) { model.onUiAction(FuelsUiAction.Back) }

	// Reading the State's value here makes this composable recompose on each new uiState.
	val uiData = model.uiState.collectAsStateWithLifecycle().toLayoutUiData()

	FuelsLayout(
		data = uiData,
		onAction = model::onUiAction,
		modifier = modifier,
	)
}

@Composable
private fun FuelsViewCommandsEffect(
	onAction: (FuelsScreenAction) -> Unit,
	model: FuelsViewModel,
) {
	val errorPlugin = rememberErrorScreenPlugin()
	// The list is remembered so ScreenPluginEffect gets the same list on every recomposition.
	val plugins = remember { listOf(errorPlugin) }

	ScreenPluginEffect(plugins)

	// Each emitted command goes through handleCommands.
	ViewCommandsEffect(model.commands) { command ->
		handleCommands(onAction, errorPlugin, model, command)
	}
}

private fun handleCommands(
	onAction: (FuelsScreenAction) -> Unit,
	errorPlugin: ErrorScreenPlugin,
	model: FuelsViewModel,
	it: FuelsCommands,
) {
	// Exit is sent to the host; ShowError stays within this screen.
	when (it) {
		is FuelsCommands.Exit -> {
			onAction(FuelsScreenAction.Exit)
		}

		is FuelsCommands.ShowError -> {
			// The okClick value comes back unchanged inside ErrorClick, so the model decides what
			// happens next.
			errorPlugin.showError(
				it.error,
				onActionOkClick = { okClick ->
					model.onUiAction(FuelsUiAction.ErrorClick(okClick))
				},
			)
		}
	}
}

private fun State<FuelsLayoutUiData>.toLayoutUiData(): FuelsLayoutUiData {
	return this.value
}
