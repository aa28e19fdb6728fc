/*
 * Holds one booking's details as a kotlinx-serializable value, with its status, car, booking and
 * payment data, FAQ, documents and optional actions.
 */
package ru.belnolor.rents_long_api.domain.entity.booking_details

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.rents_long_api.domain.entity.bookings_history.BookingInfo
import ru.belnolor.rents_long_api.domain.entity.common.Action
import ru.belnolor.rents_long_api.domain.entity.common.CarInfo
import ru.belnolor.rents_long_api.domain.entity.common.DocumentAgreement
import ru.belnolor.rents_long_api.domain.entity.common.PaymentDetailData
import ru.belnolor.rents_long_api.domain.entity.common.PaymentWidgetData
import ru.belnolor.rents_long_api.domain.entity.rent_info.FaqItem

/**
 * The payment widget is read from the JSON key "totalInfo". The details field is a list of groups
 * of payment rows. Nullable fields have no defaults, so with the default Json settings their keys
 * must be present, even if set to null.
 */
@Serializable
public data class BookingDetails(
    val status: String,
    val carInfo: CarInfo,
    val bookingInfo: List<BookingInfo>,
    val details: List<List<PaymentDetailData>>,
    val faq: List<FaqItem>,
    val documents: List<DocumentAgreement>,
    @SerialName("totalInfo")
    val paymentWidgetData: PaymentWidgetData?,
    val cancelAction: Action?,
    val confirmAction: Action?
)
