/*
 * Shows a modal bottom sheet whose header comes from the data's title and subtitle and whose
 * footer holds one full-width primary button. Pressing the button calls onActionClick, then hides
 * the sheet in a coroutine and calls onFailure when that hide job completes. The sheet state and
 * the coroutine scope belong to InfoBottomSheet and reach the footer only through the onAction
 * lambda.
 */
package ru.belnolor.rents_long.ui.common.bottom_sheet

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.compose.bottom_sheet.DeliSheetCompose
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.design_system.compose.buttons.applyDefaultButtonModifier
import ru.belnolor.design_system.compose.buttons.ButtonCompose
import ru.belnolor.design_system.compose.buttons.primary.PrimaryButtonUiData
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.common.asCallback
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.rents_long.ui.common.TapUiAction

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InfoBottomSheet(
    data: InfoBottomSheetUiData,
    onActionClick: () -> Unit,
    modifier: Modifier = Modifier,
    onFailure: () -> Unit = {},
) {
    // With skipPartiallyExpanded set to true the sheet has no half-open state, so hide goes
    // straight from expanded to hidden.
    val state = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Keyed on data.title and data.subTitle, so the header is rebuilt whenever either changes
    // while this sheet stays composed.
    val header = remember(data.title, data.subTitle) {
        BottomSheetHeaderData(
            title = BottomSheetHeaderText.Value(data.title.toComponentText()),
            subtitle = BottomSheetHeaderText.Value(data.subTitle.toComponentText())
        )
    }

    // The scope is tied to this composition, so leaving it cancels a running hide job, and
    // invokeOnCompletion still calls onFailure after a cancellation.
    val scope = rememberCoroutineScope()
    // Runs the action, then hides the sheet and notifies once hiding has finished
    val onAction: (UiAction) -> Unit = { _ ->
        onActionClick()
        scope.launch { state.hide() }.invokeOnCompletion { onFailure() }
    }
    DeliSheetCompose(
        state,
        modifier,
        {},
        onFailure,
        header = header,
        footer = {
            BottomSheetFooter(
                buttonText = data.buttonText,
                onAction = onAction,
            )
        },
    )
}

@Composable
private fun BottomSheetFooter(
    buttonText: String,
    onAction: (UiAction) -> Unit
) {
    // Keyed on buttonText only, because TapUiAction is fixed, so the button data is rebuilt only
    // when the label changes.
    val buttonData = remember(buttonText) {
        PrimaryButtonUiData.Big(
            textConfiguration = ButtonUiData.TextConfiguration(buttonText),
            uiAction = TapUiAction
        )
    }
    Row(
        modifier = Modifier.padding(20.dp),
    ) {
        ButtonCompose(
            data = buttonData,
            modifier = Modifier.fillMaxWidth().applyDefaultButtonModifier(buttonData),
            onClick = buttonData.uiAction.asCallback(onAction)
        )
    }
}
