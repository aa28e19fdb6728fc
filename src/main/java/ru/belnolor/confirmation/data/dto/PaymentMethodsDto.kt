/*
 * Payment methods module parsed by Gson as a TypedModuleDto subtype, holding a title, an optional
 * additional subtitle and a list of items. The setters are private, so outside code can only read
 * the values that Gson writes reflectively. equals, hashCode and toString cover only these three
 * properties and ignore anything inherited from TypedModuleDto.
 */
package ru.belnolor.confirmation.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.bank_cards.dto.PaymentMethodItemDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.data.dto.list_item.AdditionalSubtitleDto

class PaymentMethodsDto : TypedModuleDto() {

    @SerializedName("title")
    var title: String? = null
        private set

    @SerializedName("additionalSubtitle")
    var additionalSubtitle: AdditionalSubtitleDto? = null
        private set

    @SerializedName("items")
    var items: List<PaymentMethodItemDto>? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentMethodsDto) return false
        if (title != other.title) return false
        if (additionalSubtitle != other.additionalSubtitle) return false
        if (items != other.items) return false
        return true
    }

    /**
     * Uses the usual 31-multiplier combination and counts null as 0, so an instance with all three
     * properties null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (additionalSubtitle?.hashCode() ?: 0)
        result = 31 * result + (items?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PaymentMethodsDto(title=$title, additionalSubtitle=$additionalSubtitle, items=$items)"
    }

    companion object
}
