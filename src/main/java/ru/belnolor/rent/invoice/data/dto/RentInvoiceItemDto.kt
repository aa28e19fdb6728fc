/*
 * Models invoice modules as a sealed hierarchy under TypedModuleDto, mapped to JSON keys through
 * Gson annotations. Invoice carries line items and hint rows. Promo carries items that are either
 * a default card with a button or a voucher with a code. Every field is nullable with a null
 * default, so a missing key yields null rather than a failure.
 */
package ru.belnolor.rent.invoice.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.TextsDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.network.entity.IconUrl

sealed class RentInvoiceItemDto : TypedModuleDto() {

    data class Invoice(
        @SerializedName("items") val items: List<Item>? = null,
        @SerializedName("hints") val hints: List<Hint>? = null,
    ) : RentInvoiceItemDto() {

        data class Item(
            @SerializedName("type") val type: String? = null,
            @SerializedName("texts") val texts: TextsDto? = null,
        )

        data class Hint(
            @SerializedName("title") val title: String? = null,
            @SerializedName("iconUrl") val iconUrl: IconUrl? = null,
            @SerializedName("action") val action: ActionDto? = null,
        )
    }

    internal data class Promo(
        @SerializedName("items") var items: List<Item>? = null
    ) : RentInvoiceItemDto() {

        sealed class Item {

            /**
             * Maps to the JSON "type" key. It is private, so subclasses and callers cannot read
             * it, while Gson can still fill it by field reflection.
             */
            @SerializedName("type")
            private var type: String? = null

            /**
             * This does not extend Item. It is a value nested inside both Default and Voucher.
             */
            data class Subtitle(
                @SerializedName("primary") val primary: String? = null,
                @SerializedName("secondary") val secondary: String? = null,
            )

            internal data class Default(
                @SerializedName("title") val title: String? = null,
                @SerializedName("subtitle") val subtitle: Subtitle? = null,
                @SerializedName("button") val button: Button? = null,
            ) : Item() {

                data class Button(
                    @SerializedName("title") val title: String? = null,
                    @SerializedName("action") val action: ActionDto? = null,
                )
            }

            internal data class Voucher(
                @SerializedName("title") val title: String? = null,
                @SerializedName("subtitle") val subtitle: Subtitle? = null,
                @SerializedName("code") val code: String? = null,
            ) : Item()
        }
    }
}
