/*
 * Turns the promised-payment screen state into UI models for a bottom sheet: a header, a list of
 * content items and action buttons. When data is present it builds real blocks through the
 * injected mappers. For any other state it returns stub placeholders. Both the stub illustration
 * and the real header image use the same lazily computed width and height, so placeholder and
 * content share one size. Error and toast notifications are mapped separately into toast UI data.
 */
package ru.belnolor.wallet.presentation.promised_payment.mapper

import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.Size
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.SduiListItemGroupUiBlock
import ru.belnolor.common.domain.exceptions.NotificationErrorException
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderIllustration
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ComponentSize
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.wallet.domain.entity.PromisedPaymentDetailsData
import ru.belnolor.wallet.presentation.promised_payment.data.PromisedPaymentStubUiData
import ru.belnolor.wallet.presentation.promised_payment.data.TitledDetailsPromisedPayment

internal class PromisedPaymentUiDataMapper(
    private val commonBlockMapper: CommonUiBlockMapper,
    private val actionButtonMapper: ActionButtonUiBlockMapper,
    private val bottomSheetHeaderMapper: BottomSheetHeaderUiDataMapper,
    private val toastMapper: ToastNotificationUiMapper,
) {

    /**
     * Both sizes are computed once, on first access, then reused by the header image and the stub
     * illustration.
     */
    val height by lazy { 132.dpToPx() }
    val width by lazy { 156.dpToPx() }

    fun mapToast(notification: ToastNotificationUiBlock) = toastMapper.toUiData(notification)

    /**
     * Only a NotificationErrorException that carries a notification block gives a toast; any other
     * error, or a missing block, yields null.
     */
    fun mapErrorToToast(error: Throwable): ToastUiData? {
        return (error as? NotificationErrorException)?.notificationBlock?.let { toastMapper.toUiData(it) }
    }

    /**
     * A Loading state gives a stub with loader true; any other non-Data state, such as an error,
     * gives a stub with loader false.
     */
    fun toTitledDetails(
        dataState: ScreenState<PromisedPaymentDetailsData>,
        isActionButtonLoading: Boolean
    ): TitledDetailsPromisedPayment = when (dataState) {
        is ScreenState.Data -> buildDetails(dataState, isActionButtonLoading)
        else -> buildStub(dataState is ScreenState.Loading)
    }

    fun toBottomSheetHeader(
        dataState: ScreenState<PromisedPaymentDetailsData>,
        headerUiBlock: HeaderUiBlock
    ): BottomSheetHeaderData {
        // In the Data state the header comes from the caller's block rather than from dataState
        // itself.
        return when (dataState) {
            is ScreenState.Data -> bottomSheetHeaderMapper.mapHeaderUiBlock(headerUiBlock)
            else -> BottomSheetHeaderData(
                title = BottomSheetHeaderText.Stub,
                subtitle = BottomSheetHeaderText.Stub,
                illustration = BottomSheetHeaderIllustration.Stub(ComponentSize(width, height))
            )
        }
    }

    private fun buildDetails(
        dataState: ScreenState.Data<PromisedPaymentDetailsData>,
        isActionButtonLoading: Boolean
    ): TitledDetailsPromisedPayment {
        val data = dataState.data

        // The image is sized width by height, matching the stub illustration so the layout keeps
        // its size once data arrives.
        val headerUiBlock = HeaderUiBlock(
            title = data.title,
            subTitle = data.subtitle,
            image = HeaderUiBlock.Image(
                url = data.imageUrl,
                size = Size(width, height),
                type = HeaderUiBlock.Image.Type.ILLUSTRATION
            )
        )

        // Each module maps to a list of items, and the lists are then flattened into one. A
        // list-item group also gets a spacer after it. For example, modules [group, text], where
        // the group maps to [a, b], become [a, b, space, c].
        val contentBlocks =
            data.modules.map {
                val mapped = commonBlockMapper.mapBlock(it)

                if (it is SduiListItemGroupUiBlock) {
                    mapped + SpaceUiData(Dimens.dimen20)
                } else {
                    mapped
                }
            }.flatten()

        // If there is no button, the action list is empty and no action is shown.
        val actionBlocks = data.button?.let {
            listOf(actionButtonMapper.mapPrimaryWidget(block = it, loading = isActionButtonLoading))
        } ?: emptyList()

        return TitledDetailsPromisedPayment(
            headerBlock = headerUiBlock,
            contentBlocks = contentBlocks,
            actionsBlocks = actionBlocks
        )
    }

    /**
     * The stub has no action buttons and holds one placeholder item as its only content.
     */
    private fun buildStub(isLoading: Boolean): TitledDetailsPromisedPayment {
        return TitledDetailsPromisedPayment(
            headerBlock = HeaderUiBlock(""),
            contentBlocks = listOf(PromisedPaymentStubUiData(isLoading)),
            actionsBlocks = emptyList()
        )
    }

    companion object
}
