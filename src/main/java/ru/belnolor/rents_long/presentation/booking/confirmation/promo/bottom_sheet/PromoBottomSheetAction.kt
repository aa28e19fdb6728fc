package ru.belnolor.rents_long.presentation.booking.confirmation.promo.bottom_sheet

/**
 * Действия нижней панели промокода.
 */
sealed interface PromoBottomSheetAction {

    /**
     * Промокод применен.
     */
    data object Applied : PromoBottomSheetAction
}
