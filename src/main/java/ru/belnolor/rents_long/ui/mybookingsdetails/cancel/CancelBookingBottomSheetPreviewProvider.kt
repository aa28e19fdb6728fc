/*
 * Supplies previews with both sheet states, Data first and then Loading.
 */
package ru.belnolor.rents_long.ui.mybookingsdetails.cancel

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class CancelBookingBottomSheetPreviewProvider : PreviewParameterProvider<CancelBookingUiData> {
    override val values = sequenceOf(
        CancelBookingUiData.Data,
        CancelBookingUiData.Loading
    )
}
