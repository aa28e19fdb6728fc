/*
 * One-shot commands from the view model that tell the sheet to close, show an error, or show
 * loading.
 */
package ru.belnolor.rents_long.ui.bookings.promo.bottom_sheet

import androidx.compose.runtime.Immutable

@Immutable
sealed interface PromoBottomSheetCommands {
    data object Close : PromoBottomSheetCommands

    data object Error : PromoBottomSheetCommands

    data object Loading : PromoBottomSheetCommands
}
