/*
 * Turns a car preview screen state into the ordered recycler rows and, separately, the action
 * button rows. mapToUiData builds a new list on each call. Loading and error states give the same
 * stub header and the same shared loader object. The data state gives a titled header, parameter
 * groups, an optional address block, a full-width image, a divider and the mapped content blocks.
 * The divider colour and image height are resolved lazily, once per mapper instance.
 */
package ru.belnolor.car.presentation.preview.mapper

import android.view.Gravity
import android.view.ViewGroup
import ru.belnolor.car.R
import ru.belnolor.cars.domain.entity.CarFeature
import ru.belnolor.car.domain.entity.CarPreview
import ru.belnolor.car.presentation.common.data.CarHeaderUiData
import ru.belnolor.car.presentation.common.mapper.CarAddressUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarRentParametersUiDataMapper
import ru.belnolor.car.presentation.preview.data.CarPreviewLoaderUiData
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.header.HeaderAdditionalData
import ru.belnolor.components.data.ui.ImageBlockUiData
import ru.belnolor.components.data.ui.ThinDividerUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

class CarPreviewUiDataMapper constructor(
    private val paramsUiDataMapper: CarRentParametersUiDataMapper,
    private val resourceManager: ResourceManager,
    private val commonUiBlockMapper: CommonUiBlockMapper,
    private val actionButtonUiBlockMapper: ActionButtonUiBlockMapper,
    private val carAddressUiDataMapper: CarAddressUiDataMapper
) {

    /**
     * Only the data state yields buttons. Each button is mapped in list order, with 0 passed as
     * the second argument every time.
     */
    fun mapActionButtons(state: ScreenState<CarPreview>) = when (state) {
        is ScreenState.Loading, is ScreenState.Error -> {
            emptyList<UiData>()
        }
        is ScreenState.Data -> {
            state.data.buttons.map { actionButtonUiBlockMapper.mapWidget(it, 0) }
        }
    }

    fun mapToUiData(state: ScreenState<CarPreview>): List<UiData> {
        // fillScreenItems is called on the list being built and also receives that same list as
        // its argument, so every row lands in the result.
        return buildList { fillScreenItems(state, this) }
    }

    private fun MutableList<UiData>.fillScreenItems(
        state: ScreenState<CarPreview>,
        list: MutableList<UiData>
    ) {
        when (state) {
            is ScreenState.Loading -> {
                list.addItem { loadingHeaderUiData }
                list.addItem { loadingLoaderUiData }
            }
            is ScreenState.Error -> {
                list.addItem { errorHeaderUiData }
                list.addItem { errorLoaderUiData }
            }
            is ScreenState.Data -> {
                val data = state.data
                list.addItem { dataHeaderUiData(data) }
                // takeIf turns an empty parameter list into null, so nothing is added for it.
                data.parameters.takeIf { it.isNotEmpty() }?.let { params ->
                    params.forEachIndexed { index, parameters ->
                        list.addItem { parametersUiData(parameters) }
                        // Spaces go only between groups, never after the last. For example, three
                        // groups give params, space, params, space, params.
                        if (index != params.lastIndex) {
                            list.addItem { sectionSpaceUiData }
                        }
                    }
                }

                // The address block is added only when headerAdditionalData is non-null. It adds
                // three rows: a 20 space, the address item and another 20 space.
                data.headerAdditionalData?.let { additionalData ->
                    list.addItems { additionalDataUiData(additionalData) }
                }

                list.addItem { imageUiData(data) }
                list.addItem { bottomSpaceUiData }

                // The divider always comes before the blocks, even when blocks is empty. Each
                // block may expand to several rows, kept in block order.
                list.addItem { thinDividerUiData }
                data.blocks.forEach { block ->
                    list.addItems { blockUiData(block) }
                }
            }
        }
    }


    private fun blockUiData(block: UiBlock) = commonUiBlockMapper.mapBlock(block)

    private fun parametersUiData(params: List<CarFeature>) =
        paramsUiDataMapper.mapParameters(params)

    /**
     * The colour is read from resources on the first divider built and reused after that.
     */
    private val dividerColor by lazy {
        resourceManager.getInt(R.color.f)
    }
    /**
     * The getter builds a new divider instance on every access.
     */
    private val thinDividerUiData: UiData
        get() = ThinDividerUiData(sidePadding = Spaces.space20, color = dividerColor)

    /**
     * The title and subtitle are stubs, and the bottom padding is 16. The id matches the error and
     * data headers.
     */
    private val loadingHeaderUiData: UiData
        get() = CarHeaderUiData(
            id = "car_preview_header",
            toolbar = ToolbarUiData(
                titleStub = true,
                subTitleStub = true,
                padding = ToolbarUiData.Padding(bottom = Spaces.space16)
            )
        )

    private val errorHeaderUiData: UiData
        get() = CarHeaderUiData(
            id = "car_preview_header",
            toolbar = ToolbarUiData(
                titleStub = true,
                subTitleStub = true,
                padding = ToolbarUiData.Padding(bottom = Spaces.space16)
            )
        )

    /**
     * The title comes from the car's display name, and the bottom padding here is 8 rather than
     * the stubs' 16.
     */
    private fun dataHeaderUiData(data: CarPreview): UiData {
        return CarHeaderUiData(
            id = "car_preview_header",
            toolbar = ToolbarUiData(
                title = data.car.getDisplayName().toCharSequenceString(),
                padding = ToolbarUiData.Padding(bottom = Spaces.space8)
            )
        )
    }


    private fun additionalDataUiData(data: HeaderAdditionalData): List<UiData> {
        return listOf(
            SpaceUiData(Spaces.space20),
            carAddressUiDataMapper.mapListItem(data),
            SpaceUiData(Spaces.space20),
        )
    }

    /**
     * The image fills the parent's width. Its height is 240 dp converted to pixels, and it is
     * centred.
     */
    private fun imageUiData(data: CarPreview) =
        ImageBlockUiData(
            id = "car_preview_image",
            url = data.car.model.image,
            width = ViewGroup.LayoutParams.MATCH_PARENT,
            height = largeImageHeight,
            gravity = Gravity.CENTER
        )

    /**
     * The loading and error getters both return the same singleton object.
     */
    private val loadingLoaderUiData: UiData
        get() = CarPreviewLoaderUiData

    private val errorLoaderUiData: UiData
        get() = CarPreviewLoaderUiData

    private val bottomSpaceUiData: UiData
        get() = SpaceUiData(Spaces.space12)

    private val sectionSpaceUiData: UiData
        get() = SpaceUiData(Spaces.space8)

    private val smallImageHeight by lazy {
        112.dpToPx()
    }
    private val largeImageHeight by lazy {
        240.dpToPx()
    }


    private companion object
}
