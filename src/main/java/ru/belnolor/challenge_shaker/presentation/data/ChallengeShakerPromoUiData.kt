/*
 * Recycler item for one promo, holding its image, description, a code with optional click data,
 * and an optional background tint.
 */
package ru.belnolor.challenge_shaker.presentation.data

import android.content.res.ColorStateList

import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal data class ChallengeShakerPromoUiData(
    val id: String,
    val imageUrl: String,
    val description: CharSequenceString,
    val code: CharSequenceString,
    val backgroundColor: ColorStateList?,
    val codeClickData: ClickData?,
) : UiData {

    /**
     * The key comes from id, so two promos with equal ids count as the same list item.
     */
    override val itemKey: String
        get() = id
}
