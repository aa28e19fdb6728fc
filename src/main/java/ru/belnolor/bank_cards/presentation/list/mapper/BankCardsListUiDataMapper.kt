/*
 * Turns the bank card screen state into recycler items and builds a per-card action dialog.
 * buildItems branches on the ScreenState variant: loading and error each yield a single item,
 * while data yields an empty placeholder or a SberPay section followed by card rows, each preceded
 * by a space20 spacer. buildDialog yields make-primary and delete rows whose click data carry the
 * card, tagged with the ids exposed as deleteId and makePrimaryId; card rows use editId. Section
 * styling and trailing-icon params are built lazily once per mapper and reused by every item it
 * produces.
 */
package ru.belnolor.bank_cards.presentation.list.mapper

import android.content.res.ColorStateList
import ru.belnolor.bank_cards.R
import ru.belnolor.bank_cards.domain.entity.BankCard
import ru.belnolor.bank_cards.domain.entity.BankCardsInfo
import ru.belnolor.bank_cards.domain.entity.SberPayInfo
import ru.belnolor.bank_cards.presentation.list.data.BankCardsListEmptyUiData
import ru.belnolor.bank_cards.presentation.list.data.BankCardsListLoaderUiData
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.data.ui.list_item.BaseListItemUiData
import ru.belnolor.components.data.ui.list_item.ListIcon
import ru.belnolor.components.data.ui.list_item.ListSection
import ru.belnolor.components.data.ui.list_item.ListText
import ru.belnolor.components.data.ui.list_item.OldListItemUiData
import ru.belnolor.components.view.base.Sizes
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.list_item.ListItemSection
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

/**
 * resourceManager supplies strings and colours, and spannableBuilder is used only for the delete
 * row's coloured title.
 */
