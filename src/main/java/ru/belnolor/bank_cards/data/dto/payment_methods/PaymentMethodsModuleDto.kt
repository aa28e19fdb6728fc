/*
 * Typed module that holds a list of payment method items filled in by Gson, with equality, hash
 * and text built from the items alone.
 */
package ru.belnolor.bank_cards.data.dto.payment_methods

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import ru.belnolor.bank_cards.dto.PaymentMethodItemDto
import ru.belnolor.common.data.dto.TypedModuleDto

@StabilityInferred(parameters = 0)
internal class PaymentMethodsModuleDto : TypedModuleDto() {

    @SerializedName("items")
    @get:JvmName("getItems")
    var items: List<PaymentMethodItemDto>? = null
        /**
         * The private setter keeps the list read-only to callers, while Gson still sets it by
         * reflection.
         */
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentMethodsModuleDto) return false
        return items == other.items
    }

    /**
     * A null list hashes to 0, which agrees with equals treating two null lists as equal.
     */
    override fun hashCode(): Int = items?.hashCode() ?: 0

    override fun toString(): String = "PaymentMethodsModuleDto(items=$items)"

    companion object
}
