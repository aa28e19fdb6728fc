/*
 * Turns a payment-details screen state into the screen's UI pieces: a page header title, recycler
 * items, an information toast and pay-button items. Loading and error states each collapse to one
 * stub item, while the data state lays out the car, an optional divider, the mapped content blocks
 * with spacers and a bottom spacer. Mapping of the car, blocks and pay button is delegated to the
 * shared common mapper, and strings come from the resource manager.
 */
package ru.belnolor.rents_history.presentation.payment_details.mapper

import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.GalleryUiBlock
import ru.belnolor.common.domain.entity.ImageUiBlock
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.components.data.ui.ThinDividerUiData
import ru.belnolor.components.view.base.Sizes
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.components.page_header.PageHeaderData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.domain.entity.HistoryPaymentDetailsData
import ru.belnolor.rents_history.presentation.common.RentsHistoryCommonUiDataMapper
import ru.belnolor.rents_history.presentation.common.data.DetailsLoadStubUiData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

internal class HistoryPaymentDetailsUiDataMapper(
    private val resourceManager: ResourceManager,
    private val commonMapper: RentsHistoryCommonUiDataMapper,
) {

    fun mapBlocks(
        paymentDetailsData: HistoryPaymentDetailsData?,
        isLoadingState: Boolean,
    ): List<UiData> {
        // The result comes entirely from the common mapper; null pay info is passed through when
        // there is no details data.
        return commonMapper.createPayButton(paymentDetailsData?.payInfo, isLoadingState)
    }

    fun mapPageHeader(state: ScreenState<HistoryPaymentDetailsData>): PageHeaderData {
        return PageHeaderData(
            title = PageHeaderData.Title(
                if (state is ScreenState.Data) {
                    state.data.violatedAt.title.toComponentText()
                } else {
                    ComponentText()
                },
            ),
        )
    }

    fun createInfoToast(): ToastUiData {
        return ToastUiData.Information(
            title = resourceManager.getString(R.string.history_payment_details_toast),
            iconStart = ComponentIcon.Image.Drawable(R.drawable.ic_toast_info),
        )
    }

    fun createUiItems(state: ScreenState<HistoryPaymentDetailsData>): List<UiData> = buildList {
        when (state) {
            is ScreenState.Loading -> addItem {
                // Loading and error both emit one stub item with the same id, differing only in
                // the loading flag.
                DetailsLoadStubUiData(id = "id_stub", loading = true)
            }

            is ScreenState.Error -> addItem {
                DetailsLoadStubUiData(id = "id_stub", loading = false)
            }

            is ScreenState.Data -> {
                addItem {
                    commonMapper.mapCar(state.data.car)
                }
                // Subscription payments get no divider below the car; every other type does.
                if (state.data.type !is HistoryPaymentDetailsData.Type.Subscription) {
                    addItem {
                        ThinDividerUiData()
                    }
                }
                state.data.blocks.forEach { block: UiBlock ->
                    addItems {
                        // Image and gallery blocks get a 20-size spacer placed before their mapped
                        // items, so addItems appends the spacer and the block's items in that
                        // order.
                        if (block is ImageUiBlock || block is GalleryUiBlock) {
                            addItem {
                                SpaceUiData(size = Sizes.size20)
                            }
                        }
                        commonMapper.mapUiBlock(block)
                    }
                }
                // The 96-size bottom spacer is added only when pay info exists, the same field
                // mapBlocks passes on to build the pay button.
                if (state.data.payInfo != null) {
                    addItem {
                        SpaceUiData(size = Sizes.size96)
                    }
                }
            }
        }
    }
}
