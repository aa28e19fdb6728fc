/*
 * Turns module DTOs into UiBlock entities for the UI through one dispatch method, mapModule, which
 * chooses a branch by the DTO's runtime type and returns null for types it does not handle or for
 * data a branch rejects. Most branches build their block inline, filling missing text with empty
 * strings and missing flags with fixed defaults. List items, buttons, backgrounds, badges, sizes,
 * info topics and actions are handed to the injected mappers. A caller-supplied flag decides
 * whether list-like modules become SDUI list items or legacy blocks. The class holds only its
 * injected collaborators, in read-only fields, so its methods need no particular call order.
 */
package ru.belnolor.components.data.mapper

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.Gson
import java.util.Date
import ru.belnolor.common.data.dto.AdditionalItemsGroupDto
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.CardItemDto
import ru.belnolor.common.data.dto.CopyableDto
import ru.belnolor.common.data.dto.DividerItemDto
import ru.belnolor.common.data.dto.ForgottenItemDto
import ru.belnolor.common.data.dto.GalleryItemDto
import ru.belnolor.common.data.dto.ImageItemDto
import ru.belnolor.common.data.dto.InfoTopicDto
import ru.belnolor.common.data.dto.InsuranceCollapsedDto
import ru.belnolor.common.data.dto.InsuranceExpandedDto
import ru.belnolor.common.data.dto.InsuranceGroupDto
import ru.belnolor.common.data.dto.LabelItemDto
import ru.belnolor.common.data.dto.OldListItemDto
import ru.belnolor.common.data.dto.RentsHistoryRouteDto
import ru.belnolor.common.data.dto.SpaceItemDto
import ru.belnolor.common.data.dto.SwitcherDto
import ru.belnolor.common.data.dto.TableDto
import ru.belnolor.common.data.dto.TextItemDto
import ru.belnolor.common.data.dto.TitleItemDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.data.dto.details_list_item.DetailsListItemDoubleDto
import ru.belnolor.common.data.dto.details_list_item.DetailsListItemDto
import ru.belnolor.common.data.dto.details_list_item.DetailsListItemTripleDto
import ru.belnolor.common.data.dto.faq.FaqDto
import ru.belnolor.common.data.dto.faq.FaqItemDto
import ru.belnolor.common.data.dto.list_item.AdditionalSubtitleDto
import ru.belnolor.common.data.dto.sdui.FuelLevelDto
import ru.belnolor.common.data.dto.sdui.components.list_item.SduiListItemBlockDto
import ru.belnolor.common.data.dto.sdui.components.list_item.SduiListItemDto
import ru.belnolor.common.data.dto.sdui.components.list_item.SduiListItemModuleDto
import ru.belnolor.common.domain.addItem
import ru.belnolor.common.domain.entity.Background
import ru.belnolor.common.domain.entity.BlockIcon
import ru.belnolor.common.domain.entity.CardUiBlock
import ru.belnolor.common.domain.entity.ChipActionUiBlock
import ru.belnolor.common.domain.entity.ChipsGroupUiBlock
import ru.belnolor.common.domain.entity.CopyableUiBlock
import ru.belnolor.common.domain.entity.DetailsListItemDoubleUiBlock
import ru.belnolor.common.domain.entity.DetailsListItemTripleUiBlock
import ru.belnolor.common.domain.entity.DetailsListItemUiBlock
import ru.belnolor.common.domain.entity.ForgottenUiBlock
import ru.belnolor.common.domain.entity.GalleryUiBlock
import ru.belnolor.common.domain.entity.ImageUiBlock
import ru.belnolor.common.domain.entity.ListItemsGroupUiBlock
import ru.belnolor.common.domain.entity.OldListItemUiBlock
import ru.belnolor.common.domain.entity.SpaceDividerUiBlock
import ru.belnolor.common.domain.entity.SpaceLegacyUiBlock
import ru.belnolor.common.domain.entity.SpaceUiBlock
import ru.belnolor.common.domain.entity.SwitcherUiBlock
import ru.belnolor.common.domain.entity.TableUiBlock
import ru.belnolor.common.domain.entity.TextUiBlock
import ru.belnolor.common.domain.entity.ThinDividerUiBlock
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.faq.FaqTypeStyleBlock
import ru.belnolor.common.domain.entity.faq.FaqUiBlock
import ru.belnolor.common.domain.entity.insurance.InsuranceCollapsedUiBlock
import ru.belnolor.common.domain.entity.insurance.InsuranceExpandedUiBlock
import ru.belnolor.common.domain.entity.insurance.InsuranceGroupUiBlock
import ru.belnolor.common.domain.entity.insurance.InsuranceItem
import ru.belnolor.common.domain.entity.rent_route.MapRouteType
import ru.belnolor.common.domain.entity.rent_route.RentsHistoryRouteUiBlock
import ru.belnolor.common.domain.entity.rent_route.RouteParamsDate
import ru.belnolor.common.domain.entity.sdui.common.SduiIcon
import ru.belnolor.common.domain.entity.sdui.list_item.SduiListItemGroupUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.SduiListItemUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.SizeListItemUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.StyleListItemUiBlock
import ru.belnolor.common.domain.entity.sdui.refuel.FuelLevelUiBlock
import ru.belnolor.components.R
import ru.belnolor.components.data.mapper.sdui.ListItemDtoMapper
import ru.belnolor.components.view.base.Sizes
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.core_entity.entity.common.Color
import ru.belnolor.core_entity.entity.deli_kit.components.badge.Badge
import ru.belnolor.core_entity.entity.sdui.faq.FaqItem
import ru.belnolor.design_system.Dimens
import ru.belnolor.network.entity.toUrlString
import ru.belnolor.util.android.extensions.parseColor
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.util.extensions.orTrue

