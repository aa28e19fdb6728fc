package ru.belnolor.rents_long.ui.common.booking_info

import androidx.compose.runtime.Immutable
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.design_system.compose.common.UiAction

/**
 * A tap on a booking info row that carries a server action.
 */
@Immutable
sealed interface BookingInfoUiAction : UiAction {

    data class ItemClick(val action: UiBlockAction) : BookingInfoUiAction
}
