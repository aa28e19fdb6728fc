/*
 * Detail data for one history payment: its kind, rent, violation time, car, display blocks and
 * optional pay info.
 */
package ru.belnolor.rents_history.domain.entity

import ru.belnolor.common.domain.entity.UiBlock

import ru.belnolor.common.domain.entity.CarBasic

data class HistoryPaymentDetailsData(
    val id: String,
    val type: Type,
    val rentId: String,
    val violatedAt: ViolatedAt,
    val car: CarBasic,
    val blocks: List<UiBlock>,
    val payInfo: PayInfo?
) {

    sealed class Type {
        data object Penalty : Type()
        data object TollRoad : Type()
        data object Violation : Type()
        data object Subscription : Type()
        /**
         * Unlike the other kinds, this one carries a free string value.
         */
        data class Unknown(val value: String) : Type()
    }
}
