/*
 * Shows one booking's details: a view model built with the order id exposes a state flow and a
 * stream of one-off commands. The screen draws the current state and sends user actions back to
 * the view model. Commands become navigation callbacks for the caller or set a remembered
 * bottom-sheet type that the layout reads. The system back press leads to the same Back
 * navigation.
 */
package ru.belnolor.rents_long.ui.mybookingsdetails

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.deli_compose.ui.error.ErrorScreenState
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.rents_long.presentation.mybookingsdetails.DetailsCommands
import ru.belnolor.rents_long.presentation.mybookingsdetails.DetailsScreenAction
import ru.belnolor.rents_long.presentation.mybookingsdetails.DetailsUiAction
import ru.belnolor.rents_long.presentation.mybookingsdetails.DetailsViewModel
import ru.belnolor.rents_long.presentation.mybookingsdetails.data.DetailsUiData

@Composable
fun DetailsScreen(
  orderId: String,
  onNavigationAction: (DetailsScreenAction) -> Unit,
  viewModel: DetailsViewModel = koinViewModel { parametersOf(orderId) },
) {
  // The state is collected only while the lifecycle is at least STARTED, and the screen recomposes
  // on each new value.
  val uiDataState by viewModel.state.collectAsStateWithLifecycle()
  // A null value means no sheet is shown. The holder itself is passed down rather than its value,
  // so the content can change it.
  val bottomSheet = remember { mutableStateOf<DetailsCommands.BottomSheet.Type?>(null) }

  ViewCommandsEffect(
    viewCommands = viewModel.effects,
    onCommand = { command ->
      when (command) {
        // A view-model Back command and a system back press both end in the same
        // DetailsScreenAction.Back.
        DetailsCommands.Back -> onNavigationAction(DetailsScreenAction.Back)
        is DetailsCommands.OpenFeedback -> onNavigationAction(DetailsScreenAction.OpenFeedback(command.params))
        is DetailsCommands.OpenChat -> onNavigationAction(DetailsScreenAction.OpenChat)
        is DetailsCommands.BottomSheet -> bottomSheet.value = command.type
      }
    },
  )

  DetailsLayout(
    detailsUiData = uiDataState,
    bottomSheetState = bottomSheet,
    onUiAction = viewModel::onUiAction,
  )

  // Because it is always enabled, a back press goes straight to the caller and bypasses the view
  // model.
  BackHandler(enabled = true) { onNavigationAction.invoke(DetailsScreenAction.Back) }
}

@Composable
private fun DetailsLayout(
  detailsUiData: DetailsUiData,
  bottomSheetState: MutableState<DetailsCommands.BottomSheet.Type?>,
  onUiAction: (UiAction) -> Unit,
) {
  Column(
    modifier = Modifier
      .fillMaxSize()
      .background(AppTheme.color.background),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // In the Error branch, retry sends OnTryAgainClick and the primary action sends OnBackClick,
    // both to the view model.
    when (detailsUiData) {
      DetailsUiData.Loading -> DetailsLoadingContent(onBackClick = onUiAction)
      is DetailsUiData.Error -> ErrorScreenState(
        data = detailsUiData.errorStateUiData,
        onRetryClick = { onUiAction(DetailsUiAction.OnTryAgainClick) },
        modifier = Modifier.systemBarsPadding(),
        primaryAction = { onUiAction(DetailsUiAction.OnBackClick) },
      )
      is DetailsUiData.Content -> detailsContent(detailsUiData, bottomSheetState, onUiAction)
    }
  }
}
