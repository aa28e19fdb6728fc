/*
 * Wraps one server-driven list item as a payment-method entry; sduiListItem is null when the key
 * is absent.
 */
package ru.belnolor.bank_cards.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.sdui.components.list_item.SduiListItemDto

data class PaymentMethodSduiListItemDto(
    @SerializedName("sduiListItem")
    val sduiListItem: SduiListItemDto?,
) : PaymentMethodItemDto() {

    companion object
}
