/*
 * Booking confirmation screen data as kotlinx-serializable classes: the car, booking rows, grouped
 * payment details, documents, totals, the confirm action and an optional promo. The nested
 * ConfirmData holds the parameters for confirming, and PromoInfo holds the promo code; @SerialName
 * ties several properties to JSON keys that differ from their Kotlin names.
 */
package ru.belnolor.rents_long_api.domain.entity.booking

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.LatLon
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.bookings_history.BookingInfo
import ru.belnolor.rents_long_api.domain.entity.common.Action
import ru.belnolor.rents_long_api.domain.entity.common.CarAdditionalInfo
import ru.belnolor.rents_long_api.domain.entity.common.CarInfo
import ru.belnolor.rents_long_api.domain.entity.common.DocumentAgreement
import ru.belnolor.rents_long_api.domain.entity.common.PaymentDetailData
import ru.belnolor.rents_long_api.domain.entity.common.PaymentWidgetData
import ru.belnolor.rents_long_api.domain.entity.filter.Tariff

/**
 * details holds payment rows in nested groups. promoInfo is read from the "promo" key and has no
 * default, so a default Json configuration expects that key to be present, even if null.
 */
@Serializable
data class BookingConfirmationDetails(
    val carInfo: CarInfo,
    val bookingInfo: List<BookingInfo>,
    val details: List<List<PaymentDetailData>>,
    val additionalInfo: List<CarAdditionalInfo>,
    val documents: List<DocumentAgreement>,
    val totalInfo: PaymentWidgetData,
    val confirmData: ConfirmData,
    val confirmAction: Action,
    @SerialName("promo")
    val promoInfo: PromoInfo?
) {
    @Serializable
    data class ConfirmData(
        @SerialName("configurationId")
        val carId: Int,
        val regionCode: String,
        @SerialName("tariffType")
        val tariffId: Tariff.Id,
        @SerialName("dateRange")
        val dateTimePeriod: DateTimePeriod,
        val deliveryLocation: LatLon
    )

    /**
     * The code is carried under the JSON key "code".
     */
    @Serializable
    data class PromoInfo(
        @SerialName("code")
        val promoCode: String
    )
}
