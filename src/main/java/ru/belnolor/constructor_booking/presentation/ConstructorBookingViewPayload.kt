/*
 * Holds the booking screen state: mapped details, the chosen package id, and flags for data,
 * hiding, loading, processing and errors.
 */
package ru.belnolor.constructor_booking.presentation

import ru.belnolor.common.domain.entity.TitledDetails

data class ConstructorBookingViewPayload(
    val titledDetails: TitledDetails,
    val selectedBookingPackageId: String?,
    val hasData: Boolean,
    val isHiddenScreenByAction: Boolean,
    val isLoadingData: Boolean,
    val isProcessingAction: Boolean,
    val isErrorData: Boolean,
)
