/*
 * Stores a Number argument as a Long in viewModel.timerValue, so 2.9 becomes 2.
 */
package spay.ui

internal class SetLongValueLambda(
    val viewModel: OtpViewModel
) : (Any) -> Unit {
    override fun invoke(x: Any) {
        val value = (x as Number).toLong()
        viewModel.timerValue.value = value
    }
}
