package ru.belnolor.account_subscriptions.ui.info.settings.layouts

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.launch

import ru.belnolor.account_subscriptions.presentation.info.settings.SubscriptionInfoSettingsScreenUiAction
import ru.belnolor.account_subscriptions.presentation.info.settings.data.SubscriptionInfoSettingsUiData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.compose.bottom_sheet.DeliSheetCompose

@Composable
internal fun SettingsScreenLayout(
    data: SubscriptionInfoSettingsUiData,
    visible: Boolean,
    onAction: (SubscriptionInfoSettingsScreenUiAction) -> Unit
) {
    // Skipping the partial state makes show() expand the sheet fully in one step.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Recomputed only when data changes. Loading and Error get a stub header, so the sheet keeps a
    // header before content arrives.
    val headerData = remember(data) {
        if (data is SubscriptionInfoSettingsUiData.Content) {
            data.headerData
        } else {
            BottomSheetHeaderData(BottomSheetHeaderText.Stub)
        }
    }

    DeliSheetCompose(
        sheetState = sheetState,
        addItems = { addSettingsItems(data, onAction) },
        onSwipeTop = { onAction.sendBackAction() },
        headerData = headerData
    )

    val scope = rememberCoroutineScope()
    // Keyed on visible, so the sheet is shown only when visible changes to true. False never hides
    // it, so hiding is left to whatever removes this composable.
    LaunchedEffect(visible) {
        if (visible) {
            // Launched in the composition scope rather than the effect's own scope, so the show
            // animation is not cancelled when visible changes and the effect restarts.
            scope.launch { sheetState.show() }
        }
    }
}

private fun ((SubscriptionInfoSettingsScreenUiAction) -> Unit).sendBackAction() {
    this(SubscriptionInfoSettingsScreenUiAction.Back)
}

private fun LazyListScope.addSettingsItems(
    data: SubscriptionInfoSettingsUiData,
    onAction: (SubscriptionInfoSettingsScreenUiAction) -> Unit
) {
    // The whole state is one list item, so Loading, Error and Content replace each other in place.
    item { SettingsItemContent(data, onAction) }
}

@Composable
private fun LazyItemScope.SettingsItemContent(
    data: SubscriptionInfoSettingsUiData,
    onAction: (SubscriptionInfoSettingsScreenUiAction) -> Unit
) {
    when (data) {
        SubscriptionInfoSettingsUiData.Loading -> LoadingScreenState()
        SubscriptionInfoSettingsUiData.Error -> ErrorScreenState()
        is SubscriptionInfoSettingsUiData.Content -> {
            ContentScreenState(
                data = data,
                modifier = Modifier.padding(horizontal = 20.dp),
                onAction = onAction
            )
        }
    }
}
