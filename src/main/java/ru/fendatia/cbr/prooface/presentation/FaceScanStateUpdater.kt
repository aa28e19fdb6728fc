/*
 * Runs as a suspend function on the stored repository result. It reads the success payload, builds
 * two resource keys from the result name, and then writes a single scan-result state into the view
 * model's state flow.
 */
package ru.fendatia.cbr.prooface.presentation

import kotlinx.coroutines.CoroutineScope
import ru.fendatia.cbr.prooface.data.ScanData
import ru.fendatia.cbr.prooface.network.Liveness3dFaceRepository.LivenessRepositoryResult

// Loads the localized retry label, title and text for the scan result and publishes them as the new state.
internal class FaceScanStateUpdater(
    private val viewModel: FaceScanViewModel,
    private val result: LivenessRepositoryResult,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val stateFlow = FaceScanViewModel.stateFlowOf(viewModel)
        // Precondition: result must be LivenessSuccess. Any other subtype makes this cast throw
        // ClassCastException before any state is written.
        val scanData: ScanData = (result as LivenessRepositoryResult.LivenessSuccess).scanData
        val retry: CharSequence = FaceScanViewModel.localizedText(viewModel, "sns_facescan_action_retry")
        // The result name fills the %s slot, so a name "x" gives the key
        // "sns_facescan_result_x_title". The text key below is built the same way.
        val title: CharSequence = FaceScanViewModel.localizedText(
            viewModel,
            String.format(
                "sns_facescan_result_%s_title",
                FaceScanViewModel.resultName(viewModel, result.scanData)
            )
        )
        val text: CharSequence = FaceScanViewModel.localizedText(
            viewModel,
            String.format(
                "sns_facescan_result_%s_text",
                FaceScanViewModel.resultName(viewModel, result.scanData)
            )
        )

        // The state is written only after all three texts are loaded, so collectors never see a
        // partly filled result state.
        stateFlow.value = FaceScanViewModel.FaceScanState.ScanResultState(
            scanData,
            retry,
            title,
            text
        )
    }
}
