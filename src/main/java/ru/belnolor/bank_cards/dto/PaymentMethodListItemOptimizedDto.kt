/*
 * Gson-mapped payment-method entry that wraps an optional server-driven list item together with
 * its control action; the wrapper and both of its fields may be missing from the JSON, so all are
 * nullable.
 */
package ru.belnolor.bank_cards.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.delikit_optimized.ControlActionDto
import ru.belnolor.common.data.dto.delikit_optimized.components.list_item.ListItemDto

data class PaymentMethodListItemOptimizedDto(
    @SerializedName("sduiListItem") val sduiListItem: SduiListItem?,
) : PaymentMethodItemDto() {

    companion object

    data class SduiListItem(
        @SerializedName("action") val action: ControlActionDto?,
        @SerializedName("listItem") val listItem: ListItemDto?
    )

}
