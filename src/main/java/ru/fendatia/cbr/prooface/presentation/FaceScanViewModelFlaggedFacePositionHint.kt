/*
 * Publishes the face-position hint with the flag fixed at construction; each invoke writes a
 * FlaggedHintState carrying that flagged value and the hint text.
 */
package ru.fendatia.cbr.prooface.presentation

internal class FaceScanViewModelFlaggedFacePositionHint(
    private val viewModel: FaceScanViewModel,
    private val flagged: Boolean,
) {
    suspend operator fun invoke() {
        viewModel.hintFlow().value = FaceScanViewModel.FaceScanState.FlaggedHintState(flagged, viewModel.getHintString("sns_facescan_hint_facePosition"))
    }
}
