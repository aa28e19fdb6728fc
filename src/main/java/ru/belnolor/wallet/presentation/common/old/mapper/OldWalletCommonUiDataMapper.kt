/*
 * Turns wallet domain data into the screen's list items and the model for its collapsing header.
 * Both public builders take the same loading flag, validity flag, screen data and balance, and
 * check them in the same order. The list becomes a single stub, an empty list, or content
 * sections. The header becomes either a reduced variant with hint texts or a full one built from
 * the screen data and balance. The wallet type picks chip styles and decides whether bonus-only
 * parts appear. Settings, FAQ and action-button blocks are converted by the injected mappers, and
 * no state is kept between calls.
 */
package ru.belnolor.wallet.presentation.common.old.mapper

import androidx.compose.ui.unit.dp
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.common.domain.entity.faq.FaqUiBlock
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.chip_32.Chip32Data
import ru.belnolor.design_system.components.chip_32.Chip32Style
import ru.belnolor.design_system.components.page_header.PageHeaderData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.compose.list_item.ListItemGroupUiData
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.wallet.R
import ru.belnolor.wallet.domain.WalletBalance
import ru.belnolor.wallet.domain.WalletType
import ru.belnolor.wallet.domain.entity.PromoItem
import ru.belnolor.wallet.domain.entity.PromoUiBlock
import ru.belnolor.wallet.domain.entity.WalletDetailsHeader
import ru.belnolor.wallet.domain.entity.WalletScreenData
import ru.belnolor.wallet.domain.entity.WalletScreenHistoryAction
import ru.belnolor.wallet.presentation.common.data.InverseSecondaryButtonData
import ru.belnolor.wallet.presentation.common.data.WalletDefaultPromoItemUiData
import ru.belnolor.wallet.presentation.common.data.WalletLoadStubUiData
import ru.belnolor.wallet.presentation.common.data.WalletPromoCodeItemUiData
import ru.belnolor.wallet.presentation.common.data.WalletPromoTitleUiData
import ru.belnolor.wallet.presentation.common.old.data.OldWalletHeaderUiData

/**
 * Holds only the injected collaborators, so each call depends only on its arguments.
 */
