package ru.belnolor.account_subscriptions.presentation.info.activation

import ru.belnolor.design_system.compose.buttons.ButtonUiData
import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData

/**
 * Starts as Loading until a plan is mapped into Data, and returns to Loading on every reload.
 */
@Immutable
sealed interface SubscriptionPromoPlanUiData {

    data object Loading : SubscriptionPromoPlanUiData

    /**
     * Buttons in the plan's order; the sheet reports a tap by its index.
     */
    data class Data(
        val header: BottomSheetHeaderData,
        val buttons: List<ButtonUiData>,
    ) : SubscriptionPromoPlanUiData
}
