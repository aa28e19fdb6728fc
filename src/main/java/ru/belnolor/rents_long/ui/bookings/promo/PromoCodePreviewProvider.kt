/*
 * Supplies two preview inputs for PromoCode: one with the code "ABC123" and one with a null code.
 */
package ru.belnolor.rents_long.ui.bookings.promo

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class PromoCodePreviewProvider : PreviewParameterProvider<PromoCodeUiData> {
    override val values = sequenceOf("ABC123", null)
        .map { PromoCodeUiData(promoCode = it) }
}
