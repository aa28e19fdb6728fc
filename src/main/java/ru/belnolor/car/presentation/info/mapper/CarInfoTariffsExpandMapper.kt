/*
 * Turns an ordered list of UI blocks into a flat list of UiData rows for a screen of car tariffs.
 * mapBlocks walks the blocks in order. A CarTariffUiBlock becomes one of two things: a single
 * fixed-tariff card with favourite action buttons, when any of its tariffs has a SelectFix action,
 * or a stacked group of list rows. Every other block is handed to CommonUiBlockMapper. Colours per
 * CarTariffStyle come from two lookup tables, colorsFor for cards and rows and favoriteColorsFor
 * for buttons, and common resources are cached in lazy properties. Spacer rows follow each tariff
 * block, and one more follows everything when the output is non-empty.
 */
package ru.belnolor.car.presentation.info.mapper

import android.content.res.ColorStateList
import android.graphics.Color
import ru.belnolor.car.R
import ru.belnolor.car.domain.entity.CarTariff
import ru.belnolor.car.domain.entity.CarTariffStyle
import ru.belnolor.car.domain.entity.CarTariffUiBlock
import ru.belnolor.car.presentation.info.data.CarFixTariffUiData
import ru.belnolor.car.presentation.info.data.CarTariffColors
import ru.belnolor.car.presentation.info.data.FavoriteColors
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.components.data.ui.action_button.ActionButtonUiData
import ru.belnolor.components.data.ui.list_item.BaseListItemUiData
import ru.belnolor.components.data.ui.list_item.ListIcon
import ru.belnolor.components.data.ui.list_item.ListSection
import ru.belnolor.components.data.ui.list_item.ListText
import ru.belnolor.components.data.ui.list_item.OldListItemUiData
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.view.base.Sizes
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.core_entity.entity.deli_kit.components.badge.Badge
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.button.ActionButtonHeightMode
import ru.belnolor.deli_ui_kit.button.ActionButtonStyle
import ru.belnolor.deli_ui_kit.button.ActionButtonWidthMode
import ru.belnolor.deli_ui_kit.list_item.ListItemSection
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.compose.bade_group.BadgeGroupUiData
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

/**
 * The only state is the lazy resource caches below, so one instance can map any number of block
 * lists.
 */
