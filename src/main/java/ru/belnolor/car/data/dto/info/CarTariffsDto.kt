/*
 * Models the tariffs block of a response in two views: a preview holding tariff cards plus a mode
 * string, and an expanded view holding generic typed modules, with an optional extra action beside
 * them. Gson fills each part from its JSON key and leaves absent parts null. Every class here
 * compares, hashes and prints exactly the fields it declares, so adding a field means updating all
 * three methods.
 */
package ru.belnolor.car.data.dto.info

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.TypedDetailsDto
import ru.belnolor.common.data.dto.TypedModuleDto

class CarTariffsDto {

    object ActiveItemsMode

    /**
     * Preview items reuse CarTariffDto directly, whereas activeItemsMode stays a plain string.
     */
    class Preview {

        @SerializedName("items")
        val items: List<CarTariffDto>? = null

        @SerializedName("activeItemsMode")
        val activeItemsMode: String? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Preview) return false

            if (items != other.items) return false
            if (activeItemsMode != other.activeItemsMode) return false

            return true
        }

        override fun hashCode(): Int {
            var result = items.hashCode()
            result = 31 * result + activeItemsMode.hashCode()
            return result
        }

        override fun toString(): String {
            return "Preview(items=$items, activeItemsMode=$activeItemsMode)"
        }
    }

    /**
     * Unlike the preview, items here are typed as the general TypedModuleDto rather than as tariff
     * cards.
     */
    class Expanded {

        @SerializedName("items")
        val items: List<TypedModuleDto>? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Expanded) return false

            if (items != other.items) return false

            return true
        }

        override fun hashCode(): Int {
            return items.hashCode()
        }

        override fun toString(): String {
            return "Expanded(items=$items)"
        }
    }

    /**
     * Declared through constructor parameters; because every parameter has a default, Kotlin also
     * emits a no-argument constructor, which Gson can call, leaving nulls for keys the JSON lacks.
     */
    class ExtraActionDto(
        @SerializedName("actionId") val actionId: String? = null,
        @SerializedName("details") val details: TypedDetailsDto? = null,
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ExtraActionDto) return false

            if (actionId != other.actionId) return false
            if (details != other.details) return false

            return true
        }

        /**
         * Example: actionId null and details null give 31 * 0 + 0 = 0.
         */
        override fun hashCode(): Int {
            var result = actionId.hashCode()
            result = 31 * result + details.hashCode()
            return result
        }

        override fun toString(): String {
            return "ExtraActionDto(actionId=$actionId, details=$details)"
        }
    }

    @SerializedName("preview")
    val preview: Preview? = null

    @SerializedName("expanded")
    val expanded: Expanded? = null

    @SerializedName("extraAction")
    val extraAction: ExtraActionDto? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CarTariffsDto) return false

        if (preview != other.preview) return false
        if (expanded != other.expanded) return false
        if (extraAction != other.extraAction) return false

        return true
    }

    /**
     * Same 31-based fold over preview, expanded and extraAction, with null parts contributing 0.
     */
    override fun hashCode(): Int {
        var result = preview.hashCode()
        result = 31 * result + expanded.hashCode()
        result = 31 * result + extraAction.hashCode()
        return result
    }

    override fun toString(): String {
        return "CarTariffsDto(preview=$preview, expanded=$expanded, extraAction=$extraAction)"
    }
}
