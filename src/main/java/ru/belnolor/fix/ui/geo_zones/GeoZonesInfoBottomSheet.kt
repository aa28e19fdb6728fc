/*
 * Shows geo zone information in a modal bottom sheet driven by a view model's UI state: real
 * content, a shimmering placeholder while loading, or plain placeholders on error. The main
 * composable collects the state with lifecycle awareness, derives the sheet header from it and
 * hands a lazy-list builder to DeliSheetCompose. One-off commands from the view model arrive
 * through ViewCommandsEffect: errors open a sheet-styled error screen whose clicks and dismissals
 * go back to the model as actions, and Back closes the sheet. Every UI action from the content
 * hides the sheet first and calls onDismiss only once that hide coroutine finishes.
 */
package ru.belnolor.fix.ui.geo_zones

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlinx.coroutines.launch

import org.koin.compose.viewmodel.koinViewModel

import ru.belnolor.components.compose.StubBox
import ru.belnolor.components.compose.applyDefaultStubModifier
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.plugins.ErrorScreenPlugin
import ru.belnolor.deli_compose.ui.common.ViewCommandsEffect
import ru.belnolor.deli_compose.ui.stub.ShineLoaderViewCompose
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.compose.bottom_sheet.DeliSheetCompose
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.fix.presentation.geo_zones.GeoZonesInfoCommands
import ru.belnolor.fix.presentation.geo_zones.GeoZonesInfoScreenUiAction
import ru.belnolor.fix.presentation.geo_zones.GeoZonesInfoViewModel
import ru.belnolor.fix.presentation.geo_zones.data.GeoZonesInfoUiData
import ru.belnolor.fix.ui.geo_zones.layouts.ContentScreenState

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun GeoZonesInfoBottomSheet(
    onDismiss: () -> Unit = {},
    model: GeoZonesInfoViewModel = koinViewModel(),
) {
    val data by model.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Remembered with no keys, so one plugin instance lives across recompositions, and its context
    // provider returns the context captured in the first composition.
    val plugin = remember {
        ErrorScreenPlugin(
            style = DialogStyle.Sheet,
            contextProvider = { context },
        )
    }
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The action argument is ignored, so any action from the content closes the sheet.
    // invokeOnCompletion runs onDismiss after hide() completes or its job is cancelled, so the
    // caller drops the sheet only after the animation. The keys rebuild the lambda when the scope,
    // sheet state or callback changes.
    val localOnAction = remember(scope, sheetState, onDismiss) {
        { action: UiAction ->
            scope.launch { sheetState.hide() }.invokeOnCompletion { onDismiss() }
            // An explicit Unit keeps the lambda typed as (UiAction) -> Unit instead of returning
            // the handle from invokeOnCompletion.
            Unit
        }
    }
    ViewCommandsEffect(
        viewCommands = model.commands,
        onCommand = remember(localOnAction, plugin, model) {
            {
                when (it) {
                    is GeoZonesInfoCommands.ShowError -> plugin.showError(
                        uiError = it.error,
                        onActionOkClick = { ok -> model.onAction(GeoZonesInfoScreenUiAction.ErrorClick(ok)) },
                        dismissAction = { data -> model.onAction(GeoZonesInfoScreenUiAction.ErrorDismiss(data)) },
                    )
                    // Back goes through the same hide-then-dismiss path by sending Close.
                    GeoZonesInfoCommands.Back -> localOnAction(CommonUiActions.Close)
                }
            }
        },
    )

    // Recomputed only when the state changes.
    val headerData = rememberBottomSheetHeaderUiData(data)
    // The list builder is remembered on data and localOnAction, so the sheet gets the same lambda
    // until one of them changes.
    DeliSheetCompose(
        state = sheetState,
        header = headerData,
        populateList = remember(data, localOnAction) {
            { bottomSheetContent(data, localOnAction) }
        },
        onDismiss = onDismiss,
    )
}

/**
 * The whole state renders as one lazy list item, whichever branch is chosen.
 */
private fun LazyListScope.bottomSheetContent(
    data: GeoZonesInfoUiData,
    onAction: (UiAction) -> Unit,
) = item {
    when (data) {
        is GeoZonesInfoUiData.Content -> ContentScreenState(
            content = data,
            modifier = Modifier.padding(horizontal = 20.dp),
            onAction = onAction,
        )
        GeoZonesInfoUiData.Loading -> Loading()
        // The error state shows the placeholder stubs
        GeoZonesInfoUiData.Error -> Stubs()
    }
}

@Composable
private fun rememberBottomSheetHeaderUiData(data: GeoZonesInfoUiData) = remember(data) {
    // Any state other than Content gets a header whose title and subtitle are both stubs, so the
    // header follows the placeholder body.
    if (data is GeoZonesInfoUiData.Content) {
        return@remember data.headerData
    }
    BottomSheetHeaderData(
        title = BottomSheetHeaderText.Stub,
        subtitle = BottomSheetHeaderText.Stub,
    )
}

@Composable
private fun Loading() = ShineLoaderViewCompose {
    Stubs()
}

@Composable
private fun Stubs() {
    // This 20dp horizontal padding matches the padding given to the content, so the placeholders
    // line up with the real layout.
    val defaultStubModifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 20.dp)

    Column(modifier = defaultStubModifier) {
        // Five 44dp rows, each followed by an 8dp gap, take 5 × (44 + 8) = 260dp. Adding 86 + 8 +
        // 160 + 20 + 64 below them gives 598dp in all.
        repeat(5) {
            StubBox(
                modifier = applyDefaultStubModifier(Modifier.height(44.dp).fillMaxWidth()),
            )
            Spacer(modifier = Modifier.height(8.dp))
        }

        StubBox(
            modifier = applyDefaultStubModifier(Modifier.fillMaxWidth().height(86.dp)),
        )

        Spacer(modifier = Modifier.height(8.dp))

        StubBox(
            modifier = applyDefaultStubModifier(Modifier.fillMaxWidth().height(160.dp)),
        )

        Spacer(modifier = Modifier.height(20.dp))

        StubBox(
            modifier = applyDefaultStubModifier(Modifier.fillMaxWidth().height(64.dp)),
        )
    }
}

@Preview
@Composable
internal fun StubsPreview() {
    // Previews the stubs without the shine wrapper, as the error state shows them.
    Stubs()
}
