/*
 * Builds the recycler item list for a rent whose state is Book. The header comes first. An address
 * block and a 20 space follow when one exists. Then, on WAIT_REVIEW, come review-start items; in
 * any other data state come a divider with car info and the module blocks. The class keeps no
 * state of its own and only delegates to the injected mappers.
 */
package ru.belnolor.car.presentation.book.mapper

import ru.belnolor.car.domain.entity.RentTitle
import ru.belnolor.car.presentation.common.CarRentDataState
import ru.belnolor.car.presentation.common.data.CarHeaderUiData
import ru.belnolor.car.presentation.common.mapper.CarAddressUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarHeaderUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarRentContentUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarRentInfoUiDataMapper
import ru.belnolor.car.presentation.common.mapper.CarRentModulesUiDataMapper
import ru.belnolor.components.data.ui.ThinDividerUiData
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.review_ui.presentation.mapper.ReviewStartUiDataMapper
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Each injected mapper owns one kind of item, and this class only decides their order and when
 * each appears.
 */
internal class CarBookContentUiDataMapper(
    private val headerMapper: CarHeaderUiDataMapper,
    private val rentInfoMapper: CarRentInfoUiDataMapper,
    private val modulesMapper: CarRentModulesUiDataMapper,
    private val addressMapper: CarAddressUiDataMapper,
    private val reviewStartMapper: ReviewStartUiDataMapper
) : CarRentContentUiDataMapper() {

    override fun mapContent(
        rent: Rent?,
        dataState: CarRentDataState,
        actionsHeight: Int,
        rentTitle: RentTitle?
    ): List<UiData>? {
        // A null rent, or any state other than Book, makes the whole result null rather than an
        // empty list.
        val book = rent?.state as? RentState.Book ?: return null
        return buildList {
            addItem { buildHeader(book, dataState) }
            // The address item and the space after it are added together, and only when the
            // address mapper returns non-null for the header.
            addressMapper.mapRentHeader(book.header, dataState)?.let {
                addItem { it }
                addItem { SpaceUiData(Spaces.space20) }
            }
            // WAIT_REVIEW replaces all car details and modules with the review-start items; every
            // other data state takes the else branch.
            when (dataState) {
                CarRentDataState.WAIT_REVIEW -> {
                    addItems { reviewStartMapper.buildItems(Spaces.space20) }
                }
                else -> {
                    // The divider and the info row appear only when carParams is present; the
                    // modules below are added either way.
                    book.carParams?.let { params ->
                        addItem { ThinDividerUiData(Spaces.space20) }
                        addItem { rentInfoMapper.mapInfo(rent, params) }
                    }
                    // actionsHeight is passed unchanged to the modules mapper, which is the only
                    // place it is used here.
                    addItems { modulesMapper.mapModules(book.blocks, actionsHeight) }
                }
            }
        }
    }

    private fun buildHeader(book: RentState.Book, dataState: CarRentDataState): CarHeaderUiData {
        return headerMapper.mapToUiData(book.header, dataState, null)
    }
}
