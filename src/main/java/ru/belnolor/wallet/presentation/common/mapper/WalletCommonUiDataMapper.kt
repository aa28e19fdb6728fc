/*
 * Turns a wallet ScreenState into a header model and an ordered list of body items, and maps
 * loading and error states to fixed stubs. Header content comes from WalletDetailsData.header
 * through small extension builders. Body items are built from settings blocks, promo items, FAQ
 * blocks and a bottom button, with spacers between them. Generic blocks, action buttons and badges
 * go to the injected mappers. Subclasses supply the fallback title, chip style, error header and
 * balance section, and may override the header button's default style.
 */
package ru.belnolor.wallet.presentation.common.mapper

import androidx.compose.ui.unit.dp

import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.chip_32.Chip32Data
import ru.belnolor.design_system.components.chip_32.Chip32Style
import ru.belnolor.design_system.components.page_header.PageHeaderData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.compose.list_item.ListItemGroupUiData
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.ComponentPadding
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
import ru.belnolor.wallet.domain.entity.PromoItem
import ru.belnolor.wallet.domain.entity.PromoUiBlock
import ru.belnolor.wallet.domain.entity.WalletDetailsData
import ru.belnolor.wallet.presentation.common.data.InverseSecondaryButtonData
import ru.belnolor.wallet.presentation.common.data.WalletDefaultPromoItemUiData
import ru.belnolor.wallet.presentation.common.data.WalletHeaderUiData
import ru.belnolor.wallet.presentation.common.data.WalletLoadStubUiData
import ru.belnolor.wallet.presentation.common.data.WalletPromoCodeItemUiData
import ru.belnolor.wallet.presentation.common.data.WalletPromoTitleUiData
import ru.belnolor.wallet.presentation.common.data.WalletScreenData

