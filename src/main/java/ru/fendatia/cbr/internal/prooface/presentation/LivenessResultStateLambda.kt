/*
 * Builds the completed face scan state from a successful liveness repository result. It looks up
 * localized strings through the view model, derives the title and text keys from the result name,
 * and writes the finished state into the view model's faceScanState.
 */
package ru.fendatia.cbr.internal.prooface.presentation

import ru.fendatia.cbr.internal.prooface.network.Liveness3dFaceRepository

internal class LivenessResultStateLambda(
    private val viewModel: LivenessViewModel,
    private val result: Liveness3dFaceRepository.LivenessRepositoryResult.Success,
) {

    // Publishes the localized result screen (retry label, title and text) for the repository result.
    suspend fun invoke() {
        val stateFlow = viewModel.faceScanState
        val resultType = result.resultType
        val retryLabel = viewModel.getString("sns_facescan_action_retry")
        // The result name fills the %s slot, so a name "x" gives the key
        // sns_facescan_result_x_title, and the text key follows the same pattern.
        val title = viewModel.getString(
            String.format("sns_facescan_result_%s_title", viewModel.resultName(result.resultType))
        )
        val text = viewModel.getString(
            String.format("sns_facescan_result_%s_text", viewModel.resultName(result.resultType))
        )
        stateFlow.value = LivenessViewModel.FaceScanState.Completed(resultType, retryLabel, title, text)
    }

}
