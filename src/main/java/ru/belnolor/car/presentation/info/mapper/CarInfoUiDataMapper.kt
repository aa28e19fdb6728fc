/*
 * Turns car details, tariff modules and a loading state into the flat list of UI items for the car
 * info screen, along with the matching tariff preview header. loadItems picks the content from the
 * CarInfoDataState and uses addCarInfo for parameters and features. Each tariff module goes
 * through applySourceToBlock, then commonUiBlockMapper, then the compaction and spacing in
 * mapUiBlock. The remaining public methods delegate to the injected mappers for the image, tips,
 * title and switch-action updates. The class keeps no mutable state, so every call builds a fresh
 * result.
 */
package ru.belnolor.car.presentation.info.mapper

import androidx.compose.ui.unit.dp
import ru.belnolor.car.R
import ru.belnolor.car.domain.entity.CarInfo
import ru.belnolor.car.domain.entity.CarTariffs
import ru.belnolor.car.presentation.common.mapper.CarRentParametersUiDataMapper
import ru.belnolor.car.presentation.info.CarInfoViewState
import ru.belnolor.car.presentation.info.data.CarFeaturesUiData
import ru.belnolor.car.presentation.info.data.CarTariffsErrorUiData
import ru.belnolor.car.presentation.info.data.CarTariffsLoaderUiData
import ru.belnolor.car.ui.info.data.CarInfoDataState
import ru.belnolor.car.ui.info.data.CarInfoLoadingUiData
import ru.belnolor.car.ui.info.data.CarInfoTariffsPreviewUiData
import ru.belnolor.common.domain.entity.ListItemsGroupUiBlock
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.insurance.InsuranceCollapsedUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.SduiListItemGroupUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.SduiListItemUiBlock
import ru.belnolor.components.data.ui.ThinDividerUiData
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.presentation.mapper.sdui.ComponentStateUiMapper
import ru.belnolor.components.presentation.mapper.sdui.list_item.ListUiBlockChanges
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.core_entity.entity.sdui.action.SwitchActionId
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.compose.list_item.ListItemGroupUiData
import ru.belnolor.design_system.compose.list_item.ListItemSize
import ru.belnolor.design_system.compose.list_item.ListItemTextStyle
import ru.belnolor.insurance.domain.mapper.InsuranceSourceUpdater
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

/**
 * Only the injected collaborators are held as fields, so one instance can be reused across every
 * screen state.
 */
