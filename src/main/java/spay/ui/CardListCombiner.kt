/*
 * Rewrites the card list for a discounted pay-in-parts option. When a discount is applied, the
 * order amount is non-zero and the list holds a BnplItem, the whole list becomes one BnplItem
 * built from the first such item. Otherwise the input list is returned as is.
 */
package spay.ui

import spay.sdk.domain.model.response.listOfCards.ListOfCardsResponseBody

class CardListCombiner {

    suspend fun combine(
        cards: List<Any>,
        discount: PaymentOptionsState?,
        orderBody: ListOfCardsResponseBody?
    ): List<Any> {
        val incstallmentItems = mutableListOf<Any>()

        for (item in cards) {
            if (item is BnplItem) {
                incstallmentItems.add(item)
            }
        }

        val firstBnplItem = incstallmentItems.firstOrNull() as? BnplItem
        var finalCardsList = cards

        val orderAmount = orderBody?.orderInfo?.orderAmount?.amount ?: 0L
        val isOrderAmountZero = orderAmount == 0L

        if (discount != null && discount.isApplied && firstBnplItem != null && !isOrderAmountZero) {
            val discountAmount = discount.amount
            // The discount is scaled by 100, then subtracted and clamped at zero: amount 50000
            // with discount 150 gives 35000, and discount 600 gives 0.
            val calculatedDiscountedAmount = (firstBnplItem.amount - discountAmount * 100L).coerceAtLeast(0L)

            val currentConfig = firstBnplItem.title
            val updatedOrderAmount = orderBody?.orderInfo?.orderAmount?.currency ?: ""

            val amountTextHelper = ResourceUtils.resourceOf(calculatedDiscountedAmount, updatedOrderAmount)

            val secondDiscountAmount = firstBnplItem.amount

            val currentInstallment = firstBnplItem.subtitle

            finalCardsList = listOf(BnplItem(
                amountTextHelper,
                secondDiscountAmount,
                currentConfig,
                currentInstallment
            ))
        }

        return finalCardsList
    }
}
