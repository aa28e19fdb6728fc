/*
 * Models the blocks of the rent invoice screen as UiBlock subtypes: a Promo block holding a list
 * of offer cards, and an Invoice block holding text lines plus hints. Nullable actions mark
 * buttons and hints that may have no action attached.
 */
package ru.belnolor.rent.invoice.domain.entity

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.UiBlockAction

sealed class RentInvoiceItem : UiBlock() {
    data class Promo(
        val items: List<Item>
    ) : RentInvoiceItem() {
        /**
         * Subclasses override title and subtitle in their own constructors, so these fields take
         * part in data-class equals, copy and destructuring.
         */
        sealed class Item(open val title: String, open val subtitle: Subtitle) {
            data class Subtitle(
                val primary: String,
                val secondary: String
            )

            data class Default(
                override val title: String,
                override val subtitle: Subtitle,
                val button: Button?
            ) : Item(title, subtitle) {

                data class Button(
                    val title: String,
                    val action: UiBlockAction?
                )
            }

            /**
             * Unlike Default, a voucher card carries a code string instead of an optional button.
             */
            data class Voucher(
                override val title: String,
                override val subtitle: Subtitle,
                val code: String
            ) : Item(title, subtitle)
        }
    }

    data class Invoice(
        val items: List<Item>,
        val hints: List<Hint>
    ) : RentInvoiceItem() {
        data class Item(
            val type: Type,
            val texts: Texts
        ) {
            data class Texts(
                val start: String,
                val middle: String,
                val end: String
            )
            /**
             * Default and Total are singleton objects, so a line's kind is checked with is or
             * equality rather than by any field.
             */
            sealed class Type {
                object Default : Type()
                object Total : Type()
            }
        }
        data class Hint(
            val title: String,
            val iconUrl: String,
            val action: UiBlockAction?
        )
    }
}
