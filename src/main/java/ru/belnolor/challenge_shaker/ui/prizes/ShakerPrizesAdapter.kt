/*
 * Builds the prize list adapter from three delegates for prize items, subtitles and placeholders;
 * only the item delegate is given the caller's itemClick callback.
 */
package ru.belnolor.challenge_shaker.ui.prizes

import ru.belnolor.challenge_shaker.ui.prizes.delegats.ShakerPrizeItemDelegate
import ru.belnolor.challenge_shaker.ui.prizes.delegats.ShakerPrizeSubtitleDelegate
import ru.belnolor.challenge_shaker.ui.prizes.delegats.ShakerPrizesPlaceholderViewDelegate
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

class ShakerPrizesAdapter(
    itemClick: (ClickData) -> Unit,
) : RecyclerAdapterDelegated(
    ShakerPrizeItemDelegate(itemClick),
    ShakerPrizeSubtitleDelegate(),
    ShakerPrizesPlaceholderViewDelegate(),
)