/**
 * Holds the collaborators that the branches delegate to; gson is used only to serialize
 * ForgottenItemDto into a navigation payload.
 */
@StabilityInferred(parameters = 8)
class ModuleDtoMapper(
    private val actionMapper: ActionDtoMapper,
    private val buttonMapper: ButtonDtoMapper,
    private val sizeMapper: SizeDtoMapper,
    private val resourceManager: ResourceManager,
    private val backgroundMapper: BackgroundDtoMapper,
    private val badgeDtoMapper: BadgeDtoMapper,
    private val listItemDtoMapper: ListItemDtoMapper,
    private val infoTopicDtoMapper: InfoTopicDtoMapper,
    private val gson: Gson,
) {

    /**
     * Dispatches on the concrete DTO type; isSduiComponentsEnabled changes the result only for
     * OldListItemDto, AdditionalItemsGroupDto and InsuranceCollapsedDto. A `return null` inside a
     * branch leaves the whole function, so a rejected module yields no block at all rather than a
     * partial one.
     */
    fun mapModule(
        dto: TypedModuleDto,
        isSduiComponentsEnabled: Boolean = false,
    ): UiBlock? {
        // Any DTO type not listed below falls through to else and maps to null, so callers must be
        // ready to skip null blocks.
        return when (dto) {
            is TitleItemDto -> {
                // The badge's action takes priority over the item's own action; when neither
                // exists the result can be null, which also affects whether the right arrow is
                // shown.
                val action = actionMapper.toUiBlockAction(
                    dto = dto.badge?.action ?: dto.action,
                    analyticsEvents = dto.analyticsEventsWithParams ?: emptyList(),
                )
                // Returns straight from mapModule; id falls back to dto.toString() when the server
                // sends none.
                return OldListItemUiBlock(
                    action = action,
                    id = dto.id ?: dto.toString(),
                    title = dto.title.orEmpty(),
                    titleStyle = R.style.a,
                    subTitle = dto.subTitle.orEmpty(),
                    leftIcon = BlockIcon.Url(dto.iconUrl.toUrlString(), width = Sizes.size24, height = Sizes.size24),
                    rightIcon = if (action != null || dto.badge?.arrow?.isVisible.orFalse()) {
                        // The arrow tint prefers the badge arrow colour and falls back to
                        // arrowColor before being parsed.
                        BlockIcon.Drawable(
                            resId = R.drawable.A,
                            color = (dto.badge?.arrow?.color ?: dto.arrowColor).parseColor(null),
                            width = Sizes.size16,
                            height = Sizes.size16,
                        )
                    } else {
                        // No arrow when there is no action and the badge arrow is not marked
                        // visible; a missing badge or flag counts as not visible through orFalse.
                        null
                    },
                    type = OldListItemUiBlock.Type.Title,
                    rightTitle = dto.additionalTitle.orEmpty(),
                    rightSubTitle = dto.additionalSubtitle.orEmpty(),
                    badgeSecondaryData = dto.badge?.mapTitleBadge(),
                    background = Background(null, Background.Stroke(null)),
                )
            }

            is OldListItemDto -> {
                // With the flag on, the item goes through the SDUI list-item mapper in Medium size
                // and Invert style; the additional-items group path uses Big and Main for the same
                // DTO type.
                if (isSduiComponentsEnabled) {
                    // Delegates to mapOldListItem, which passes the chosen size and style on to
                    // listItemDtoMapper.
                    mapOldListItem(dto, SizeListItemUiBlock.Medium, StyleListItemUiBlock.Invert)
                } else {
                    // Without the flag, builds the legacy OldListItemUiBlock with a right arrow
                    // only when an action exists.
                    mapLegacyListItem(dto)
                }
            }

            is SduiListItemModuleDto -> {
                // Only the inner listItem is mapped; the wrapper module adds nothing to the block.
                mapSduiListItem(dto.listItem)
            }

            is SduiListItemBlockDto -> {
                // Each item in the block is mapped through listItemDtoMapper into a single group.
                mapListItemGroup(dto)
            }

            is AdditionalItemsGroupDto -> if (isSduiComponentsEnabled) {
                // Produces an SduiListItemGroupUiBlock whose id is built from its items' ids.
                mapSduiAdditionalItemsGroup(dto)
            } else {
                // Produces a legacy ListItemsGroupUiBlock that keeps the group title and
                // additional subtitle.
                mapAdditionalItemsGroup(dto)
            }

            is LabelItemDto -> {
                // The fallback id is the list of chip titles rendered as a string, for example
                // "[Fuel, Wash]"; with no items it becomes "null". Each chip id appends its index
                // to its title, so "Fuel" at position 0 gets "Fuel0", which keeps duplicate titles
                // apart.
                ChipsGroupUiBlock(
                    id = dto.id ?: dto.items
                        ?.map { it.title.orEmpty() }
                        .toString(),
                    alignment = dto.alignment.mapAlignment(),
                    sidePadding = dto.alignment.mapVerticalSpacing(),
                    chips = dto.items.orEmpty().mapIndexed { index, chip ->
                        ChipActionUiBlock(
                            id = chip.title + index,
                            title = chip.title.orEmpty(),
                            iconUrl = chip.icon?.url.toUrlString(),
                            backgroundColor = chip.backgroundColor,
                            arrowColor = chip.arrowColor,
                            action = actionMapper.toUiBlockAction(
                                dto = chip.action,
                                analyticsEvents = chip.analyticsEventsWithParams.orEmpty(),
                            ),
                        )
                    },
                )
            }

            is TextItemDto -> {
                // Missing content is treated as empty so the blank check below covers both cases.
                val text = dto.content.orEmpty()
                // Blank or whitespace-only text yields no block at all rather than an empty text
                // row.
                if (text.isBlank()) {
                    // Leaves mapModule entirely, not just this branch.
                    return null
                }
                // Alignment accepts only "center" and "right"; any other value, including null,
                // aligns to the start.
                TextUiBlock(
                    id = dto.id ?: text,
                    content = text,
                    style = TextUiBlock.Style(
                        id = R.style.g,
                        color = resourceManager.getInt(R.color.s),
                    ),
                    padding = TextUiBlock.Padding(Spaces.space12, Spaces.space20),
                    alignment = when (dto.align) {
                        "center" -> TextUiBlock.Alignment.Center
                        "right" -> TextUiBlock.Alignment.End
                        else -> TextUiBlock.Alignment.Start
                    },
                )
            }

            is ButtonItemDto -> {
                // Button DTOs are mapped entirely by buttonMapper.
                buttonMapper.toUiBlock(dto)
            }

            is ImageItemDto -> {
                // Position accepts only "left" and "right"; anything else centres the image. The
                // id falls back to the URL as a string, which is "null" when the URL is missing.
                ImageUiBlock(
                    id = dto.id ?: dto.url.toString(),
                    url = dto.url.orEmpty(),
                    size = sizeMapper.map(dto.size),
                    position = when (dto.position) {
                        "left" -> ImageUiBlock.Position.LEFT
                        "right" -> ImageUiBlock.Position.RIGHT
                        else -> ImageUiBlock.Position.CENTER
                    },
                )
            }

            is DividerItemDto -> when (dto.style) {
                "line" -> ThinDividerUiBlock
                "space" -> SpaceDividerUiBlock
                else -> null
            }

            is SpaceItemDto -> dto.height
                ?.takeIf { it.toInt() > 0 }
                ?.let { SpaceUiBlock(it.toInt().dpToPx()) }

            is InsuranceCollapsedDto -> if (isSduiComponentsEnabled) {
                // With the flag on, the collapsed insurance row becomes an SDUI list item built by
                // listItemDtoMapper.mapInsurance.
                mapCollapsedListItem(dto)
            } else {
                // Without the flag, the legacy InsuranceCollapsedUiBlock is built and its details
                // are passed through unchanged.
                mapInsuranceCollapsed(dto)
            }

            is InsuranceExpandedDto -> {
                // The fallback id lists the simple class names of the nested modules. Nested
                // modules are mapped through mapModule without the flag, so they always take the
                // legacy branches.
                InsuranceExpandedUiBlock(
                    id = dto.id ?: dto.modules?.map { it.javaClass.simpleName }.toString(),
                    title = dto.title.orEmpty(),
                    subTitle = dto.subtitle.orEmpty(),
                    iconUrl = dto.iconUrl.toUrlString(),
                    additionalTitle = dto.additionalTitle.orEmpty(),
                    additionalSubTitle = dto.additionalSubtitle.orEmpty(),
                    uiBlocks = buildList {
                        // Spacing rules for the nested blocks: a 20-size spacer goes after every
                        // thin divider and before every untitled insurance group. Example: modules
                        // [line divider, untitled group] become [ThinDivider, Space20, Group]. At
                        // index 1 the last item is already the spacer, so no second one is added.
                        val modules = dto.modules
                        // A null module list leaves the block with no inner blocks.
                        modules?.forEachIndexed { index, module ->
                            if (lastOrNull() is ThinDividerUiBlock) {
                                // Inserted before the current module whenever the previous result
                                // was a thin divider.
                                addItem { SpaceLegacyUiBlock(SpaceLegacyUiBlock.Size.Size20) }
                            }
                            // Nested modules that map to null are dropped, so they add nothing,
                            // though spacing decided around them still applies.
                            this@ModuleDtoMapper.mapModule(module)?.let { block -> addItem { block } }
                            // An untitled group that follows gets extra space before it
                            val nextGroup = modules.getOrNull(index + 1) as? InsuranceGroupDto
                            // Only an InsuranceGroupDto with a null or empty title triggers the
                            // extra spacer; a titled group does not.
                            if (nextGroup != null && nextGroup.title.orEmpty().isEmpty()) {
                                // Added after the current module so it sits directly before the
                                // untitled group.
                                addItem { SpaceLegacyUiBlock(SpaceLegacyUiBlock.Size.Size20) }
                            }
                        }
                    },
                )
            }

            is InsuranceGroupDto -> {
                // Badges are mapped once per group and the same list is attached to every item;
                // entries the badge mapper returns null for are dropped.
                val badges = dto.badges?.mapNotNull(badgeDtoMapper::toBadge)
                // Multiselect defaults to true when unset. enabled and hasSwitcher are the
                // negations of isDisabled and isHidden, so an item with no flags is enabled and
                // shows a switcher.
                InsuranceGroupUiBlock(
                    id = dto.id ?: dto.title.orEmpty(),
                    title = dto.title.orEmpty(),
                    subTitle = dto.subtitle.orEmpty(),
                    iconUrl = dto.iconUrl.toUrlString(),
                    listItemBadgeData = null,
                    allowMultiselect = dto.allowMultiselect.orTrue(),
                    items = dto.items.orEmpty().map { item ->
                        InsuranceItem(
                            id = item.id.orEmpty(),
                            title = item.title.orEmpty(),
                            subTitle = item.subtitle.orEmpty(),
                            additionalSubTitle = item.additionalSubtitle.orEmpty(),
                            selected = item.isSelected.orFalse(),
                            enabled = !item.isDisabled.orFalse(),
                            hasSwitcher = !item.isHidden.orFalse(),
                            subTitleAction = actionMapper.toUiBlockAction(
                                dto = item.subtitleActionDto,
                                analyticsEvents = item.analyticsEventsWithParams.orEmpty(),
                            ),
                            switchItemBadgesData = badges,
                        )
                    },
                )
            }

            is SwitcherDto -> {
                // The id falls back first to actionId and then to the title.
                SwitcherUiBlock(
                    id = dto.id ?: dto.actionId ?: dto.title.orEmpty(),
                    title = dto.title.orEmpty(),
                    subTitle = dto.subtitle.orEmpty(),
                    actionId = dto.actionId.orEmpty(),
                    isSwitched = dto.isSwitched.orFalse(),
                    background = backgroundMapper.toBackground(dto.background),
                )
            }

            is GalleryItemDto -> {
                // A missing gallery or a missing URL list yields no block.
                val gallery = dto.gallery ?: return null
                // The raw list is used in the id below before the URLs are converted.
                val galleryImages = gallery.imageUrls ?: return null
                // The id joins the type and the raw URL list, for example "tile [a, b]".
                gallery.type.let { type ->
                    val id = "$type $galleryImages"
                    // Each entry is converted with toUrlString before it reaches the block.
                    val imageUrls = galleryImages.map { it.toUrlString() }
                    // Only "tile" and "carousel" are known; any other type, or an empty URL list,
                    // yields null.
                    when (type) {
                        "tile" -> GalleryUiBlock.TileGalleryUiBlock(id, imageUrls)
                        "carousel" -> GalleryUiBlock.CarouselGalleryUiBlock(id, imageUrls)
                        else -> null
                    }?.takeIf { imageUrls.isNotEmpty() }
                }
            }

            is DetailsListItemDoubleDto -> {
                // An unknown size or style returns null from mapModule, so only S, M or L combined
                // with grey or black produces a block. The fallback id joins size, style and both
                // texts, for example "M_grey_Fuel_50%".
                DetailsListItemDoubleUiBlock(
                    id = dto.id ?: "${dto.size}_${dto.style}_${dto.texts?.start}_${dto.texts?.end}",
                    size = when (dto.size) {
                        "S" -> DetailsListItemDoubleUiBlock.Size.S
                        "M" -> DetailsListItemDoubleUiBlock.Size.M
                        "L" -> DetailsListItemDoubleUiBlock.Size.L
                        else -> return null
                    },
                    style = when (dto.style) {
                        "grey" -> DetailsListItemDoubleUiBlock.Style.GREY
                        "black" -> DetailsListItemDoubleUiBlock.Style.BLACK
                        else -> return null
                    },
                    textStart = dto.texts?.start.orEmpty(),
                    textEnd = dto.texts?.end.orEmpty(),
                )
            }

            is DetailsListItemTripleDto -> {
                // Any style other than grey, black or red returns null from mapModule. The
                // fallback id joins the style and the three texts with underscores.
                DetailsListItemTripleUiBlock(
                    id = dto.id ?: "${dto.style}_${dto.texts?.start}_${dto.texts?.middle}_${dto.texts?.end}",
                    style = when (dto.style) {
                        "grey" -> DetailsListItemTripleUiBlock.Style.GREY
                        "black" -> DetailsListItemTripleUiBlock.Style.BLACK
                        "red" -> DetailsListItemTripleUiBlock.Style.RED
                        else -> return null
                    },
                    textStart = dto.texts?.start.orEmpty(),
                    textMiddle = dto.texts?.middle.orEmpty(),
                    textEnd = dto.texts?.end.orEmpty(),
                )
            }

            is DetailsListItemDto -> {
                // Unlike the double and triple variants, this branch rejects nothing.
                mapDetailsListItem(dto)
            }

            is CardItemDto -> {
                // State accepts only "active" and "disabled"; any other value maps to DEFAULT.
                CardUiBlock(
                    id = dto.id ?: dto.toString(),
                    title = dto.title.orEmpty(),
                    subTitle = dto.subTitle.orEmpty(),
                    state = when (dto.state) {
                        "active" -> CardUiBlock.State.ACTIVE
                        "disabled" -> CardUiBlock.State.DISABLED
                        else -> CardUiBlock.State.DEFAULT
                    },
                    action = actionMapper.toUiBlockAction(
                        dto = dto.action,
                        analyticsEvents = dto.analyticsEventsWithParams.orEmpty(),
                    ),
                )
            }

            is InfoTopicDto -> {
                // Info topics are mapped entirely by infoTopicDtoMapper, which may also return its
                // own result type.
                infoTopicDtoMapper.map(dto)
            }

            is CopyableDto -> {
                // No id is set here; missing strings become empty.
                CopyableUiBlock(
                    title = dto.title.orEmpty(),
                    subtitle = dto.subtitle.orEmpty(),
                    value = dto.value.orEmpty(),
                )
            }

            is TableDto -> {
                // Missing rows or cells become empty lists, so a table without data still yields a
                // block with no rows.
                TableUiBlock(
                    rows = dto.rows?.map { row ->
                        TableUiBlock.Row(
                            cells = row.cells?.map { cell ->
                                TableUiBlock.Cell(
                                    title = cell.title.orEmpty(),
                                    subtitle = cell.subtitle.orEmpty(),
                                )
                            }.orEmpty(),
                        )
                    }.orEmpty(),
                )
            }

            is ForgottenItemDto -> {
                // The whole DTO is serialized to JSON with gson and paired with its class in a
                // SerializedField as the navigation payload.
                ForgottenUiBlock(
                    title = dto.title.orEmpty(),
                    wasSent = dto.sent.orFalse(),
                    navigationPayload = SerializedField(gson.toJson(dto), ForgottenItemDto::class.java),
                )
            }

            is RentsHistoryRouteDto -> {
                // Each end of the route needs either a title or an address; if either end has
                // neither, the route is dropped.
                val startName = dto.start?.title.orEmpty()
                val startAddress = dto.start?.location?.address.orEmpty()
                val endName = dto.end?.title.orEmpty()
                val endAddress = dto.end?.location?.address.orEmpty()
                // The && binds tighter than ||, so this checks each end separately. Example: a
                // start with title "A" and no address passes, but an end with empty title and
                // empty address returns null.
                if (startName.isEmpty() && startAddress.isEmpty() ||
                    endName.isEmpty() && endAddress.isEmpty()
                ) {
                    // Leaves mapModule with no block.
                    return null
                }

                // A missing start or end date falls back to the current time, and the map value is
                // parsed by MapRouteType.parse.
                RentsHistoryRouteUiBlock(
                    startDate = startName,
                    startAddress = startAddress,
                    endDate = endName,
                    endAddress = endAddress,
                    params = RouteParamsDate(
                        startDate = dto.start?.date ?: Date(),
                        endDate = dto.end?.date ?: Date(),
                        routeType = MapRouteType.parse(dto.map),
                    ),
                )
            }

            is FaqDto -> {
                // Module-level FAQs always use the BlueGrey style; other callers can choose a
                // style through the public mapFaq.
                mapFaq(dto, FaqTypeStyleBlock.BlueGrey)
            }

            is FuelLevelDto -> mapFuelLevel(dto)

            else -> null
        }
    }

    /**
     * Delegates the collapsed insurance row to the SDUI list-item mapper; used only when SDUI
     * components are enabled.
     */
    private fun mapCollapsedListItem(dto: InsuranceCollapsedDto): SduiListItemUiBlock {
        return listItemDtoMapper.mapInsurance(dto)
    }

    /**
     * A missing id becomes empty and missing items become an empty group; every item is mapped,
     * and none are filtered out.
     */
    private fun mapListItemGroup(dto: SduiListItemBlockDto): SduiListItemGroupUiBlock {
        return SduiListItemGroupUiBlock(
            id = dto.id.orEmpty(),
            items = dto.items
                .orEmpty()
                .map { listItemDto -> listItemDtoMapper.mapListItem(listItemDto) },
        )
    }

    /**
     * Passes the size and style chosen by the caller through to the SDUI list-item mapper.
     */
    private fun mapOldListItem(
        dto: OldListItemDto,
        size: SizeListItemUiBlock,
        style: StyleListItemUiBlock,
    ): SduiListItemUiBlock {
        return listItemDtoMapper.mapOldListItem(dto = dto, size = size, style = style)
    }

    /**
     * Only the exact string "vertical" gives a vertical chip layout; null or any other value is
     * horizontal.
     */
    private fun String?.mapAlignment(): ChipsGroupUiBlock.Alignment {
        return when (this) {
            "vertical" -> ChipsGroupUiBlock.Alignment.Vertical
            else -> ChipsGroupUiBlock.Alignment.Horizontal
        }
    }

    /**
     * Gives the chip group side padding of dimen20 only for the vertical layout and zero
     * otherwise, keeping it in step with mapAlignment.
     */
    private fun String?.mapVerticalSpacing(): Int {
        return if (this == "vertical") Dimens.dimen20 else 0
    }

    /**
     * The badge has no icons; its colour comes from the no-argument parseColor on the badge
     * background.
     */
    private fun TitleItemDto.BadgeDto.mapTitleBadge(): Badge {
        return Badge(
            title = title.orEmpty(),
            iconStart = null,
            iconEnd = null,
            backgroundColor = Color(backgroundColor.parseColor()),
        )
    }

    /**
     * Public so other mappers can reuse it; the action is mapped without analytics events.
     */
    fun mapAdditionalSubtitle(dto: AdditionalSubtitleDto): ListItemsGroupUiBlock.AdditionalSubtitle {
        return ListItemsGroupUiBlock.AdditionalSubtitle(
            text = dto.text.orEmpty(),
            iconUrl = dto.iconUrl.toUrlString(),
            action = actionMapper.toUiBlockAction(dto.action),
        )
    }

    /**
     * Accepts a null DTO and then yields an FAQ block with an empty title, no items and no button.
     */
    fun mapFaq(dto: FaqDto?, typeStyle: FaqTypeStyleBlock): FaqUiBlock {
        return FaqUiBlock(
            typeStyle = typeStyle,
            title = dto?.title.orEmpty(),
            items = mapFaqItems(dto?.items),
            button = dto?.button?.let { buttonMapper.toUiBlock(it) },
        )
    }

    /**
     * A null list gives an empty list; missing item fields become empty strings.
     */
    private fun mapFaqItems(items: List<FaqItemDto>?): List<FaqItem> {
        return items
            ?.map { item ->
                FaqItem(
                    id = item.id.orEmpty(),
                    title = item.title.orEmpty(),
                    body = item.body.orEmpty(),
                )
            }.orEmpty()
    }

    /**
     * Missing progress defaults to 100. The power type is matched by removing underscores on both
     * sides and ignoring case, so "Gaso_line" and "gasoline" both match GASOLINE. A missing or
     * unknown value falls back to GASOLINE.
     */
    @Suppress("MaxLineLength")
    private fun mapFuelLevel(dto: FuelLevelDto) = FuelLevelUiBlock(
        initialLevel = dto.initialLevel,
        progressBar = FuelLevelUiBlock.Progressbar(
            title = dto.progressBar.title,
            icon = dto.progressBar.icon?.let { SduiIcon(it.url.toUrlString()) },
            progress = dto.progressBar.progress ?: 100F,
            powerType = FuelLevelUiBlock.PowerType.entries.firstOrNull { powerType ->
                powerType.name
                    .replace("_", "")
                    .equals(dto.progressBar.powerType?.replace("_", ""), ignoreCase = true)
            } ?: FuelLevelUiBlock.PowerType.GASOLINE,
            additionalTitle = dto.progressBar.additionalTitle,
            additionalSubtitle = dto.progressBar.additionalSubtitle,
        ),
        description = dto.description,
    )

    /**
     * The id is always the DTO's toString(), because this DTO has no id fallback; the title, text
     * and texts are passed on as they are, nulls included.
     */
    private fun mapDetailsListItem(
        item: DetailsListItemDto,
    ) = DetailsListItemUiBlock(
        id = item.toString(),
        title = item.title,
        text = item.text,
        texts = item.texts?.map { text ->
            DetailsListItemUiBlock.Text(
                start = text.start,
                middle = text.middle,
                end = text.end,
            )
        },
    )

    /**
     * The id falls back to the title, and details are passed through without mapping.
     */
    private fun mapInsuranceCollapsed(dto: InsuranceCollapsedDto) = InsuranceCollapsedUiBlock(
        id = dto.id ?: dto.title.orEmpty(),
        title = dto.title.orEmpty(),
        subTitle = dto.subtitle.orEmpty(),
        iconUrl = dto.iconUrl.toUrlString(),
        additionalTitle = dto.additionalTitle.orEmpty(),
        additionalSubTitle = dto.additionalSubtitle.orEmpty(),
        details = dto.details,
    )

    /**
     * The right arrow exists only when an action was mapped and is tinted with the parsed
     * arrowColor. minHeight is converted from dp to pixels when present.
     */
    private fun mapLegacyListItem(dto: OldListItemDto): UiBlock {
        // A null analytics list is replaced with an empty one before the action is mapped.
        val action = actionMapper.toUiBlockAction(
            dto = dto.action,
            analyticsEvents = dto.analyticsEventsWithParams ?: emptyList(),
        )
        // Without a server id, the id is the title joined with the subtitle, so title "A" and
        // subtitle "B" give "AB".
        return OldListItemUiBlock(
            action = action,
            id = dto.id ?: (dto.title + dto.subTitle),
            title = dto.title.orEmpty(),
            subTitle = dto.subTitle.orEmpty(),
            rightIcon = action?.let {
                // Created only inside the let, so no action means no right icon.
                BlockIcon.Drawable(
                    resId = R.drawable.A,
                    color = dto.arrowColor?.parseColor(null),
                    width = Sizes.size16,
                    height = Sizes.size16,
                )
            },
            leftIcon = BlockIcon.Url(dto.iconUrl.toUrlString(), width = Sizes.size24, height = Sizes.size24),
            rightTitle = dto.additionalTitle.orEmpty(),
            rightSubTitle = dto.additionalSubtitle.orEmpty(),
            minHeight = dto.minHeight?.dpToPx(),
            background = backgroundMapper.toBackground(dto.backgroundDto),
        )
    }

    /**
     * The fallback id is the title plus the string form of the nested item lists. Nested groups
     * are flattened into one block list, and only legacy list items, SDUI list-item modules and
     * collapsed insurance rows are kept.
     */
    private fun mapAdditionalItemsGroup(dto: AdditionalItemsGroupDto): UiBlock {
        return ListItemsGroupUiBlock(
            id = dto.id ?: ((dto.title.orEmpty()) + dto.items),
            title = dto.title.orEmpty(),
            additionalSubtitle = dto.additionalSubtitle?.let { mapAdditionalSubtitle(it) },
            blocks = dto.items?.flatMap { group ->
                group.mapNotNull {
                    // Other module types in a group are silently dropped.
                    when (it) {
                        is OldListItemDto -> mapLegacyListItem(it)
                        is SduiListItemModuleDto -> mapSduiListItem(it.listItem)
                        is InsuranceCollapsedDto -> mapInsuranceCollapsed(it)
                        else -> null
                    }
                }
            } ?: emptyList(),
        )
    }

    /**
     * The wrapped SDUI list item is mapped entirely by listItemDtoMapper.
     */
    private fun mapSduiListItem(dto: SduiListItemDto): SduiListItemUiBlock {
        return listItemDtoMapper.mapListItem(dto)
    }

    /**
     * The same group structure as the legacy path, but every kept item becomes an
     * SduiListItemUiBlock; legacy list items use Big size and Main style here.
     */
    private fun mapSduiAdditionalItemsGroup(dto: AdditionalItemsGroupDto): UiBlock {
        val items = dto.items?.map { group ->
            group.mapNotNull {
                // Only these three types survive; anything else maps to null and is dropped by
                // mapNotNull.
                when (it) {
                    is OldListItemDto -> mapOldListItem(it, SizeListItemUiBlock.Big, StyleListItemUiBlock.Main)
                    is SduiListItemModuleDto -> mapSduiListItem(it.listItem)
                    is InsuranceCollapsedDto -> mapCollapsedListItem(it)
                    else -> null
                }
            }
        }
        // Inner groups are merged into one list, and missing items give an empty list.
        val flatList = items?.flatten().orEmpty()
        // The id is "additional" followed by every item id with no separator: items "a" and "b"
        // give "additionalab", and an empty group gives just "additional".
        return SduiListItemGroupUiBlock(
            id = "additional" + flatList.joinToString(separator = "") { it.id },
            items = flatList,
        )
    }
}
