/*
 * Describes a toolbar list item as immutable data; a bare instance has empty texts, no images, a
 * close click tagged "cancel", no back click and no divider.
 */
package ru.belnolor.components.data.ui

import ru.belnolor.components.view.base.Spaces
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class ToolbarUiData(
    val title: CharSequenceString = CharSequenceString(),
    val titleStub: Boolean = false,
    val subTitle: CharSequenceString = CharSequenceString(),
    val subTitleStub: Boolean = false,
    val icon: Icon? = null,
    val illustration: Icon? = null,
    val animation: Icon.Url? = null,
    val closeClickData: ClickData? = ClickData("cancel"),
    val backClickData: ClickData? = null,
    val divider: Boolean = false,
    val closeAction: Boolean = true,
    val padding: Padding? = null,
) : UiData {

    /**
     * The key is the title, so toolbars with equal titles count as the same item.
     */
    override val itemKey get() = title

    /**
     * Each side defaults to Spaces.space20 when not given.
     */
    data class Padding(
        val left: Int = Spaces.space20,
        val top: Int = Spaces.space20,
        val right: Int = Spaces.space20,
        val bottom: Int = Spaces.space20,
    )
}
