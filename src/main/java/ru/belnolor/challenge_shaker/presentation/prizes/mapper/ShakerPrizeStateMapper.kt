/*
 * Turns domain prize data into the prizes screen state: a page header, a recycler list and a
 * loader lock flag. toState first converts each prize into a row model with shortened texts and a
 * resolved text colour. It then builds the header and passes the rows to fillItems, which lays out
 * the list. The helpers keep no state between calls.
 */
package ru.belnolor.challenge_shaker.presentation.prizes.mapper

import ru.belnolor.challenge_shaker.R
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerPrizesData
import ru.belnolor.challenge_shaker.presentation.prizes.ShakerPrizesState
import ru.belnolor.challenge_shaker.presentation.prizes.data.ShakerPrizeItemUiData
import ru.belnolor.challenge_shaker.presentation.prizes.data.ShakerPrizesPlaceholderViewUiData
import ru.belnolor.challenge_shaker.presentation.prizes.data.ShakerPrizesSubtitleItemUiData
import ru.belnolor.design_system.components.page_header.PageHeaderData
import ru.belnolor.design_system.components.page_header.PageHeaderData.Background
import ru.belnolor.design_system.components.page_header.PageHeaderData.RightButtonOld
import ru.belnolor.design_system.components.page_header.PageHeaderData.Title
import ru.belnolor.design_system.data.ComponentIcon.Image.Url
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

class ShakerPrizeStateMapper(
    private val resourceManager: ResourceManager
) {

    /**
     * The loading flag plays no part in the mapping and is copied straight into lockLoader.
     */
    fun toState(prizesData: ChallengeShakerPrizesData, loading: Boolean): ShakerPrizesState {
        val items = prizesData.items.map { item ->
            val active = item.status == ChallengeShakerPrizesData.Item.Status.ACTIVE
            // Active prizes use R.color.a and all others R.color.d; the resource is resolved to a
            // colour below.
            val textColor = if (active) R.color.a else R.color.d
            ShakerPrizeItemUiData(
                id = item.id,
                title = item.title.truncate(15).toComponentText(),
                subtitle = item.subtitle.truncate(25).toComponentText(),
                description = item.description.truncate(50).toComponentText(),
                image = Url(item.imageUrl),
                isActive = active,
                textColor = resourceManager.getColor(textColor)
            )
        }
        return ShakerPrizesState(
            pageHeaderData = PageHeaderData(
                title = Title(default = ComponentText(prizesData.header.title)),
                rightButtonOld = RightButtonOld(icon = Url(prizesData.header.about.iconUrl)),
                background = Background(color = resourceManager.getColor(R.color.c)),
            ),
            content = buildList<UiData> { fillItems(items, prizesData, this) },
            lockLoader = loading
        )
    }

    private fun fillItems(
        items: List<ShakerPrizeItemUiData>,
        prizesData: ChallengeShakerPrizesData,
        result: MutableList<UiData>
    ) {
        // The subtitle row is added first, before either the prize rows or the placeholder.
        result.addItem { prizesData.subtitleItem() }
        // An empty prize list gets the single placeholder row from the data's placeholder section
        // instead.
        if (items.isNotEmpty()) {
            result.addItems { items }
        } else {
            result.addItem { prizesData.placeholderItem() }
        }
    }

    private fun ChallengeShakerPrizesData.placeholderItem(): ShakerPrizesPlaceholderViewUiData {
        return ShakerPrizesPlaceholderViewUiData(
            description = placeholder.description.toComponentText(),
            image = Url(placeholder.imageUrl)
        )
    }

    private fun ChallengeShakerPrizesData.subtitleItem(): ShakerPrizesSubtitleItemUiData {
        return ShakerPrizesSubtitleItemUiData(
            subtitle = header.subtitle.toComponentText()
        )
    }

    private fun String.truncate(count: Int, end: String = "..."): String {
        // For text longer than count, the characters from count onward are replaced by end, so the
        // result is count plus end's length. With count 15, "Weekly grand prize" (18 characters)
        // becomes "Weekly grand pr...". Text of exactly count characters comes back unchanged.
        return if (length > count) replaceRange(count, length, end) else this
    }
}
