/*
 * Turns a SubscriptionInfo into the sheet's header, SDUI buttons and content modules, and turns an
 * SduiToast into toast UI data. Each piece is delegated to an injected mapper. It keeps no state,
 * so every method depends only on its arguments.
 */
package ru.belnolor.account_subscriptions.presentation.info.promocode

import ru.belnolor.account_subscriptions.presentation.root.mapper.SubscriptionContentUiMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ButtonUiMapper
import ru.belnolor.core_entity.entity.common.orEmpty
import ru.belnolor.core_entity.entity.sdui.SduiToast
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderIllustration
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.ComponentSize
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.loyalty.domain.entity.SubscriptionInfo
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.extensions.dpToPx

/**
 * Builds UI data models for presentation layer.
 */
internal class PromoCodeSubscriptionsUiDataMapper(
    private val buttonUiMapper: ButtonUiMapper,
    private val subscriptionContentUiMapper: SubscriptionContentUiMapper,
    private val toastNotificationUiMapper: ToastNotificationUiMapper,
) {
    /**
     * The header shows the subscription title and an image loaded from the header icon URL. A null
     * URL becomes an empty string through orEmpty.
     */
    fun buildHeader(data: SubscriptionInfo): BottomSheetHeaderData {
        val title = data.title.toComponentText()
        return BottomSheetHeaderData(
            title = BottomSheetHeaderText.Value(title),
            illustration = BottomSheetHeaderIllustration.Value(
                icon = ComponentIcon.Image.Url(url = data.headerIcon.url.orEmpty()),
                size = ComponentSize(
                    width = 190.dpToPx(),
                    height = 190.dpToPx(),
                ),
            ),
        )
    }

    /**
     * Null sduiButtons yields an empty list. Every button gets the same isLoading flag, so while
     * an activation runs all buttons are mapped in loading state together.
     */
    fun buildButtons(data: SubscriptionInfo, isLoading: Boolean) = data.sduiButtons
        .orEmpty().map { sduiButtonItem -> buttonUiMapper.mapSduiButton(sduiButtonItem, isLoading) }

    fun mapToast(toast: SduiToast): ToastUiData = toastNotificationUiMapper.toSduiToastUiData(toast)

    fun buildModules(
        data: SubscriptionInfo,
    ) = buildList {
        addItems { loadModules(data) }
    }

    /**
     * The modules come only from sduiModules, with null passed as the second argument of
     * mapModules.
     */
    private fun loadModules(info: SubscriptionInfo) =
        subscriptionContentUiMapper.mapModules(info.sduiModules, null)
}