internal class BankCardsListUiDataMapper(
    private val resourceManager: ResourceManager,
    private val spannableBuilder: SpannableBuilder,
) {

    /**
     * Exposes the private ids so that code receiving a ClickData can compare its id against them
     * to tell which row was tapped.
     */
    val deleteId: String get() = DELETE_ID
    val editId: String get() = EDIT_ID
    val makePrimaryId: String get() = MAKE_PRIMARY_ID

    /**
     * This is built lazily, so the background colour resolves through resourceManager on first use
     * only, and the same ListSection instance is reused by the SberPay row and every card row.
     */
    private val soleSection by lazy { createSoleSection() }

    /**
     * Trailing icons: defaultParam for ordinary cards, sberPayParam for the SberPay row and
     * selectedParam for the card being edited, each built once on first use.
     */
    private val defaultParam by lazy { createDefaultParam() }
    private val sberPayParam by lazy { createSberPayParam() }
    private val selectedParam by lazy { createSelectedParam() }

    /**
     * The dialog is titled with the card's title and has no divider, and the same card is passed
     * as the click payload of both action rows.
     */
    fun buildDialog(card: BankCard): TitledDialogUiData =
        TitledDialogUiData(
            toolbar = ToolbarUiData(card.title.toCharSequenceString()),
            divider = false,
            items = buildList { addActionItems(card) },
        )

    /**
     * editableCardId picks which card row gets the selected icon, and isSberAppInstalled gates the
     * SberPay row together with the presence of sberPayInfo.
     */
    fun buildItems(
        state: ScreenState<*>,
        isSberAppInstalled: Boolean,
        editableCardId: String,
    ): List<UiData> =
        buildList { fillItems(state, isSberAppInstalled, editableCardId) }

    private fun MutableList<UiData>.fillItems(
        state: ScreenState<*>,
        isSberAppInstalled: Boolean,
        editableCardId: String,
    ) {
        when (state) {
            is ScreenState.Loading<*> -> addItem { loaderUiData() }

            is ScreenState.Data<*> -> {
                // A Data state here must hold BankCardsInfo, because the cast throws
                // ClassCastException for any other payload type.
                val cardsData = state.data as BankCardsInfo
                val cards = cardsData.cards
                val sberPayInfo = cardsData.sberPayInfo
                // SberPay is offered only when the app is installed and the info is present, so an
                // installed app with a null sberPayInfo gives false.
                val allowedSberPay = isSberAppInstalled && sberPayInfo != null
                // With no cards and no SberPay the list is one empty placeholder. Otherwise,
                // SberPay plus two cards gives spacer, SberPay row, spacer, card, spacer, card,
                // then the trailing spacer: seven items.
                if (cards.isEmpty() && !allowedSberPay) {
                    addItem { emptyUiData() }
                } else {
                    addItems { sberPaySection(allowedSberPay, sberPayInfo) }
                    addItems { cardSection(cards, editableCardId) }
                    // Closes the data list with one more space20 spacer after the last row.
                    if (isNotEmpty()) {
                        addItem { dataSpacer() }
                    }
                }
            }

            is ScreenState.Error<*> -> addItem { errorUiData() }
        }
    }

    private fun loaderUiData(): UiData = BankCardsListLoaderUiData

    private fun emptyUiData(): UiData = BankCardsListEmptyUiData

    private fun sberPaySection(allowedSberPay: Boolean, sberPayInfo: SberPayInfo?): List<UiData> =
        buildSberPayItems(allowedSberPay, sberPayInfo)

    private fun cardSection(cards: List<BankCard>, editableCardId: String): List<UiData> =
        buildCardItems(cards, editableCardId)

    private fun dataSpacer(): UiData = SpaceUiData(size = Spaces.space20)

    private fun errorUiData(): UiData = BankCardsListLoaderUiData

    private fun buildSberPayItems(
        allowedSberPay: Boolean,
        sberPayInfo: SberPayInfo?,
    ): List<UiData> =
        if (allowedSberPay && sberPayInfo != null) {
            buildList {
                addItem { sberPaySpacer() }
                addItem { sberPayItem(sberPayInfo) }
            }
        } else {
            emptyList()
        }

    private fun sberPaySpacer(): UiData = SpaceUiData(size = Spaces.space20)

    /**
     * Uses the shared sole section and the SberPay trailing icon with the same minimum height as
     * card rows, and its click payload is the SberPayInfo itself.
     */
    private fun sberPayItem(info: SberPayInfo): UiData =
        OldListItemUiData(
            id = "id_cards_sbeprpay",
            baseData = BaseListItemUiData(
                title = ListText(text = info.title.toCharSequenceString()),
                subTitle = ListText(text = info.messageText.toCharSequenceString()),
                leftIcon = ListIcon(
                    icon = Icon.Url(
                        url = info.iconImage,
                        width = Sizes.size40,
                        height = Sizes.size40,
                    ),
                ),
                section = soleSection,
                minHeight = Sizes.size96,
                paddingStart = Spaces.space20,
                paddingEnd = Spaces.space20,
            ),
            param = sberPayParam,
            clickData = ClickData("", info),
        )

    private fun buildCardItems(
        cards: List<BankCard>,
        editableCardId: String,
    ): List<UiData> = buildList {
        // Each card is preceded by its own spacer, so n cards produce 2n items, starting with a
        // spacer.
        cards.forEach {
            addItem { cardSpacer() }
            addItem { cardItem(it, editableCardId) }
        }
    }

    private fun cardSpacer(): UiData = SpaceUiData(size = Spaces.space20)

    /**
     * Only non-default cards carry click data (editId with the card as payload); the default
     * card's clickData is null.
     */
    @Suppress("MaxLineLength")
    private fun cardItem(card: BankCard, editableCardId: String) =
        OldListItemUiData(
            id = card.id,
            baseData = BaseListItemUiData(
                title = ListText(text = card.title.toCharSequenceString()),
                subTitle = ListText(text = if (card.isDefault) resourceManager.getString(R.string.a).toCharSequenceString() else "".toCharSequenceString()),
                leftIcon = ListIcon(
                    icon = Icon.Url(
                        url = card.iconImage,
                        width = Sizes.size40,
                        height = Sizes.size40,
                    ),
                ),
                section = soleSection,
                paddingStart = Spaces.space20,
                paddingEnd = Spaces.space20,
                minHeight = Sizes.size96
            ),
            param = when {
                // Branch order matters: a default card never shows the selected icon even if its
                // id equals editableCardId, and it gets a ListParam built with no arguments.
                card.isDefault -> OldListItemUiData.ListParam()
                card.id == editableCardId -> selectedParam
                else -> defaultParam
            },
            clickData = if (card.isDefault) null else ClickData(
                id = editId,
                payload = card,
            ),
        )

    /**
     * The order here fixes the dialog layout: make-primary first, delete second, then a closing
     * spacer.
     */
    private fun MutableList<UiData>.addActionItems(card: BankCard) {
        addItem { makePrimaryItem(card) }
        addItem { deleteItem(card) }
        addItem { actionSpacer() }
    }

    /**
     * The Top section pairs with the delete row's Bottom section, and a tap reports makePrimaryId
     * with the card and sets shouldDismiss.
     */
    private fun makePrimaryItem(card: BankCard): UiData =
        OldListItemUiData(
            id = makePrimaryId,
            baseData = BaseListItemUiData(
                title = ListText(
                    text = resourceManager.getString(R.string.c).toCharSequenceString()
                ),
                section = ListSection(section = ListItemSection.Top()),
                paddingStart = Spaces.space20,
                paddingEnd = Spaces.space20,
            ),
            clickData = ClickData(
                id = makePrimaryId,
                payload = card,
                shouldDismiss = true,
            ),
        )

    /**
     * Follows the same click contract as the make-primary row but with deleteId, and its title
     * text is coloured with colour resource h through spannableBuilder.
     */
    private fun deleteItem(card: BankCard): UiData =
        OldListItemUiData(
            id = deleteId,
            baseData = BaseListItemUiData(
                title = ListText(
                    text = spannableBuilder.applyStyles(
                        text = resourceManager.getString(R.string.b),
                        color = resourceManager.getColor(R.color.h),
                    ).toCharSequenceString(),
                ),
                section = ListSection(section = ListItemSection.Bottom()),
                paddingStart = Spaces.space20,
                paddingEnd = Spaces.space20,
            ),
            clickData = ClickData(
                id = deleteId,
                payload = card,
                shouldDismiss = true,
            ),
        )

    private fun actionSpacer(): UiData = SpaceUiData(size = Spaces.space20)

    /**
     * One rounded section on the card background colour.
     */
    private fun createSoleSection() = ListSection(
        section = ListItemSection.Sole(),
        background = ColorStateList.valueOf(resourceManager.getColor(R.color.d)),
    )

    /**
     * Theme-tinted icon (themeColor true), 24 by 24, shown on ordinary card rows.
     */
    private fun createDefaultParam() =
        OldListItemUiData.ListParam(
            icon = ListIcon(
                icon = Icon.Drawable(
                    resId = R.drawable.a,
                    themeColor = true,
                    width = Sizes.size24,
                    height = Sizes.size24,
                ),
            ),
        )

    private fun createSberPayParam() =
        OldListItemUiData.ListParam(
            icon = ListIcon(
                icon = Icon.Drawable(
                    resId = R.drawable.c,
                    themeColor = true,
                    width = Sizes.size24,
                    height = Sizes.size24,
                ),
            ),
        )

    /**
     * Unlike the other two params, this icon is not theme-tinted (themeColor false).
     */
    private fun createSelectedParam() =
        OldListItemUiData.ListParam(
            icon = ListIcon(
                icon = Icon.Drawable(
                    resId = R.drawable.b,
                    themeColor = false,
                    width = Sizes.size24,
                    height = Sizes.size24,
                ),
            ),
        )

    /**
     * These ids are shared between row ids and their ClickData, so changing one changes what click
     * receivers must compare against.
     */
    private companion object {
        const val DELETE_ID = "id_card_delete"
        const val EDIT_ID = "id_card_edit"
        const val MAKE_PRIMARY_ID = "id_card_make_primary"
    }
}
