/*
 * Models one payment detail for kotlinx.serialization: a kind, written as "default" or "total",
 * and its text pieces, stored under the "texts" key.
 */
package ru.belnolor.rents_long_api.domain.entity.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PaymentDetailData(
    val type: PaymentDetailType,
    @SerialName("texts") val paymentDetail: PaymentDetail
) {
    enum class PaymentDetailType {
        @SerialName("default")
        DEFAULT,

        @SerialName("total")
        TOTAL
    }

    /**
     * Only start is required; middle and end may be null.
     */
    @Serializable
    data class PaymentDetail(
        val start: String,
        val middle: String?,
        val end: String?
    )
}
