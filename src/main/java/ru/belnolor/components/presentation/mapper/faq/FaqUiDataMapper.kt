/*
 * Builds flat lists of UI items for FAQ sections, from either a FaqModule or a FaqUiBlock. Each
 * public builder fills a MutableList through private extension helpers that append a title,
 * spacing items, an expandable list of questions and an optional button, in a fixed order. The
 * module path always uses the BlueGrey style and maps its SDUI button through ButtonUiMapper. The
 * block path takes its style from the block and builds a secondary action button. Spacing comes
 * from two lazily created dp values in the companion, and item ids are fixed constants.
 */
package ru.belnolor.components.presentation.mapper.faq

import android.view.Gravity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.LazyThreadSafetyMode
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.common.domain.entity.faq.FaqTypeStyleBlock
import ru.belnolor.common.domain.entity.faq.FaqUiBlock
import ru.belnolor.components.data.TextStyle
import ru.belnolor.components.data.ui.TextUiData
import ru.belnolor.components.presentation.mapper.sdui.ButtonUiMapper
import ru.belnolor.core_entity.entity.sdui.SduiButton
import ru.belnolor.core_entity.entity.sdui.faq.FaqItem
import ru.belnolor.core_entity.entity.sdui.faq.FaqModule
import ru.belnolor.deli_resources.R
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.expandable_list.view.ExpandableListUIData
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainUiData
import ru.belnolor.design_system.compose.space.SpaceUiData
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

class FaqUiDataMapper(
    private val buttonUiMapper: ButtonUiMapper,
    private val resourceManager: ResourceManager
) {

    /**
     * A module with no items and no button yields an empty list. Items without a button yield
     * title, small space, group list and large space.
     */
    fun buildModuleItems(module: FaqModule, payloadClick: String? = null) = buildList {
        this.addModuleItems(module, payloadClick)
    }

    /**
     * Items and button are handled independently, so a module with only a button still gets the
     * small space, the button and the bottom space, but no title.
     */
    private fun MutableList<UiData>.addModuleItems(module: FaqModule, payloadClick: String?) {
        if (module.items.isNotEmpty()) {
            addTitle(module.title)
            addItem { createModuleTopSpace() }
            addGroupList(module.items, payloadClick, FaqTypeStyleBlock.BlueGrey)
        }
        module.button?.let {
            addItem { createButtonTopSpace() }
            addItem { createButton(it) }
        }
        // Adds a single large closing gap whenever anything above was added, and nothing for an
        // empty module.
        if (module.items.isNotEmpty() || module.button != null) {
            addItem { createModuleBottomSpace() }
        }
    }

    fun buildFaqItems(block: FaqUiBlock, payloadClick: String? = null) = buildList {
        addFaqItems(block, payloadClick)
    }

    /**
     * Unlike the module path, this opens with a large gap before the title and puts a small gap
     * between the title and the list. The list style comes from the block.
     */
    private fun MutableList<UiData>.addFaqItems(block: FaqUiBlock, payloadClick: String?) {
        if (block.items.isNotEmpty()) {
            addItem { createItemsTopSpace() }
            addTitle(block.title)
            addItem { createItemsBottomSpace() }
            addGroupList(block.items, payloadClick, block.typeStyle)
        }
        block.button?.let {
            addItem { createActionTopSpace() }
            addActionButton(it)
        }
        if (block.items.isNotEmpty() || block.button != null) {
            addItem { createActionBottomSpace() }
        }
    }

    /**
     * The text color is read from resourceManager on every call, and the text is start-aligned.
     */
    private fun MutableList<UiData>.addTitle(title: String) {
        val style = TextStyle(
            appearance = R.style.g,
            color = resourceManager.getInt(R.color.c),
            gravity = Gravity.START,
        )
        addItem {
            createTitle(title, style)
        }
    }

    private fun MutableList<UiData>.addGroupList(
        items: List<FaqItem>,
        payloadClick: String?,
        typeStyle: FaqTypeStyleBlock
    ) {
        // Only the BlueGrey style gets a background colour with sheet-radius corners. Every other
        // style passes null params to the list.
        val params = typeStyle.takeIf { it is FaqTypeStyleBlock.BlueGrey }?.let {
            DrawableParams(
                defaultValue = ru.belnolor.components.R.color.f,
                corners = DrawableCorners(Corner.sheetRadius)
            )
        }
        addItem {
            createGroupList(
                items = items,
                params = params,
                payloadClick = payloadClick
            )
        }
    }

    private fun MutableList<UiData>.addActionButton(block: ActionButtonUiBlock) {
        addItem {
            createActionButton(block)
        }
    }

    private fun createTitle(title: String, style: TextStyle) = TextUiData(
        id = ITEM_FAQ_TITLE_ID,
        text = title.toCharSequenceString(),
        style = style
    )

    private fun createGroupList(
        items: List<FaqItem>,
        params: DrawableParams?,
        payloadClick: String?
    ) = ExpandableListUIData(
        itemId = ITEM_FAQ_GROUP_LIST_ID,
        items = mapFaqItems(items, payloadClick),
        params = params
    )

    /**
     * The click data reuses the button's item id and carries the block's action as its payload.
     */
    private fun createActionButton(block: ActionButtonUiBlock) = SecondaryButtonMainUiData(
        id = ITEM_FAQ_ACTION_BUTTON_ID,
        secondaryButtonMainData = SecondaryButtonMainData.Content(
            title = block.title.toComponentText(),
        ),
        clickData = ClickData(
            id = ITEM_FAQ_ACTION_BUTTON_ID,
            payload = block.action
        )
    )

    /**
     * Small gaps (12 dp) separate parts inside a section. The large 20 dp gaps sit at its outer
     * edges.
     */
    private fun createModuleTopSpace() = SpaceUiData(getSmallSpacing())
    private fun createButtonTopSpace() = SpaceUiData(getSmallSpacing())

    private fun createButton(button: SduiButton) = buttonUiMapper.mapSduiButton(button)

    private fun createModuleBottomSpace() = SpaceUiData(getLargeSpacing())

    private fun createItemsBottomSpace() = SpaceUiData(getSmallSpacing())
    private fun createItemsTopSpace() = SpaceUiData(getLargeSpacing())
    private fun createActionTopSpace() = SpaceUiData(getSmallSpacing())
    private fun createActionBottomSpace() = SpaceUiData(getLargeSpacing())

    /**
     * Null item ids and a null payloadClick are turned into empty strings through orEmpty. Every
     * item in one list receives the same click payload.
     */
    private fun mapFaqItems(items: List<FaqItem>, payloadClick: String?) = items.map { item ->
        ExpandableListUIData.Item(
            title = item.title,
            body = item.body.toComponentText(),
            itemId = item.id.orEmpty(),
            payloadClick = payloadClick.orEmpty()
        )
    }

    companion object {
        /**
         * The value is created on first access without synchronization and reused after that.
         * largeSpacingDp below works the same way.
         */
        private val smallSpacingDp by lazy(LazyThreadSafetyMode.NONE) { 12.dp }
        fun getSmallSpacing(): Dp = smallSpacingDp

        private val largeSpacingDp by lazy(LazyThreadSafetyMode.NONE) { 20.dp }
        fun getLargeSpacing(): Dp = largeSpacingDp

        private const val ITEM_FAQ_TITLE_ID = "id_faq_title"
        private const val ITEM_FAQ_GROUP_LIST_ID = "id_faq_group_list"
        private const val ITEM_FAQ_ACTION_BUTTON_ID = "id_faq_action_button"
    }
}
