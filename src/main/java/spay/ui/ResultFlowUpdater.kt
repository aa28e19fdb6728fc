/*
 * Runs FetchPaymentDataUseCase with the view model's repository inside withContext, then assigns
 * its result to the view model's stateFlow.
 */
package spay.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ResultFlowUpdater(private val viewModel: PaymentViewModel2) {

    suspend fun update() {
        viewModel.stateFlow.value =
            withContext(Dispatchers.b()) { FetchPaymentDataUseCase(viewModel.paymentRepository).invoke(this) }
    }
}
