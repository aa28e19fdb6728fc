/*
 * Renders the subscription-settings bottom sheet. SettingsScreenLayout gives DeliSheetCompose a
 * sheet state, a header and a list builder. addSettingsItems puts in one item that chooses
 * loading, error or content UI from the data. Dismissing sends the Back action through onAction,
 * and the sheet opens when visible becomes true.
 */
package ru.belnolor.account_subscriptions.ui.info.settings.layouts

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ExperimentalMaterial3Api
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
import ru.belnolor.design_system.compose.common.UiAction

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SettingsScreenLayout(
    data: SubscriptionInfoSettingsUiData,
    visible: Boolean,
    onAction: (UiAction) -> Unit
) {
    // Skipping the partial state makes show() expand the sheet fully in one step.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Recomputed only when data changes. Loading and Error get a stub header, so the sheet has a
    // header before content arrives.
    val headerData = remember(data) {
        if (data is SubscriptionInfoSettingsUiData.Content) {
            data.headerData
        } else {
            BottomSheetHeaderData(BottomSheetHeaderText.Stub)
        }
    }

    DeliSheetCompose(
        state = sheetState,
        populateList = { addSettingsItems(data, onAction) },
        onDismiss = { onAction.sendBackAction() },
        header = headerData
    )

    val scope = rememberCoroutineScope()
    // Reruns each time visible changes. Only true opens the sheet, and false does nothing here.
    LaunchedEffect(visible) {
        if (visible) {
            scope.launch { sheetState.show() }
        }
    }
}

/**
 * Lets callers write onAction.sendBackAction() instead of building the Back action inline.
 */
private fun ((UiAction) -> Unit).sendBackAction() {
    this(SubscriptionInfoSettingsScreenUiAction.Back)
}

private fun LazyListScope.addSettingsItems(
    data: SubscriptionInfoSettingsUiData,
    onAction: (UiAction) -> Unit
) {
    // The whole settings state goes into one lazy item, not one item per setting.
    item { SettingsItemContent(data, onAction) }
}

@Composable
private fun LazyItemScope.SettingsItemContent(
    data: SubscriptionInfoSettingsUiData,
    onAction: (UiAction) -> Unit
) {
    // Covers all three data states. Only Content gets 20 dp horizontal padding.
    when (data) {
        SubscriptionInfoSettingsUiData.Loading -> LoadingScreenState()
        SubscriptionInfoSettingsUiData.Error -> ErrorScreenState()
        is SubscriptionInfoSettingsUiData.Content -> {
            ContentScreenState(
                content = data,
                modifier = Modifier.padding(horizontal = 20.dp),
                onUiAction = onAction
            )
        }
    }
}
