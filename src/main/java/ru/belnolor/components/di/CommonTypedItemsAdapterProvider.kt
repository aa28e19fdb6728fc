package ru.belnolor.components.di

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
import ru.belnolor.common.data.dto.OldBadgeItemDto
import ru.belnolor.common.data.dto.OldListItemDto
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
import ru.belnolor.common.data.dto.sdui.FuelLevelDto
import ru.belnolor.common.data.dto.sdui.components.list_item.SduiListItemBlockDto
import ru.belnolor.common.data.dto.sdui.components.list_item.SduiListItemModuleDto
import ru.belnolor.network.gson.RuntimeTypeAdapterFactory

/**
 * Maps module type labels to TypedModuleDto subtypes for server-described screens.
 */
object CommonTypedItemsAdapterProvider {

    /**
     * Built once, on first access, because the registration list is long and the same mapping
     * serves every caller.
     */
    private val lazyTypedItemsAdapterFactory: Lazy<RuntimeTypeAdapterFactory<TypedModuleDto>> =
        lazy { buildTypedItemsAdapterFactory() }

    /**
     * Several classes take two labels: DividerItemDto answers to "divider" and "sduiDivider", and
     * SpaceItemDto to "space" and "sduiSpace". The label "badges" maps to LabelItemDto, while
     * "badge" maps to OldBadgeItemDto, so the two must not be swapped. "info_topic" uses an
     * underscore unlike the camelCase labels around it; it has to match the payload exactly.
     * Labels here such as "text", "image" and "ratingGoal" also appear in other factories; they do
     * not clash because each factory resolves only its own base type. A Gson whose own labels
     * differ from the shared ones builds its own copy (the rent invoice's "promo").
     */
    fun buildTypedItemsAdapterFactory() = RuntimeTypeAdapterFactory.of(TypedModuleDto::class.java)
        .registerSubtype(LabelItemDto::class.java, "badges")
        .registerSubtype(OldBadgeItemDto::class.java, "badge")
        .registerSubtype(OldListItemDto::class.java, "listItem")
        .registerSubtype(SduiListItemModuleDto::class.java, "sduiListItem")
        .registerSubtype(SduiListItemBlockDto::class.java, "sduiListItemBlock")
        .registerSubtype(AdditionalItemsGroupDto::class.java, "additional")
        .registerSubtype(TitleItemDto::class.java, "titleItem")
        .registerSubtype(TextItemDto::class.java, "text")
        .registerSubtype(ButtonItemDto::class.java, "button")
        .registerSubtype(ImageItemDto::class.java, "image")
        .registerSubtype(DividerItemDto::class.java, "divider")
        .registerSubtype(DividerItemDto::class.java, "sduiDivider")
        .registerSubtype(SpaceItemDto::class.java, "space")
        .registerSubtype(SpaceItemDto::class.java, "sduiSpace")
        .registerSubtype(InsuranceCollapsedDto::class.java, "insuranceCollapsed")
        .registerSubtype(InsuranceExpandedDto::class.java, "insuranceExpanded")
        .registerSubtype(InsuranceGroupDto::class.java, "insuranceOptionGroup")
        .registerSubtype(SwitcherDto::class.java, "switcher")
        .registerSubtype(GalleryItemDto::class.java, "gallery")
        .registerSubtype(DetailsListItemDto::class.java, "detailsListItem")
        .registerSubtype(DetailsListItemDoubleDto::class.java, "detailsListItemDouble")
        .registerSubtype(DetailsListItemTripleDto::class.java, "detailsListItemTriple")
        .registerSubtype(CardItemDto::class.java, "card")
        .registerSubtype(InfoTopicDto::class.java, "info_topic")
        .registerSubtype(TableDto::class.java, "table")
        .registerSubtype(CopyableDto::class.java, "copyable")
        .registerSubtype(ForgottenItemDto::class.java, "forgotten")
        .registerSubtype(FaqDto::class.java, "faq")
        .registerSubtype(FuelLevelDto::class.java, "fuelLevel")

    /**
     * Returns the single lazily built instance on every read.
     */
    val typedItemsAdapterFactory: RuntimeTypeAdapterFactory<TypedModuleDto> get() = lazyTypedItemsAdapterFactory.value
}