internal class CarInfoTariffsExpandMapper(
    private val resourceManager: ResourceManager,
    private val spannableBuilder: SpannableBuilder,
    private val commonUiBlockMapper: CommonUiBlockMapper,
    private val badgeUiMapper: BadgeUiMapper,
) {

    /**
     * Each lazy is resolved on first access and then kept for the life of this mapper, so each of
     * these resources is read from ResourceManager at most once per instance; the private getters
     * further down only forward to them.
     */
    private val chipSpaceLazy by lazy { loadChipSpace() }
    private val cornerRadiusLazy by lazy { loadCornerRadius() }
    private val strokeWidthLazy by lazy { loadStrokeWidth() }
    private val cornersLazy by lazy { loadCorners() }
    private val minHeightLazy by lazy { loadMinHeight() }
    private val defaultIconLazy by lazy { loadDefaultIcon() }
    private val favoriteIconLazy by lazy { loadFavoriteIcon() }
    private val colorCLazy by lazy { loadColorC() }
    private val colorRLazy by lazy { loadColorR() }
    private val colorYLazy by lazy { loadColorY() }
    private val colorGLazy by lazy { loadColorG() }
    private val colorHLazy by lazy { loadColorH() }
    private val colorILazy by lazy { loadColorI() }
    private val colorNLazy by lazy { loadColorN() }

    /**
     * Used as the gap that spaceAfterBlock inserts after every tariff block.
     */
    private fun loadChipSpace(): Int {
        return resourceManager.getInt(R.dimen.o)
    }

    /**
     * Taken from the design system's fab radius and passed as the second argument of
     * ActionButtonHeightMode.Custom for every favourite button.
     */
    private fun loadCornerRadius(): Float {
        return Corner.fabRadius.toFloat()
    }

    /**
     * Applied only to the AddToFavorite button style; the select-style button passes a null stroke
     * width.
     */
    private fun loadStrokeWidth(): Int {
        return resourceManager.getInt(R.dimen.i)
    }

    /**
     * Despite its name, this value is passed as the first argument of
     * ActionButtonHeightMode.Custom in buildActionButton.
     */
    private fun loadCorners(): Int {
        return resourceManager.getInt(R.dimen.m)
    }

    /**
     * Applied to every list row built by buildListItem; the fixed-tariff head row does not set it.
     */
    private fun loadMinHeight(): Int {
        return resourceManager.getInt(R.dimen.n)
    }

    /**
     * A 16 by 16 parameter icon for any tariff whose action is not AddToFavorite, including a
     * tariff with no action at all.
     */
    private fun loadDefaultIcon(): Icon.Drawable {
        return Icon.Drawable(R.drawable.j, width = Sizes.getSize16(), height = Sizes.getSize16())
    }

    /**
     * The 16 by 16 parameter icon shown only for tariffs whose action is AddToFavorite.
     */
    private fun loadFavoriteIcon(): Icon.Drawable {
        return Icon.Drawable(R.drawable.i, width = Sizes.getSize16(), height = Sizes.getSize16())
    }

    /**
     * The colour loaders are shared across several styles in both colour tables; for example,
     * colorC is the Black title colour and also the MintLight background.
     */
    private fun loadColorC(): Int {
        return resourceManager.getColor(R.color.c)
    }

    private fun loadColorR(): Int {
        return resourceManager.getColor(R.color.r)
    }

    private fun loadColorY(): Int {
        return resourceManager.getColor(R.color.y)
    }

    private fun loadColorG(): Int {
        return resourceManager.getColor(R.color.g)
    }

    private fun loadColorH(): Int {
        return resourceManager.getColor(R.color.h)
    }

    private fun loadColorI(): Int {
        return resourceManager.getColor(R.color.i)
    }

    private fun loadColorN(): Int {
        return resourceManager.getColor(R.color.n)
    }

    /**
     * These getters only read the lazy caches. Colours used by a single style are instead fetched
     * from ResourceManager each time a table is built.
     */
    private val colorC: Int
        get() = colorCLazy

    private val colorR: Int
        get() = colorRLazy

    private val colorY: Int
        get() = colorYLazy

    private val colorG: Int
        get() = colorGLazy

    private val colorH: Int
        get() = colorHLazy

    private val colorI: Int
        get() = colorILazy

    private val colorN: Int
        get() = colorNLazy

    private val cornerRadius: Float
        get() = cornerRadiusLazy

    private val strokeWidth: Int
        get() = strokeWidthLazy

    private val corners: Int
        get() = cornersLazy

    private val minHeight: Int
        get() = minHeightLazy

    private val chipSpace: Int
        get() = chipSpaceLazy

    private val favoriteIcon: Icon.Drawable
        get() = favoriteIconLazy

    private val defaultIcon: Icon.Drawable
        get() = defaultIconLazy

    /**
     * Public entry point. An empty input gives an empty list, without the trailing spacer.
     */
    fun mapBlocks(blocks: List<UiBlock>): List<UiData> {
        return buildList {
            fillBlocks(blocks)
        }
    }

    /**
     * Keeps the block order. A block mapped by the common mapper to an empty list adds nothing, so
     * a list made only of such blocks also ends up with no trailing spacer.
     */
    private fun MutableList<UiData>.fillBlocks(blocks: List<UiBlock>) {
        for (block in blocks) {
            when (block) {
                is CarTariffUiBlock -> {
                    addTariffBlock(block)
                }
                else -> addItems {
                    mapCommonBlock(block)
                }
            }
        }
        // Checks the receiver, meaning the rows built so far. The trailing 20 spacer is therefore
        // added only if at least one row was produced.
        if (isNotEmpty()) {
            addItem {
                spaceAfterBlocks()
            }
        }
    }

    /**
     * May return several rows for one block; addItems appends all of them in order.
     */
    private fun mapCommonBlock(block: UiBlock): List<UiData> {
        return commonUiBlockMapper.mapBlock(block)
    }

    private fun spaceAfterBlocks(): UiData {
        return SpaceUiData(Spaces.getSpace20())
    }

    /**
     * Splits the tariffs in one pass. Example: [A AddToFavorite, B SelectFix, C FixToFavorite, D
     * SelectFix] gives selectedFixTariff B and fromFixTariffs [A, C] in input order. D is dropped,
     * and the output is one fix card with buttons A and C, followed by the chipSpace spacer.
     */
    private fun MutableList<UiData>.addTariffBlock(block: CarTariffUiBlock) {
        var selectedFixTariff: CarTariff? = null
        val fromFixTariffs = mutableListOf<CarTariff>()
        // A tariff with a null action or any other action falls into the else branch and is
        // ignored when the fix card is built.
        for (tariff in block.tariffs) {
            when (tariff.action) {
                is CarTariff.Action.FixToFavorite,
                is CarTariff.Action.AddToFavorite,
                -> fromFixTariffs += tariff
                // only the first tariff offering a fix selection is used
                is CarTariff.Action.SelectFix -> if (selectedFixTariff == null) selectedFixTariff = tariff
                else -> {
                }
            }
        }

        // The block style colours only the fix card. List rows use each tariff's own style, and
        // buttons use favoriteColorsFor on the button tariff's style.
        val colors = colorsFor(block.style)

        // Without any SelectFix tariff, every tariff becomes a row, including those whose action
        // is AddToFavorite or FixToFavorite.
        if (selectedFixTariff != null) {
            addItem {
                selectedFixItem(block, selectedFixTariff, colors, fromFixTariffs)
            }
        } else {
            // The block badges are attached only to the first row (i == 0), so they appear once at
            // the top of the group.
            block.tariffs.forEachIndexed { i, tariff ->
                val badges = if (i == 0) badgeGroup(block.badges) else null
                // The colours are computed once and shared between the section shape and the row
                // content, so both match the tariff's style.
                val tariffColors = colorsFor(tariff.style)
                // A null sidePadding makes buildListSection use the no-argument section
                // constructors.
                val selection = buildListSection(
                    index = i,
                    list = block.tariffs,
                    colors = tariffColors,
                    sidePadding = null
                )
                addItem {
                    listItem(
                        tariff = tariff,
                        colors = tariffColors,
                        selection = selection,
                        badges = badges
                    )
                }
            }
        }
        // Added in both branches. The last tariff block in a list is therefore followed by
        // chipSpace and then by the 20 spacer from fillBlocks.
        addItem {
            spaceAfterBlock()
        }
    }

    /**
     * requireNotNull throws IllegalArgumentException on null. It holds here because addTariffBlock
     * calls this only after checking selectedFixTariff != null.
     */
    private fun selectedFixItem(
        block: CarTariffUiBlock,
        selectedFixTariff: CarTariff?,
        colors: CarTariffColors,
        fromFixTariffs: List<CarTariff>
    ): UiData {
        // Unlike list rows, the fix card always receives the block badges.
        return buildFixTariff(
            blockId = block.id,
            tariff = requireNotNull(selectedFixTariff),
            colors = colors,
            actions = fromFixTariffs,
            badges = badgeGroup(block.badges)
        )
    }

    /**
     * A thin wrapper that keeps the addItem lambda in addTariffBlock short.
     */
    private fun listItem(
        tariff: CarTariff,
        colors: CarTariffColors,
        selection: ListSection,
        badges: BadgeGroupUiData?
    ): UiData {
        return buildListItem(
            carTariff = tariff,
            colors = colors,
            selection = selection,
            badges = badges
        )
    }

    /**
     * The spacer placed after each tariff block, in both the card and the row layout.
     */
    private fun spaceAfterBlock(): UiData {
        return SpaceUiData(chipSpace)
    }

    /**
     * The when has no else, so CarTariffStyle must be sealed and a new style fails to compile
     * until a branch is added here. Only GrayLight sets strokeOuter, to transparent; the other
     * branches use the CarTariffColors default. Custom reuses contentColor for subtitle, param,
     * icon and inner stroke.
     */
    private fun colorsFor(style: CarTariffStyle): CarTariffColors {
        return when (style) {
            is CarTariffStyle.Black -> CarTariffColors(
                title = colorC,
                subTitle = colorH,
                param = colorH,
                paramIcon = resourceManager.getColor(R.color.p),
                background = resourceManager.getColor(R.color.e),
                strokeInner = resourceManager.getColor(R.color.o)
            )
            is CarTariffStyle.Mint -> CarTariffColors(
                title = colorY,
                subTitle = colorY,
                param = colorY,
                paramIcon = colorY,
                background = resourceManager.getColor(R.color.v),
                strokeInner = resourceManager.getColor(R.color.z)
            )
            is CarTariffStyle.MintLight -> CarTariffColors(
                title = colorG,
                subTitle = colorI,
                param = colorI,
                paramIcon = colorI,
                background = colorC,
                strokeInner = resourceManager.getColor(R.color.w)
            )
            is CarTariffStyle.AquamarineLight -> CarTariffColors(
                title = colorG,
                subTitle = colorI,
                param = colorI,
                paramIcon = colorI,
                background = resourceManager.getColor(R.color.u),
                strokeInner = resourceManager.getColor(R.color.w)
            )
            is CarTariffStyle.GrayLight -> CarTariffColors(
                title = colorH,
                subTitle = colorH,
                param = colorH,
                paramIcon = colorH,
                background = resourceManager.getColor(R.color.m),
                strokeOuter = Color.TRANSPARENT,
                strokeInner = colorH
            )
            is CarTariffStyle.Custom -> CarTariffColors(
                title = style.titleColor,
                subTitle = style.contentColor,
                param = style.contentColor,
                paramIcon = style.contentColor,
                background = style.backgroundColor,
                strokeInner = style.contentColor
            )
        }
    }

    /**
     * The card id is the block id, while the head row id is the tariff id. The card uses Sole(0),
     * an explicit zero side padding, instead of the default Sole() that single list rows get. Its
     * click carries the SelectFix action of the chosen tariff.
     */
    private fun buildFixTariff(
        blockId: String,
        tariff: CarTariff,
        colors: CarTariffColors,
        actions: List<CarTariff>,
        badges: BadgeGroupUiData?
    ): CarFixTariffUiData {
        return CarFixTariffUiData(
            id = blockId,
            headUiData = OldListItemUiData(
                id = tariff.id,
                baseData = BaseListItemUiData(
                    title = titleText(tariff = tariff, colors = colors),
                    subTitle = subTitleText(tariff = tariff, colors = colors),
                    badges = badges,
                    paddingVertical = Spaces.getSpace20()
                ),
                param = buildListParam(tariff = tariff, colors = colors)
            ),
            section = ListSection(
                section = ListItemSection.Sole(0),
                background = ColorStateList.valueOf(colors.background),
                strokeOuter = ColorStateList.valueOf(colors.strokeOuter),
                strokeInner = ColorStateList.valueOf(colors.strokeInner)
            ),
            favoritesUiData = buildList {
                // Empty actions produce an empty list, with no spacers at all.
                fillFixActions(actions)
            },
            clickData = ClickData("", tariff.action)
        )
    }

    /**
     * Builds the spacing around the buttons by index. Two actions give space16, button A, space8,
     * button B, space16. One action gives space16, button, space16.
     */
    private fun MutableList<UiData>.fillFixActions(actions: List<CarTariff>) {
        actions.forEachIndexed { i, tariff ->
            addItem { spaceBefore(i) }
            addItem { fixActionItem(tariff) }
            if (i == actions.lastIndex) {
                addItem { spaceAfterFix() }
            }
        }
    }

    /**
     * Only the first button gets the larger 16 gap from the head row; later buttons are separated
     * by 8.
     */
    private fun spaceBefore(i: Int): UiData {
        return SpaceUiData(if (i == 0) Spaces.getSpace16() else Spaces.getSpace8())
    }

    /**
     * A thin wrapper so each step in fillFixActions reads as one line.
     */
    private fun fixActionItem(tariff: CarTariff): UiData {
        return buildActionButton(tariff)
    }

    /**
     * Closes the button list. fillFixActions adds it only after the last index.
     */
    private fun spaceAfterFix(): UiData {
        return SpaceUiData(Spaces.getSpace16())
    }

    /**
     * Colours come from the button tariff's own style, not from the block style. Only
     * AddToFavorite gets a left icon. Every button has the same custom height and wraps its width.
     */
    private fun buildActionButton(carTariff: CarTariff): ActionButtonUiData {
        val colors = favoriteColorsFor(carTariff.style)
        return ActionButtonUiData(
            id = carTariff.id,
            style = buildActionButtonStyle(action = carTariff.action, colors = colors),
            title = carTariff.title.toCharSequenceString(),
            badges = badgeGroup(badges = carTariff.badges),
            leftIcon = if (carTariff.action is CarTariff.Action.AddToFavorite) {
                Icon.Drawable(R.drawable.h, true, width = Sizes.getSize16(), height = Sizes.getSize16())
            } else {
                null
            },
            height = ActionButtonHeightMode.Custom(corners, cornerRadius),
            width = ActionButtonWidthMode.Wrap,
            clickData = ClickData("", carTariff.action)
        )
    }

    /**
     * The two branches read different FavoriteColors fields for background, stroke and title. Only
     * the add style sets a stroke width and an icon colour. The ripple colour, title style and
     * trailing positional arguments are the same in both.
     */
    private fun buildActionButtonStyle(
        action: CarTariff.Action?,
        colors: FavoriteColors
    ): ActionButtonStyle {
        // Any action other than AddToFavorite, null included, gets the select style.
        return if (action is CarTariff.Action.AddToFavorite) {
            ActionButtonStyle(
                backgroundColor = ColorStateList.valueOf(colors.favoriteAddBackground),
                backgroundSelectedColor = ColorStateList.valueOf(colors.favoriteAddBackground),
                rippleColor = ColorStateList.valueOf(
                    resourceManager.getColor(R.color.j)
                ),
                strokeColor = ColorStateList.valueOf(colors.favoriteAddStroke),
                strokeSelectedColor = ColorStateList.valueOf(colors.favoriteAddStroke),
                strokeWidth = strokeWidth,
                titleColor = ColorStateList.valueOf(colors.favoriteAddText),
                titleStyle = R.style.c,
                subtitleColor = null,
                subTitleStyle = null,
                iconColor = ColorStateList.valueOf(colors.favoriteAddIcon),
                null,
                null,
                null,
                null,
                0f,
                0
            )
        } else {
            ActionButtonStyle(
                backgroundColor = ColorStateList.valueOf(colors.favoriteSelectBackground),
                backgroundSelectedColor = ColorStateList.valueOf(colors.favoriteSelectBackground),
                rippleColor = ColorStateList.valueOf(
                    resourceManager.getColor(R.color.j)
                ),
                strokeColor = ColorStateList.valueOf(colors.favoriteSelectStroke),
                strokeSelectedColor = ColorStateList.valueOf(colors.favoriteSelectStroke),
                strokeWidth = null,
                titleColor = ColorStateList.valueOf(colors.favoriteSelectText),
                titleStyle = R.style.c,
                subtitleColor = null,
                subTitleStyle = null,
                iconColor = null,
                null,
                null,
                null,
                null,
                0f,
                0
            )
        }
    }

    /**
     * Every argument is a positional Int, so the order must match the FavoriteColors constructor,
     * and a swap would still compile. The second and fourth values are transparent in every style
     * except Custom, whose second value is borderColor.
     */
    private fun favoriteColorsFor(style: CarTariffStyle): FavoriteColors {
        return when (style) {
            is CarTariffStyle.Black -> FavoriteColors(
                resourceManager.getColor(R.color.q),
                Color.TRANSPARENT,
                colorC,
                Color.TRANSPARENT,
                colorN,
                colorC,
                colorC,
                resourceManager.getColor(R.color.e)
            )
            is CarTariffStyle.Mint -> FavoriteColors(
                colorR,
                Color.TRANSPARENT,
                colorI,
                Color.TRANSPARENT,
                colorR,
                colorY,
                colorR,
                colorI
            )
            is CarTariffStyle.MintLight -> FavoriteColors(
                colorR,
                Color.TRANSPARENT,
                colorI,
                Color.TRANSPARENT,
                colorR,
                colorG,
                colorG,
                colorG
            )
            is CarTariffStyle.AquamarineLight -> FavoriteColors(
                colorR,
                Color.TRANSPARENT,
                colorG,
                Color.TRANSPARENT,
                colorR,
                colorG,
                resourceManager.getColor(R.color.e),
                colorG
            )
            is CarTariffStyle.GrayLight -> FavoriteColors(
                colorR,
                Color.TRANSPARENT,
                colorH,
                Color.TRANSPARENT,
                colorR,
                colorH,
                colorH,
                colorH
            )
            is CarTariffStyle.Custom -> FavoriteColors(
                style.backgroundColor,
                style.borderColor,
                style.titleColor,
                Color.TRANSPARENT,
                style.borderColor,
                style.titleColor,
                style.contentColor,
                style.contentColor
            )
        }
    }

    /**
     * Both the additional title and the subtitle are tinted with colors.param. The icon depends on
     * the tariff action, not on the style.
     */
    private fun buildListParam(
        tariff: CarTariff,
        colors: CarTariffColors
    ): OldListItemUiData.ListParam {
        return OldListItemUiData.ListParam(
            title = ListText(
                text = spannableBuilder.applyStyles(
                    text = tariff.additionalTitle,
                    color = colors.param
                ).toCharSequenceString()
            ),
            subTitle = ListText(
                text = spannableBuilder.applyStyles(
                    text = tariff.additionalSubtitle,
                    color = colors.param
                ).toCharSequenceString()
            ),
            icon = buildListIcon(tariff = tariff, colors = colors)
        )
    }

    /**
     * A row shows a title badge only when the tariff has titleBadge and the CarsDemand feature is
     * on; the single badge is wrapped in a one-element group. clickData is null when the tariff
     * has no action.
     */
    private fun buildListItem(
        carTariff: CarTariff,
        colors: CarTariffColors,
        selection: ListSection,
        badges: BadgeGroupUiData?
    ): OldListItemUiData {
        return OldListItemUiData(
            id = carTariff.id,
            baseData = BaseListItemUiData(
                title = titleText(tariff = carTariff, colors = colors),
                titleBadges = carTariff.titleBadge?.takeIf {
                    // The feature flag is read each time a row is built, so its state at mapping
                    // time decides whether the badge appears.
                    Feature.CarsDemand.isEnabled()
                }?.let {
                    badgeGroup(badges = listOf(it))
                },
                subTitle = subTitleText(tariff = carTariff, colors = colors),
                section = selection,
                badges = badges,
                minHeight = minHeight,
                paddingVertical = Spaces.getSpace20()
            ),
            param = buildListParam(tariff = carTariff, colors = colors),
            clickData = carTariff.action?.let { ClickData("", it) }
        )
    }

    /**
     * The subtitle uses colors.subTitle and, unlike the title, sets no text style.
     */
    private fun subTitleText(tariff: CarTariff, colors: CarTariffColors): ListText {
        return ListText(
            spannableBuilder.applyStyles(
                text = tariff.subTitle,
                color = colors.subTitle
            ).toCharSequenceString()
        )
    }

    /**
     * The title always uses R.style.b, in both the fix card head and list rows.
     */
    private fun titleText(tariff: CarTariff, colors: CarTariffColors): ListText {
        return ListText(
            text = spannableBuilder.applyStyles(
                text = tariff.title,
                color = colors.title
            ).toCharSequenceString(),
            style = R.style.b
        )
    }

    /**
     * Only AddToFavorite gets favoriteIcon. Both icons are tinted with colors.paramIcon.
     */
    private fun buildListIcon(tariff: CarTariff, colors: CarTariffColors): ListIcon {
        return ListIcon(
            icon = when (tariff.action) {
                is CarTariff.Action.AddToFavorite -> {
                    favoriteIcon
                }
                else -> {
                    defaultIcon
                }
            },
            color = ColorStateList.valueOf(colors.paramIcon)
        )
    }

    /**
     * A null badge list is passed as an empty list, so the badge mapper never receives null.
     */
    private fun badgeGroup(badges: List<Badge>?): BadgeGroupUiData? {
        return badgeUiMapper.mapBadgeGroup(badges = badges.orEmpty())
    }

    /**
     * Picks the row shape from its position. With one tariff the row is Sole: index 0 is also
     * lastIndex, and the 0 branch is checked first. Three tariffs give Top, Middle, Bottom; two
     * give Top, Bottom. The only caller passes a null sidePadding.
     */
    private fun buildListSection(
        index: Int,
        list: List<CarTariff>,
        colors: CarTariffColors,
        sidePadding: Int?
    ): ListSection {
        return ListSection(
            section = when (index) {
                0 -> {
                    if (list.size == 1) {
                        if (sidePadding == null) ListItemSection.Sole() else ListItemSection.Sole(sidePadding)
                    } else {
                        if (sidePadding == null) ListItemSection.Top() else ListItemSection.Top(sidePadding)
                    }
                }
                list.lastIndex -> if (sidePadding == null) ListItemSection.Bottom() else ListItemSection.Bottom(sidePadding)
                else -> if (sidePadding == null) ListItemSection.Middle() else ListItemSection.Middle(sidePadding)
            },
            background = ColorStateList.valueOf(colors.background),
            strokeOuter = ColorStateList.valueOf(colors.strokeOuter),
            strokeInner = ColorStateList.valueOf(colors.strokeInner)
        )
    }
}
