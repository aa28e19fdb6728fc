/*
 * Base of the rows in the payment ways list: every field is open, and subclasses supply enabled
 * and the optional precalculated bonuses.
 */
package spay.ui

/**
 * A card in the payment ways list.
 */
internal abstract class BankCardItem(
    open val title: BnplInfo,
    open val name: String,
    open val numberResId: Int,
    open val pluralsResId: Int?,
    open val number: String,
    open val cardsCount: Int?,
    open val cardLogo: String?,
) {
    abstract val enabled: Boolean
    abstract val precalculatedBonuses: Int?
}
