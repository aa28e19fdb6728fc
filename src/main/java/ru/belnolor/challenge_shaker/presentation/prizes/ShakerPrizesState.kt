/*
 * Holds the prizes screen's header, list content and loader flag.
 */
package ru.belnolor.challenge_shaker.presentation.prizes

import ru.belnolor.challenge_shaker.R
import ru.belnolor.design_system.components.page_header.PageHeaderData
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.utils.recycler.UiData

data class ShakerPrizesState(
    val pageHeaderData: PageHeaderData,
    val content: List<UiData>,
    val lockLoader: Boolean,
) {
    companion object {
        /**
         * The starting and fallback state has an empty title, the prizes background color, no
         * content and the loader locked on.
         */
        fun defaultState() = ShakerPrizesState(
            pageHeaderData = PageHeaderData(
                title = PageHeaderData.Title(ComponentText()),
                background = PageHeaderData.Background(color = R.color.shaker_prizes_background)
            ),
            content = emptyList(),
            lockLoader = true
        )
    }
}
