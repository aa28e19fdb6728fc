/*
 * Converts tariff DTOs into UI blocks and CarTariff lists. mapBlocks sends tariff-item modules
 * through style, tariff and badge mapping and hands every other module to ModuleDtoMapper.
 * mapTariffsPreview maps a flat tariff list and chooses a half or full layout. Each tariff gets
 * its own style, or falls back to its parent's style and then to Mint. Its action is picked by
 * matching the action string. The title badge and title icon are added only while the CarsDemand
 * feature is enabled.
 */
package ru.belnolor.car.data.mapper.info

import ru.belnolor.address.data.mapper.AddressDtoMapper
import ru.belnolor.analytics_events_api.data.mapper.AnalyticsEventsMapper
import ru.belnolor.car.data.dto.info.CarTariffDto
import ru.belnolor.car.data.dto.info.CarTariffItemDto
import ru.belnolor.car.data.dto.info.StylesDto
import ru.belnolor.car.domain.entity.CarTariff
import ru.belnolor.car.domain.entity.CarTariffStyle
import ru.belnolor.car.domain.entity.CarTariffUiBlock
import ru.belnolor.car.domain.entity.CarTariffsPreview
import ru.belnolor.car.domain.entity.icon.TitleIcon
import ru.belnolor.car.domain.entity.icon.TitleIconPosition
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.components.data.mapper.BadgeDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.network.entity.toIconUrl
import ru.belnolor.util.android.extensions.toColor

