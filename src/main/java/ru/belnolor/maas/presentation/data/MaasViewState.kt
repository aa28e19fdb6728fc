/*
 * States the fragment renders: loading, failed, or loaded with ready-made texts for each label and
 * button.
 */
package ru.belnolor.maas.presentation.data

internal sealed class MaasViewState {
    data class Loaded(
        val headerText: CharSequence,
        val vehicleNumber: CharSequence,
        val fuelPercent: CharSequence,
        val tariffInfo: CharSequence,
        val bookBtnText: CharSequence,
        val backBtnText: CharSequence,
    ) : MaasViewState()

    object Loading : MaasViewState()
    object LoadFailed : MaasViewState()
}
