package ru.fendatia.cbr.internal.prooface.presentation

internal class ProcessingHintLambda(
    private val viewModel: LivenessViewModel,
) {

    // Emits the "processing takes too long" hint into the face scan state.
    suspend fun invoke() {
        val stateFlow = viewModel.faceScanState
        val hint = viewModel.getString("sns_facescan_hint_processingTakesTooLong")
        // emit suspends until collectors accept the hint, unlike the plain value assignment used
        // for results.
        stateFlow.emit(LivenessViewModel.FaceScanState.Hint(hint))
    }

}
