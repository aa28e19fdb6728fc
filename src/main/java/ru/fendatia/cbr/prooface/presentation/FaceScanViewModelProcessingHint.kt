/*
 * Publishes the processing hint: each invoke reads the view model's current bitmap at call time
 * and pairs it with the processing hint text in a BitmapHintState.
 */
package ru.fendatia.cbr.prooface.presentation

internal class FaceScanViewModelProcessingHint(
    private val viewModel: FaceScanViewModel,
) {
    suspend operator fun invoke() {
        viewModel.hintFlow().value = FaceScanViewModel.FaceScanState.BitmapHintState(
            viewModel.currentBitmap(),
            viewModel.getHintString("sns_facescan_hint_processing")
        )
    }
}
