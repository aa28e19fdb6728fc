/*
 * Placeholder list row whose only state is a loader flag.
 */
package ru.belnolor.challenge_shaker.presentation.results.data

import ru.belnolor.util.android.utils.recycler.UiData

data class ChallengeShakerResultsStubUiData(
    val loader: Boolean,
) : UiData {

    /**
     * Constant key: every stub counts as the same list item.
     */
    override val itemKey: String
        get() = ID

    private companion object {
        const val ID = "id_shaker_challenge_results_stub"
    }
}
