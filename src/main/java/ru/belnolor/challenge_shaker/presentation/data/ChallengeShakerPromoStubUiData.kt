/*
 * Recycler placeholder item for the promo block; its only field says whether a loader is shown.
 */
package ru.belnolor.challenge_shaker.presentation.data

import ru.belnolor.util.android.utils.recycler.UiData

internal data class ChallengeShakerPromoStubUiData(
    val loader: Boolean,
) : UiData {

    /**
     * The key is a constant, so every stub gets the same item key.
     */
    override val itemKey: String
        get() = ITEM_KEY

    private companion object {

        const val ITEM_KEY = "id_shaker_challenge_promo_stub"
    }
}
