/*
 * Card list entry that adds a payment id, background colour, status image, enabled flag and
 * precalculated bonuses to the fields it forwards to BankCardItem. Equality and hashing cover only
 * part of these fields, while toString prints every field except enabled.
 */
package spay.ui

internal class BankCard2 constructor(
    val paymentId: Int,
    val backgroundColor: Int,
    val statusImage: Int,
    override val numberResId: Int,
    override val pluralsResId: Int?,
    override val number: String,
    override val cardsCount: Int?,
    override val title: BnplInfo,
    override val name: String,
    override val cardLogo: String?,
    override val enabled: Boolean,
    override val precalculatedBonuses: Int?
): BankCardItem(
    title,
    name,
    numberResId,
    pluralsResId,
    number,
    cardsCount,
    cardLogo
) {

    /**
     * Compares paymentId, bonuses and the display fields, but skips backgroundColor, statusImage
     * and enabled, so two cards that differ only in those three fields are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BankCard2) return false

        if (paymentId != other.paymentId) return false
        if (numberResId != other.numberResId) return false
        if (pluralsResId != other.pluralsResId) return false
        if (number != other.number) return false
        if (cardsCount != other.cardsCount) return false
        if (title != other.title) return false
        if (name != other.name) return false
        if (cardLogo != other.cardLogo) return false
        if (precalculatedBonuses != other.precalculatedBonuses) return false

        return true
    }

    /**
     * Folds in the same fields that equals compares, in the same order, multiplying by 31 at each
     * step and counting null as 0; e.g. paymentId 1, numberResId 2 and a null pluralsResId give 1,
     * then 33, then 1023.
     */
    override fun hashCode(): Int {
        var result = paymentId
        result = 31 * result + numberResId
        result = 31 * result + (pluralsResId ?: 0)
        result = 31 * result + number.hashCode()
        result = 31 * result + (cardsCount ?: 0)
        result = 31 * result + title.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (cardLogo?.hashCode() ?: 0)
        result = 31 * result + (precalculatedBonuses?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BankCard(" +
                "paymentId=$paymentId, " +
                "backgroundColor=$backgroundColor, " +
                "statusImage=$statusImage, " +
                "numberResId=$numberResId, " +
                "pluralsResId=$pluralsResId, " +
                "number='$number', " +
                "cardsCount=$cardsCount, " +
                "title=$title, " +
                "name='$name', " +
                "cardLogo=$cardLogo, " +
                "precalculatedBonuses='$precalculatedBonuses'" +
                ")"
    }
}
