/*
 * Publishes the face-position hint, always unflagged: invoke writes a FlaggedHintState holding
 * false and the looked-up hint text into the view model's hint flow.
 */
package ru.fendatia.cbr.prooface.presentation

internal class FaceScanViewModelFacePositionHint(
    private val viewModel: FaceScanViewModel,
) {

    suspend operator fun invoke() {
        viewModel.hintFlow().value = FaceScanViewModel.FaceScanState.FlaggedHintState(
            false,
            viewModel.getHintString("sns_facescan_hint_facePosition")
        )
    }
}
