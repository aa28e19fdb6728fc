/*
 * Holds one promo banner list item: the pager content, the auto-scroll flag, and per-banner click
 * and view payloads that are matched to pager actions by id.
 */
package ru.belnolor.design_system.components.promo_banner

import ru.belnolor.design_system.compose.promo_banner.PromoBannerPagerUiData
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class PromoBannerUiData(
    val uiData: PromoBannerPagerUiData,
    val isAutoScrollEnabled: Boolean,
    val uiActionList: List<BannerUiAction>
) : UiData {

    /**
     * Every instance returns the same key, the class's simple name.
     */
    override val itemKey: Any
        get() = typeName

    private val typeName = this::class.simpleName.orEmpty()

    /**
     * The first match wins when ids repeat, and the result is null when no id matches.
     */
    fun findActionById(id: String): BannerUiAction? = uiActionList.firstOrNull {
        it.id == id
    }

    data class BannerUiAction(
        val id: String,
        val itemViewedData: ClickData?,
        val itemClickData: ClickData?,
        val buttonClickData: ClickData?,
        val badgeClickData: ClickData?
    )

}