abstract class WalletCommonUiDataMapper(
  private val resourceManager: ResourceManager,
  private val commonUiBlockMapper: CommonUiBlockMapper,
  private val actionButtonUiBlockMapper: ActionButtonUiBlockMapper,
  private val badgeUiMapper: BadgeUiMapper,
) : WalletUiDataMapper {

  /**
   * Data yields the full header content; Loading and Error yield fixed headers that need no data.
   */
  override fun mapHeader(screenDataState: ScreenState<WalletScreenData>): WalletHeaderUiData {
    return when (screenDataState) {
      is ScreenState.Data -> createContent(screenDataState.data)
      is ScreenState.Error -> createErrorHeader()
      is ScreenState.Loading -> createLoadingHeader()
    }
  }

  /**
   * Loading and Error each reduce the body to a single stub item.
   */
  override fun mapScreenItems(screenDataState: ScreenState<WalletScreenData>): List<UiData> {
    return when (screenDataState) {
      is ScreenState.Data -> createScreenItems(screenDataState.data)
      is ScreenState.Error -> createErrorStubList()
      is ScreenState.Loading -> createLoadingStubList()
    }
  }

  /**
   * Worked order with settings, two untitled promo items, FAQ and a button: spacer, settings
   * group, spacer, promo 1, spacer, promo 2, spacer, FAQ items, button.
   */
  private fun createScreenItems(data: WalletScreenData) = buildList {
    val settingsGroup = createSettingsGroup(data.detailsData.settingItems)
    // A null group means no list items survived mapping, so its surrounding spacers are skipped
    // too.
    if (settingsGroup != null) {
      addItem { SpaceUiData(Dimens.dimen20) }
      addItem { settingsGroup }
      addItem { SpaceUiData(Dimens.dimen20) }
    }

    val promoItems = createPromoItems(data.detailsData.promo)

    // Without a settings group the promo items still need a top spacer; with one, the group's
    // trailing spacer already provides it.
    if (settingsGroup == null && promoItems.isNotEmpty()) {
      addItem { SpaceUiData(Dimens.dimen20) }
    }

    addItems { promoItems }

    // FAQ and bottom button are each optional and are appended last, in this order.
    data.detailsData.faq?.let { block ->
      addItems { commonUiBlockMapper.mapBlock(block) }
    }

    data.detailsData.button?.let { block ->
      addItem { block.toContentButtonUiData() }
    }
  }

  /**
   * Uses the fallback title and an icon-only back chip in the default chip style, since no header
   * data exists yet.
   */
  private fun createLoadingHeader(): WalletHeaderUiData.Loading {
    return WalletHeaderUiData.Loading(
      title = getFallbackTitle(),
      backActionButton = Chip32Data(
        style = Chip32Style.defaultStyle(),
        title = ComponentText(),
        iconEnd = ComponentIcon.Image.Drawable(resId = R.drawable.a),
      ),
    )
  }

  protected abstract fun createErrorHeader(): WalletHeaderUiData.Error

  /**
   * Receives only the balance; createContent calls it for every Data state.
   */
  abstract fun createBalanceContent(balance: WalletBalance): WalletHeaderUiData.Content.Balance

  /**
   * The collapsed header reuses the expanded title; the right button appears only when the header
   * defines a right action, and it shows that action's icon URL.
   */
  protected fun WalletDetailsData.createPageHeader(): PageHeaderData = PageHeaderData(
    title = PageHeaderData.Title(collapsingTitle = createHeaderTitle()),
    leftButton = PageHeaderData.LeftButton(
      icon = ComponentIcon.Image.Drawable(resId = R.drawable.a)
    ),
    rightButtonOld = header?.rightActionButton?.let { action ->
      PageHeaderData.RightButtonOld(
        icon = ComponentIcon.Image.Url(url = action.iconUrl)
      )
    }
  )

  /**
   * The back chip has an empty title, so it shows only its drawable icon.
   */
  protected fun createDefaultChip(): Chip32Data = Chip32Data(
    style = getChipStyle(),
    title = ComponentText(),
    iconEnd = ComponentIcon.Image.Drawable(resId = R.drawable.a)
  )

  /**
   * Returns null when the header is missing or has no right action, so no history chip is shown.
   */
  protected fun WalletDetailsData.createHistoryChip(): Chip32Data? {
    val action = header?.rightActionButton ?: return null
    return Chip32Data(
      style = getChipStyle(),
      title = ComponentText(),
      iconEnd = ComponentIcon.Image.Url(url = action.iconUrl)
    )
  }

  /**
   * Assembles every header part from the details and balance; a blank background image string is
   * treated as no image.
   */
  private fun createContent(data: WalletScreenData): WalletHeaderUiData.Content {
    val detailsData = data.detailsData
    return WalletHeaderUiData.Content(
      title = detailsData.createHeaderTitle(),
      balance = createBalanceContent(data.balance),
      subTitle = detailsData.createHeaderSubtitle(),
      additional = detailsData.createAdditionalHeader(),
      collapsedPageHeader = detailsData.createPageHeader(),
      backActionButton = createDefaultChip(),
      rightActionButton = detailsData.createHistoryChip(),
      mainActionButton = detailsData.createHeaderActionButton(),
      backgroundImage = detailsData.header?.backgroundImage
        ?.takeIf { it.isNotEmpty() }
        ?.let { image -> ComponentIcon.Image.Url(url = image) },
    )
  }

  /**
   * The error and loading stubs share the key id_stub and differ only in the loading flag.
   */
  private fun createErrorStubList(): List<UiData> {
    return listOf(
      WalletLoadStubUiData("id_stub", loading = false)
    )
  }

  private fun createLoadingStubList(): List<UiData> {
    return listOf(
      WalletLoadStubUiData("id_stub", loading = true)
    )
  }

  /**
   * Null when the header or its additional section is absent; otherwise it maps the title text and
   * the icon URL.
   */
  private fun WalletDetailsData.createAdditionalHeader(): WalletHeaderUiData.Content.Additional? {
    val additional = header?.additional

    return additional?.let {
      WalletHeaderUiData.Content.Additional(
        title = it.title.toComponentText(),
        icon = ComponentIcon.Image.Url(additional.iconUrl),
      )
    }
  }

  /**
   * Only the header main button gets the subclass default style; the bottom button passes none.
   */
  private fun WalletDetailsData.createHeaderActionButton(): ActionButtonWidgetUiData? {
    return header?.mainActionButton?.toContentButtonUiData(defaultPrimaryStyle = getDefaultPrimaryStyle())
  }

  /**
   * Hook for subclasses; this default passes null as the default primary style for the header main
   * button.
   */
  protected open fun getDefaultPrimaryStyle(): PrimaryButtonStyle? {
    return null
  }

  /**
   * Builds a primary button labelled by a string resource. id_action_refresh_data is reused as
   * widget key, button key and click id, so a click handler can match it.
   */
  protected fun createRefreshButton(): ActionButtonWidgetUiData {
    val clickData = ClickData(id = "id_action_refresh_data")
    val content = PrimaryButtonData.Content(
      style = PrimaryButtonStyle.defaultStyle,
      title = resourceManager.getString(R.string.f).toComponentText(),
    )
    val buttonData = PrimaryButtonUiData(
      "id_action_refresh_data",
      content,
      ComponentPadding.createAllPadding(),
      clickData,
    )
    return ActionButtonWidgetUiData("id_action_refresh_data", buttonData, Dimens.dimen20)
  }

  private fun WalletDetailsData.createHeaderSubtitle(): ComponentText? {
    return header?.subtitle?.toComponentText()
  }

  /**
   * The loading and content headers share getFallbackTitle whenever the header or its title is
   * null.
   */
  private fun WalletDetailsData.createHeaderTitle(): ComponentText {
    return header?.title?.toComponentText() ?: getFallbackTitle()
  }

  private fun createSettingsGroup(
    settingItems: List<UiBlock>,
  ): ListItemGroupUiData? {
    // Each block may map to several items; only ListItemUiData are kept and other kinds are
    // dropped, and an empty result gives null instead of an empty group.
    return settingItems
      .map { commonUiBlockMapper.mapBlock(it) }
      .flatten()
      .filterIsInstance<ListItemUiData>()
      .takeIf(List<ListItemUiData>::isNotEmpty)
      ?.let {
        // The group key is fixed, with 20 dp spacing taken from the companion.
        ListItemGroupUiData(it, "id_setting_items", groupSpacing)
      }
  }

  /**
   * Returns an empty list when the block is null or has no items, even if it has a title.
   */
  private fun createPromoItems(promoBlock: PromoUiBlock?): List<UiData> {
    val items = promoBlock?.items
      .orEmpty()
      .takeIf(List<PromoItem>::isNotEmpty)
      ?: return emptyList()

    return buildList {
      // The title becomes both text and item key and is followed by a 12 dp spacer; an empty title
      // adds neither.
      val title = (promoBlock?.title).orEmpty()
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

      // Each item is followed by a 20 dp spacer, so a non-empty promo list always ends with one;
      // two items give item, spacer, item, spacer.
      items.forEach { promoItem ->
        val data = when (promoItem) {
          is PromoItem.Default -> mapDefaultPromoItem(item = promoItem)
          is PromoItem.PromoCode -> mapPromoCodeItem(item = promoItem)
        }
        addItem { data }
        addItem { SpaceUiData(Dimens.dimen20) }
      }
    }
  }

  /**
   * Row, button and code each get their own ClickData: the row carries the item action, the button
   * carries its own action, and the code carries the id copy with the code string as payload.
   */
  private fun mapPromoCodeItem(item: PromoItem.PromoCode): WalletPromoCodeItemUiData {
    return WalletPromoCodeItemUiData(
      itemKey = item.toString(),
      title = item.title.toComponentText(),
      subtitle = item.subtitle.toComponentText(),
      code = item.code.toComponentText(),
      imageLeft = item.imageLeft?.let { image ->
        ComponentIcon.Image.Url(url = image)
      },
      imageRight = item.imageRight?.let { image ->
        ComponentIcon.Image.Url(url = image)
      },
      badgeData = item.badge?.let { badge ->
        badgeUiMapper.mapBadge(badge = badge)
      },
      buttonData = item.button?.let { button ->
        InverseSecondaryButtonData(
          title = button.title.toComponentText(),
          clickData = ClickData(payload = button.action)
        )
      },
      clickData = item.actionItem?.let { action ->
        ClickData(payload = action)
      },
      codeClickData = ClickData(
        id = "copy",
        payload = item.code
      )
    )
  }

  /**
   * Same as the promo-code mapping minus code and button, so only the whole row can be clicked,
   * and only when an action exists.
   */
  private fun mapDefaultPromoItem(item: PromoItem.Default): WalletDefaultPromoItemUiData {
    return WalletDefaultPromoItemUiData(
      id = item.toString(),
      title = item.title.toComponentText(),
      subtitle = item.subtitle.toComponentText(),
      imageLeft = item.imageLeft?.let { image ->
        ComponentIcon.Image.Url(url = image)
      },
      imageRight = item.imageRight?.let { image ->
        ComponentIcon.Image.Url(url = image)
      },
      badgeData = item.badge?.let { badge ->
        badgeUiMapper.mapBadge(badge = badge)
      },
      clickData = item.actionItem?.let { action ->
        ClickData(payload = action)
      },
    )
  }

  /**
   * Shared by the header main button and the bottom button; the enabled state comes from the
   * block's isEnable.
   */
  private fun ActionButtonUiBlock.toContentButtonUiData(
    defaultPrimaryStyle: PrimaryButtonStyle? = null,
  ): ActionButtonWidgetUiData {
    // An Ok action supplies its own click id; otherwise the block id is used
    val clickId = (action as? UiBlockAction.Ok)?.actionId ?: id
    val clickData = ClickData(id = clickId, payload = action)
    return actionButtonUiBlockMapper.mapPrimaryWidget(
      block = this,
      sidePadding = Dimens.dimen20,
      clickData = clickData,
      enabled = isEnable,
      defaultPrimaryStyle = defaultPrimaryStyle
    )
  }

  /**
   * Used by the loading header and whenever the details header has no title.
   */
  protected abstract fun getFallbackTitle(): ComponentText

  /**
   * Style for both the back and history chips in the content header; the loading chip uses the
   * default style instead.
   */
  protected abstract fun getChipStyle(): Chip32Style

  private companion object {
    private val groupSpacing = 20.dp
  }
}