class CarInfoTariffsMapper(
    private val addressMapper: AddressDtoMapper,
    private val moduleMapper: ModuleDtoMapper,
    private val badgeMapper: BadgeDtoMapper,
    private val jsonReader: JsonReader,
    private val analyticsMapper: AnalyticsEventsMapper,
) {

    fun mapBlocks(blocksDto: List<TypedModuleDto>): List<UiBlock> {
        // Modules that moduleMapper maps to null are dropped. The index i keeps ids distinct by
        // position.
        return blocksDto.mapIndexedNotNull { i, blockDto ->
            when (blockDto) {
                is CarTariffItemDto -> {
                    // The block's style is passed down to mapTariffs as the fallback for tariffs
                    // without their own styles.
                    val style = mapStyle(blockDto.styles)
                    // The id is the style's string form followed by the position, for example the
                    // style text plus "2" for the third module.
                    CarTariffUiBlock(
                        id = "$style$i",
                        style = style,
                        tariffs = mapTariffs(blockDto.items.orEmpty(), style),
                        badges = blockDto.badges.orEmpty().mapNotNull(badgeMapper::toBadge),
                    )
                }

                else -> moduleMapper.mapModule(blockDto)
            }
        }
    }

    /**
     * The default of Mint applies when there is no parent block, as in mapTariffsPreview.
     */
    private fun mapTariffs(
        tariffsDto: List<CarTariffDto>,
        parentStyle: CarTariffStyle = CarTariffStyle.Mint,
    ) = tariffsDto.mapIndexed { i, tDto ->
        val action = buildAction(tDto, tariffsDto)
        // A tariff's own styles always override the parent style.
        val style = tDto.styles?.let(::mapStyle) ?: parentStyle
        val title = tDto.title.orEmpty()
        val badges = tDto.badges.orEmpty().mapNotNull(badgeMapper::toBadge)
        // The feature flag is read once per tariff; when it is off, both titleBadge and titleIcon
        // are null even if the DTO sets them.
        val isCarsDemandFeatureEnabled = Feature.CarsDemand.isEnabled()
        val titleBadge = if (isCarsDemandFeatureEnabled) tDto.titleBadge?.let(badgeMapper::toBadge)
        else null
        val titleIcon = if (isCarsDemandFeatureEnabled) tDto.titleIcon?.let(::mapTitleIcon) else null
        // The id interpolates a null action as "null". For example, title "Day", no action and
        // index 0 give "Daynull0".
        CarTariff(
            id = "$title$action$i",
            action,
            style,
            title,
            titleIcon,
            titleBadge,
            subTitle = tDto.subtitle.orEmpty(),
            badges,
            additionalTitle = tDto.additionalTitle.orEmpty(),
            additionalSubtitle = tDto.additionalSubtitle.orEmpty()
        )
    }

    fun mapTariffsPreview(
        tariffsDto: List<CarTariffDto>,
        activeItemsMode: String?,
    ): CarTariffsPreview {
        // There is no parent block here, so tariffs without styles use Mint.
        return mapTariffs(tariffsDto).let { tariffs ->
            CarTariffsPreview(
                tariffs = tariffs,
                itemsMode = if (activeItemsMode == "half") {
                    // Only the exact string "half" selects Half; null or any other value gives
                    // Full.
                    CarTariffsPreview.ItemsMode.Half
                } else {
                    CarTariffsPreview.ItemsMode.Full
                }
            )
        }
    }

    /**
     * A present StylesDto always yields Custom, even when its colors are absent, and each color
     * goes through toColor separately.
     */
    private fun mapStyle(styles: StylesDto?): CarTariffStyle {
        return styles?.run {
            CarTariffStyle.Custom(
                titleColor = titleColor.toColor(),
                backgroundColor = backgroundColor.toColor(),
                contentColor = contentColor.toColor(),
                borderColor = borderColor.toColor()
            )
        } ?: CarTariffStyle.Mint
    }

    /**
     * The sibling list is needed only by FixToFavorite, which borrows a title from a
     * "selectTariffFix" entry.
     */
    private fun buildAction(tariffDto: CarTariffDto, tariffsDto: List<CarTariffDto>): CarTariff.Action? {
        // A tariff without an action string gets a null action.
        val action = tariffDto.action ?: return null

        return when (action) {
            "selectTariff" -> {
                CarTariff.Action.SelectTariff(
                    id = tariffDto.tariffId.orEmpty(),
                    confirmation = tariffDto.confirmationData?.let { jsonReader.toJsonString(it) },
                    analyticsData = analyticsMapper.toData(
                        paramsEvents = tariffDto.analyticsEventsWithParameters.orEmpty(),
                    )
                )
            }

            "selectTariffConstructor" -> {
                CarTariff.Action.SelectConstructor(
                    id = tariffDto.tariffId.orEmpty(),
                    name = tariffDto.title.orEmpty(),
                    analyticsData = analyticsMapper.toData(
                        paramsEvents = tariffDto.analyticsEventsWithParameters.orEmpty(),
                    )
                )
            }

            "selectFixToFavorite" -> {
                // The action becomes null when there is no favorite address or the address mapper
                // returns null.
                val favoriteAddress = tariffDto.favoriteAddress?.let(addressMapper::mapAddress)
                    ?: return null
                // The title comes from the hint first, then from the first sibling whose action is
                // "selectTariffFix", then falls back to an empty string. hasDiscount depends only
                // on whether a discount object is present.
                CarTariff.Action.FixToFavorite(
                    id = tariffDto.tariffId.orEmpty(),
                    title = tariffDto.hint?.title
                        ?: tariffsDto.firstOrNull { it.action == "selectTariffFix" }?.title.orEmpty(),
                    address = favoriteAddress,
                    hasDiscount = tariffDto.favoriteAddress?.favoriteAddressDiscount != null,
                    analyticsData = analyticsMapper.toData(
                        paramsEvents = tariffDto.analyticsEventsWithParameters.orEmpty(),
                    )
                )
            }

            "selectTariffFix" -> {
                CarTariff.Action.SelectFix(
                    id = tariffDto.tariffId.orEmpty(),
                    title = tariffDto.title.orEmpty(),
                    analyticsData = analyticsMapper.toData(
                        paramsEvents = tariffDto.analyticsEventsWithParameters.orEmpty(),
                    )
                )
            }

            "selectTariffTransit" -> {
                // A missing hint leaves both the title and the subtitle empty.
                val hint = tariffDto.hint
                CarTariff.Action.SelectTransit(
                    id = tariffDto.tariffId.orEmpty(),
                    title = hint?.title.orEmpty(),
                    subtitle = hint?.subtitle.orEmpty(),
                    analyticsData = analyticsMapper.toData(
                        paramsEvents = tariffDto.analyticsEventsWithParameters.orEmpty(),
                    )
                )
            }

            "addFavoriteAddress" -> {
                // As with FixToFavorite, the action is dropped when the empty-favorite data is
                // missing or maps to null.
                val favoriteAddressState = tariffDto.emptyFavoriteAddress
                    ?.let(addressMapper::mapEmptyFavorite)
                    ?: return null
                CarTariff.Action.AddToFavorite(
                    title = tariffDto.title.orEmpty(),
                    emptyTip = favoriteAddressState,
                    hasDiscount = tariffDto.emptyFavoriteAddress?.favoriteAddressDiscount != null,
                    analyticsData = analyticsMapper.toData(
                        paramsEvents = tariffDto.analyticsEventsWithParameters.orEmpty(),
                    )
                )
            }

            "selectTariffPackage" -> {
                // This action carries only analytics data and no tariff id.
                CarTariff.Action.SelectPackages(
                    analyticsData = analyticsMapper.toData(
                        paramsEvents = tariffDto.analyticsEventsWithParameters.orEmpty(),
                    )
                )
            }

            else -> null
        }
    }

    /**
     * When the DTO gives no position, the icon sits on the left.
     */
    private fun mapTitleIcon(titleIcon: CarTariffDto.TitleIcon): TitleIcon {
        return TitleIcon(
            url = titleIcon.iconUrl.toIconUrl(),
            position = titleIcon.iconPosition ?: TitleIconPosition.LEFT
        )
    }
}