internal class CarInfoUiDataMapper(
    private val resourceManager: ResourceManager,
    private val tipsMapper: CarInfoTipsUiDataMapper,
    private val paramsMapper: CarRentParametersUiDataMapper,
    private val optionsMapper: CarInfoOptionsUiDataMapper,
    private val tariffsPreviewMapper: CarInfoTariffsPreviewMapper,
    private val tariffsExpandMapper: CarInfoTariffsExpandMapper,
    private val commonUiBlockMapper: CommonUiBlockMapper,
    private val insuranceSourceUpdater: InsuranceSourceUpdater,
    private val componentStateUiMapper: ComponentStateUiMapper,
) {

    /**
     * Returns a new list whose content depends only on dataState. A null carInfo simply drops the
     * parameters and features section.
     */
    fun loadItems(
        carInfo: CarInfo?,
        carTariffs: CarTariffs.Data?,
        dataState: CarInfoDataState,
        source: String,
    ): List<UiData> = buildList {
        when (dataState) {
            // While info is loading, only the loader is shown and both carInfo and carTariffs are
            // ignored.
            CarInfoDataState.LOAD_INFO ->
                addItem { CarInfoLoadingUiData }

            CarInfoDataState.LOAD_TARIFFS -> {
                // While tariffs load, car info is shown with a collapsed, enabled features
                // divider, above the tariff loader.
                addCarInfo(this, carInfo, collapsedDivider = true, isDividerEnabled = true)
                addItem { CarTariffsLoaderUiData }
            }

            // A failed info load produces an empty list.
            CarInfoDataState.ERROR_INFO -> Unit

            CarInfoDataState.ERROR_TARIFFS -> {
                addCarInfo(this, carInfo, collapsedDivider = true, isDividerEnabled = true)
                addItem {
                    // The string "tariff_retry" serves both as the item id and as the ClickData
                    // payload.
                    CarTariffsErrorUiData(
                        "tariff_retry",
                        resourceManager.getString(R.string.car_tariffs_error_text),
                        ClickData("tariff_retry"),
                    )
                }
            }

            CarInfoDataState.DONE -> {
                // If tariffs are null in DONE, the whole list stays empty, because this return
                // runs before addCarInfo and car info is not shown either.
                carTariffs ?: return@buildList
                val tariffsBlocks = carTariffs.modules
                // Feature dividers are enabled only when no module is rendered as a group
                val noHasGroup = tariffsBlocks.none { it is ListItemsGroupUiBlock || it is SduiListItemGroupUiBlock }
                // The divider is collapsed only when at least one tariff module follows. With no
                // modules, collapsedDivider is false.
                addCarInfo(this, carInfo, tariffsBlocks.isNotEmpty(), noHasGroup)
                tariffsBlocks.forEach { block -> addItems { mapUiBlock(block, source) } }

                // Expand blocks are always appended after every tariff module, even when there are
                // no modules.
                val expandItems = tariffsExpandMapper.mapBlocks(carTariffs.expand)
                addItems { expandItems }
            }
        }
    }

    // Passes the source to insurance blocks, including those nested in list groups
    private fun applySourceToBlock(uiBlock: UiBlock, source: String): UiBlock {
        // Only insurance leaves get the source. Any other block, including a group nested inside a
        // group, is returned unchanged.
        fun applySourceToLeaf(block: UiBlock): UiBlock =
            when (block) {
                is InsuranceCollapsedUiBlock -> block.copy(sourceName = source)
                is SduiListItemUiBlock -> insuranceSourceUpdater.updateSource(block, source)
                else -> block
            }
        // Only one level of nesting is handled. A ListItemsGroupUiBlock is also switched to
        // compact style here.
        return when (uiBlock) {
            is ListItemsGroupUiBlock -> uiBlock.copy(
                blocks = uiBlock.blocks.map(::applySourceToLeaf),
                useCompactStyle = true,
            )
            is SduiListItemGroupUiBlock -> uiBlock.copy(
                items = uiBlock.items.map { applySourceToLeaf(it) as SduiListItemUiBlock },
            )
            else -> applySourceToLeaf(uiBlock)
        }
    }

    /**
     * Mapped ListItemGroupUiData is compacted and followed by a 20 spacer. Every module ends with
     * exactly one thin divider, even when mapping yields no items.
     */
    private fun mapUiBlock(uiBlock: UiBlock, source: String): List<UiData> = buildList {
        commonUiBlockMapper.mapBlock(applySourceToBlock(uiBlock, source)).forEach { uiData ->
            when (uiData) {
                is ListItemGroupUiData -> {
                    addItem { compactGroup(uiData) }
                    addItem { SpaceUiData(Spaces.space20) }
                }
                else -> addItem { uiData }
            }
        }
        addItem { ThinDividerUiData(Spaces.space20) }
    }

    /**
     * Appends directly to the caller's list. Parameters are separated by 8 spacers, so three
     * parameters give P, S8, P, S8, P.
     */
    private fun addCarInfo(
        items: MutableList<UiData>,
        carInfo: CarInfo?,
        collapsedDivider: Boolean,
        isDividerEnabled: Boolean,
    ) {
        carInfo ?: return
        carInfo.parameters.takeIf { it.isNotEmpty() }
            ?.forEachIndexed { index, param ->
                if (index == 0) {
                    items.addItem { paramsMapper.mapParameters(param) }
                } else {
                    items.addItem { SpaceUiData(Spaces.space8) }
                    items.addItem { paramsMapper.mapParameters(param) }
                }
            }
        // The features block is prefixed by a 14 spacer and is skipped entirely when optionsMapper
        // returns null.
        featuresData(carInfo, collapsedDivider, isDividerEnabled)?.let {
            items.addItem { SpaceUiData(Spaces.space14) }
            items.addItem { it }
        }
    }

    /**
     * Public so the features block can be built outside loadItems. A null carInfo yields null.
     */
    fun featuresData(carInfo: CarInfo?, collapsedDivider: Boolean, isDividerEnabled: Boolean): CarFeaturesUiData? {
        if (carInfo == null) return null
        return optionsMapper.create(carInfo.options, collapsedDivider, isDividerEnabled)
    }

    /**
     * The image position is always Center.
     */
    fun carImage(carInfo: CarInfo) = CarInfoViewState.CarImage(
        url = carInfo.car.model.image,
        position = CarInfoViewState.CarImage.Position.Center,
    )

    /**
     * Both load states show a loader at the given offset, and both error states show nothing. DONE
     * with null tariffs or a null preview still returns Data, with an empty uiItems list.
     */
    fun tariffsPreviewData(
        offset: Float,
        carTariffs: CarTariffs.Data?,
        dataState: CarInfoDataState,
    ) = when (dataState) {
        CarInfoDataState.LOAD_INFO,
        CarInfoDataState.LOAD_TARIFFS,
            -> CarInfoTariffsPreviewUiData.Loader(offset = offset)

        CarInfoDataState.ERROR_TARIFFS,
        CarInfoDataState.ERROR_INFO,
            -> CarInfoTariffsPreviewUiData.None

        CarInfoDataState.DONE -> CarInfoTariffsPreviewUiData.Data(
            offset = offset,
            uiItems = carTariffs?.preview?.let { tariffsPreviewMapper.buildItems(it) }.orEmpty(),
        )
    }

    /**
     * Every item in the group gets the same custom size (12dp vertical padding, 56dp minimum
     * height) and compact text, and any previous size is overwritten.
     */
    private fun compactGroup(group: ListItemGroupUiData): ListItemGroupUiData =
        group.copy(
            items = group.items.map { item ->
                item.copy(
                    size = ListItemSize.Custom(verticalPadding = 12.dp, minHeight = 56.dp),
                    textStyle = ListItemTextStyle.Compact,
                )
            },
        )

    fun highlightId() = tipsMapper.highlightId()

    /**
     * A null carInfo passes null tips through to tipsMapper.
     */
    fun tipsUiData(carInfo: CarInfo?) = tipsMapper.mapTips(carInfo?.tips)

    fun title() = resourceManager.getString(R.string.car_info_title)

    /**
     * Delegates the switch action to componentStateUiMapper and returns its computed changes
     * unchanged.
     */
    fun updateListBlocks(uiBlocks: List<UiBlock>, actionId: SwitchActionId): ListUiBlockChanges =
        componentStateUiMapper.updateBlocks(uiBlocks, actionId)

    companion object
}
