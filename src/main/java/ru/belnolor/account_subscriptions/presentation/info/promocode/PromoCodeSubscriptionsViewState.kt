package ru.belnolor.account_subscriptions.presentation.info.promocode

import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData

/**
 * Render-ready state; sheetHeader is nullable so the header can be absent.
 */
data class PromoCodeSubscriptionsViewState(
    val sheetHeader: BottomSheetHeaderData?,
    val uiItems: List<UiItem>,
    val buttonsUiData: List<ButtonUiData>,
    val isDataLoading: Boolean
)