@Deprecated("")
class OldWalletCommonUiDataMapper(
    private val resourceManager: ResourceManager,
    private val commonUiBlockMapper: CommonUiBlockMapper,
    private val actionButtonUiBlockMapper: ActionButtonUiBlockMapper,
    private val badgeUiMapper: BadgeUiMapper,
) {

    fun buildScreenItems(
        walletCurrencyData: WalletScreenData?,
        walletBalance: WalletBalance?,
        isLoadingState: Boolean,
        isValidData: Boolean,
    ): List<UiData> {
        // Loading is checked first, so isLoadingState=true with isValidData=false still yields the
        // loading stub, not the invalid one.
        return if (isLoadingState) {
            buildLoadingStubList()
        } else if (!isValidData) {
            buildInvalidStubList()
        } else if (walletCurrencyData != null && walletBalance != null) {
            // walletBalance only gates this branch; the content sections never read it, so a null
            // balance with valid screen data still gives an empty list.
            buildContentItems(walletCurrencyData)
        } else {
            // Valid but incomplete data gives no items at all rather than a stub.
            emptyList()
        }
    }

    fun buildHeader(
        walletCurrencyData: WalletScreenData?,
        walletBalance: WalletBalance?,
        isLoadingState: Boolean,
        isValidData: Boolean,
        walletType: WalletType,
    ): OldWalletHeaderUiData {
        // Uses the same four conditions as buildScreenItems, but all of them lead to the reduced
        // header, including the valid-but-null case where the list is empty.
        if (isLoadingState || !isValidData || walletCurrencyData == null || walletBalance == null) {
            return buildEmptyHeader(walletType)
        }
        return buildWalletHeader(walletCurrencyData, walletBalance, walletType)
    }

    private fun buildLoadingStubList(): List<UiData> {
        // Both stubs use ID_STUB and differ only in the loading flag.
        return listOf(WalletLoadStubUiData(ID_STUB, loading = true))
    }

    private fun buildInvalidStubList(): List<UiData> {
        return listOf(WalletLoadStubUiData(ID_STUB, loading = false))
    }

    /**
     * Sections are appended in a fixed order: settings group, promo items, FAQ blocks, then the
     * action button. Each one is skipped when its source is absent or empty.
     */
    private fun buildContentItems(data: WalletScreenData): List<UiData> {
        return buildList {
            val settingItems = data.settingItems
            val settings = settingItems.buildSettingItemsGroup()
            // The settings group gets a 20 spacer above and below it. The promo check below relies
            // on settings being null to know this spacer is missing.
            settings?.let { settingsData ->
                addItem { SpaceUiData(Dimens.dimen20) }
                addItem { settingsData }
                addItem { SpaceUiData(Dimens.dimen20) }
            }

            val promoItems = data.promo.mapPromoItems()
            // Promo items need a top spacer of their own when there is no settings group above them
            if (settings == null && promoItems.isNotEmpty()) {
                addItem { SpaceUiData(Dimens.dimen20) }
            }
            // No trailing spacer is added here because mapPromoItems already ends each promo entry
            // with one.
            addItems { promoItems }

            val faq = data.faq
            faq?.let {
                // A single FAQ block can expand into several list items through
                // commonUiBlockMapper.
                addItems { faq.mapFaqBlocks() }
            }

            val button = data.button
            button?.let {
                addItem { button.mapActionButton() }
            }
        }
    }

    private fun FaqUiBlock.mapFaqBlocks(): List<UiData> {
        return commonUiBlockMapper.mapBlock(this)
    }

    /**
     * Builds the full header. The balance text comes from walletBalance, and everything else comes
     * from the screen data's header and history action, with missing parts mapped to null.
     */
    private fun buildWalletHeader(
        walletCurrencyData: WalletScreenData,
        walletBalance: WalletBalance,
        walletType: WalletType,
    ): OldWalletHeaderUiData {
        // mainActionButton, walletBalanceSubtitle and walletBalanceIcon are produced only for
        // WalletType.BONUS. For any other type they stay null.
        return OldWalletHeaderUiData(
            collapsedPageHeader = buildPageHeader(walletCurrencyData),
            headerTitle = walletType.resolveHeaderTitle(walletCurrencyData).toComponentText(),
            backActionButton = walletType.buildDefaultChip(),
            rightActionButton = walletCurrencyData.historyAction
                ?.buildHistoryChip(walletType),
            mainActionButton = walletCurrencyData.header
                ?.mainActionButton
                .buildBonusButton(walletType),
            walletBalanceTitle = walletBalance.balance
                .toComponentText(),
            walletBalanceSubtitle = walletCurrencyData.header
                ?.subtitle
                .orEmpty()
                .buildBalanceSubtitle(walletType),
            walletBalanceIcon = buildBonusIcon(walletType),
            backgroundImage = walletCurrencyData.header?.backgroundImage.orEmpty().mapImageUrl(),
            headerAdditional = walletCurrencyData.header?.additional?.mapHeaderAdditional(),
        )
    }

    /**
     * Without data, the header shows only a title, error texts and the back chip. The title comes
     * from the wallet type because resolveHeaderTitle receives null.
     */
    private fun buildEmptyHeader(walletType: WalletType): OldWalletHeaderUiData {
        return OldWalletHeaderUiData(
            collapsedPageHeader = createDefaultPageHeader(),
            headerTitle = walletType.resolveHeaderTitle(null).toComponentText(),
            errorTitle = walletType.resolveDefaultHintText().toComponentText(),
            errorActionTitle = walletType.resolveEmptyBalanceHint().toComponentText(),
            backActionButton = walletType.buildDefaultChip(),
        )
    }

    private fun buildBonusIcon(walletType: WalletType): ComponentIcon.Image? {
        // Only bonus wallets get the drawable icon next to the balance.
        return if (walletType == WalletType.BONUS) {
            ComponentIcon.Image.Drawable(R.drawable.ic_bonus_wallet_24)
        } else {
            null
        }
    }

    /**
     * The collapsed title falls back to an empty text when the header or its title is missing. The
     * right button appears only when a history action exists.
     */
    private fun buildPageHeader(walletCurrencyData: WalletScreenData): PageHeaderData {
        return PageHeaderData(
            title = PageHeaderData.Title(
                collapsingTitle = walletCurrencyData.header?.title.orEmpty().toComponentText(),
            ),
            leftButton = PageHeaderData.LeftButton(
                icon = ComponentIcon.Image.Drawable(R.drawable.ic_arrow_back),
            ),
            rightButtonOld = walletCurrencyData.historyAction?.let {
                PageHeaderData.RightButtonOld(
                    ComponentIcon.Image.Url(it.iconUrl),
                )
            },
        )
    }

    private fun createDefaultPageHeader(): PageHeaderData {
        // No title is set here, and a fixed background color is given in place of the background
        // image that the full header can carry.
        return PageHeaderData(
            leftButton = PageHeaderData.LeftButton(
                icon = ComponentIcon.Image.Drawable(R.drawable.ic_arrow_back),
            ),
            rightButtonOld = null,
            background = PageHeaderData.Background(
                color = R.color.wallet_header_background,
            ),
        )
    }

    /**
     * CURRENCY gets the default chip style, and every other type gets the subtle one. The chip has
     * an empty title and shows the back arrow as its end icon.
     */
    private fun WalletType.buildDefaultChip(): Chip32Data {
        val configuration = if (this == WalletType.CURRENCY) {
            Chip32Style.defaultStyle()
        } else {
            Chip32Style.createSubtle()
        }
        return Chip32Data(
            style = configuration,
            title = ComponentText(),
            iconEnd = ComponentIcon.Image.Drawable(R.drawable.ic_arrow_back),
            enabled = true,
        )
    }

    /**
     * Same style rule as the back chip, but the end icon is loaded from the history action's URL.
     */
    private fun WalletScreenHistoryAction.buildHistoryChip(type: WalletType): Chip32Data {
        val configuration = if (type == WalletType.CURRENCY) {
            Chip32Style.defaultStyle()
        } else {
            Chip32Style.createSubtle()
        }
        return Chip32Data(
            style = configuration,
            title = ComponentText(),
            iconEnd = ComponentIcon.Image.Url(this.iconUrl),
            enabled = true,
        )
    }

    /**
     * The receiver is nullable so the safe-call chain in buildWalletHeader can end with this call.
     * The result is null when the block is absent or the wallet is not BONUS.
     */
    private fun ActionButtonUiBlock?.buildBonusButton(walletType: WalletType): InverseSecondaryButtonData? {
        return if (this != null && walletType == WalletType.BONUS) {
            InverseSecondaryButtonData(
                title = title.toComponentText(),
                clickData = ClickData(
                    payload = action,
                ),
            )
        } else {
            null
        }
    }

    /**
     * The receiver is already non-null through orEmpty, so a missing subtitle arrives as an empty
     * string and yields null, just like a non-bonus wallet.
     */
    private fun String.buildBalanceSubtitle(walletType: WalletType): OldWalletHeaderUiData.BalanceSubtitle? {
        return if (walletType == WalletType.BONUS && this.isNotEmpty()) {
            OldWalletHeaderUiData.BalanceSubtitle(
                text = this.toComponentText(),
                colors = ColorParams(R.color.wallet_bonus_color),
            )
        } else {
            null
        }
    }

    private fun String.mapImageUrl(): ComponentIcon.Image? {
        // An empty string, including one produced by orEmpty for a missing image, maps to no
        // image.
        return if (this.isNotEmpty()) ComponentIcon.Image.Url(this) else null
    }

    private fun WalletDetailsHeader.Additional.mapHeaderAdditional(): OldWalletHeaderUiData.HeaderAdditional {
        return OldWalletHeaderUiData.HeaderAdditional(
            title = title.toComponentText(),
            icon = ComponentIcon.Image.Url(this.iconUrl),
        )
    }

    // With screen data the title comes only from its header; without it, from the wallet type
    private fun WalletType.resolveHeaderTitle(walletCurrencyData: WalletScreenData?): String {
        if (walletCurrencyData != null) {
            return walletCurrencyData.header?.title.orEmpty()
        }
        // Types other than CURRENCY and BONUS get an empty title when there is no screen data.
        return when (this) {
            WalletType.CURRENCY -> resourceManager.getString(R.string.money_header_title)
            WalletType.BONUS -> resourceManager.getString(R.string.bonus_header_title_byn)
            else -> ""
        }
    }

    private fun WalletType.resolveEmptyBalanceHint(): String {
        // Any type other than CURRENCY falls back to the bonus string.
        return when (this) {
            WalletType.CURRENCY -> resourceManager.getString(R.string.money_wallet_empty_details)
            else -> resourceManager.getString(R.string.bonus_wallet_empty_description)
        }
    }

    private fun WalletType.resolveDefaultHintText(): String {
        // Same rule as resolveEmptyBalanceHint: CURRENCY uses the money string, and all others use
        // the bonus string.
        return when (this) {
            WalletType.CURRENCY -> resourceManager.getString(R.string.money_all_rub_title)
            else -> resourceManager.getString(R.string.bonus_all_rub_title)
        }
    }

    /**
     * Each block can map to several items, so the results are flattened, and anything that is not
     * a ListItemUiData is dropped. For example, mapped output [ListItem, Space, ListItem] becomes
     * a group of two. If nothing survives, the result is null, so no settings spacers are added.
     */
    private fun List<UiBlock>.buildSettingItemsGroup(): UiData? {
        return this
            .map { commonUiBlockMapper.mapBlock(it) }
            .flatten()
            .filterIsInstance<ListItemUiData>()
            .let { items ->
                if (items.isNotEmpty()) {
                    ListItemGroupUiData(
                        items = items,
                        id = ID_SETTING_ITEMS,
                        contentPadding = 20.dp,
                    )
                } else {
                    null
                }
            }
    }

    private fun PromoUiBlock?.mapPromoItems(): List<UiData> {
        val items = this?.items.orEmpty()

        // A block with a title but no items produces nothing, so a title is never shown alone.
        return if (items.isEmpty()) {
            emptyList()
        } else {
            buildList {
                // The labelled this is needed because inside buildList the plain this refers to
                // the list builder, not the promo block.
                val title = this@mapPromoItems?.title.orEmpty()

                // The title and its 12 spacer are added only for a non-empty title. With a title
                // and two items, the output is title, 12 spacer, item, 20 spacer, item, 20 spacer:
                // six entries in total.
                if (title.isNotEmpty()) {
                    addItem {
                        WalletPromoTitleUiData(
                            itemKey = title,
                            title = title.toComponentText(),
                        )
                    }

                    addItem {
                        SpaceUiData(Dimens.dimen12)
                    }
                }

                // Input order is kept, and each promo entry is followed by a 20 spacer, including
                // the last one.
                items.forEach { promo ->
                    val uiData = when (promo) {
                        is PromoItem.Default -> promo.mapDefaultPromoItem()
                        is PromoItem.PromoCode -> promo.mapPromoCodeItem()
                    }

                    addItem { uiData }
                    addItem { SpaceUiData(Dimens.dimen20) }
                }
            }
        }
    }

    /**
     * The id is the item's toString(), so two items whose toString() output is the same get the
     * same id. The card is clickable only when actionItem is present.
     */
    private fun PromoItem.Default.mapDefaultPromoItem(): WalletDefaultPromoItemUiData {
        return WalletDefaultPromoItemUiData(
            id = this.toString(),
            title = title.toComponentText(),
            subtitle = subtitle.toComponentText(),
            imageLeft = imageLeft?.let { ComponentIcon.Image.Url(it) },
            imageRight = imageRight?.let { ComponentIcon.Image.Url(it) },
            badgeData = badge?.let(badgeUiMapper::mapBadge),
            clickData = actionItem
                ?.let {
                    ClickData(
                        payload = it,
                    )
                },
        )
    }

    /**
     * The item can carry up to three click targets: the card (actionItem), the optional inline
     * button (its action), and the code itself. The code's target is always present, uses the id
     * "copy" and carries the raw code string.
     */
    private fun PromoItem.PromoCode.mapPromoCodeItem(): WalletPromoCodeItemUiData {
        return WalletPromoCodeItemUiData(
            itemKey = this.toString(),
            title = title.toComponentText(),
            subtitle = subtitle.toComponentText(),
            code = code.toComponentText(),
            imageLeft = this.imageLeft?.let { ComponentIcon.Image.Url(it) },
            imageRight = this.imageRight?.let { ComponentIcon.Image.Url(it) },
            badgeData = badge?.let(badgeUiMapper::mapBadge),
            buttonData = button?.let { button ->
                InverseSecondaryButtonData(
                    title = button.title.toComponentText(),
                    clickData = ClickData(
                        payload = button.action,
                    ),
                )
            },
            clickData = actionItem
                ?.let {
                    ClickData(
                        payload = it,
                    )
                },
            codeClickData = ClickData(
                id = "copy",
                payload = this.code,
            ),
        )
    }

    private fun ActionButtonUiBlock.mapActionButton(): ActionButtonWidgetUiData {
        // For an Ok action, its actionId becomes the click id. Any other action falls back to the
        // block's own id. For example, Ok with actionId "a" gives id "a", while a non-Ok action on
        // a block with id "b" gives "b".
        val id = (this.action as? UiBlockAction.Ok)?.actionId ?: this.id
        val clickData = ClickData(
            id = id,
            payload = this.action,
        )
        // The enabled state is passed straight from the block's isEnable, and the side padding is
        // fixed at dimen20.
        return actionButtonUiBlockMapper.mapWidget(
            block = this,
            sidePadding = Dimens.dimen20,
            clickData = clickData,
            enabled = isEnable,
        )
    }

    private companion object {

        /**
         * Shared by the loading and invalid stubs.
         */
        private const val ID_STUB = "id_stub"
        /**
         * The fixed id of the single settings group.
         */
        private const val ID_SETTING_ITEMS = "id_setting_items"
    }
}
