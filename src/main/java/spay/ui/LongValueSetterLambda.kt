/*
 * Callback that stores any Number argument, truncated to Long, as owner.selectedAmount.
 */
package spay.ui

class LongValueSetterLambda(
    val owner: AmountHolder
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        owner.selectedAmount = (value as Number).toLong()
    }
}
