/*
 * Describes what the promo-code screen renders: an optional sheet header, lists of content items
 * and buttons, and a flag for whether data is loading.
 */
package ru.belnolor.account_subscriptions.presentation.info.promocode

import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.compose.buttons.ButtonUiData
import ru.belnolor.util.android.utils.recycler.UiData

data class PromoCodeSubscriptionsViewState(
    val sheetHeader: BottomSheetHeaderData?,
    val uiItems: List<UiData>,
    val buttonsUiData: List<ButtonUiData>,
    val isDataLoading: Boolean
)
