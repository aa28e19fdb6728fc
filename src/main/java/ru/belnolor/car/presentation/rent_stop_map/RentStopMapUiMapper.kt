/*
 * Adapts the shared address-select mapper to the rent stop map: it keeps the sheet disabled,
 * supplies the pin, address and moving-position texts from resources, and maps server-driven
 * toasts for RentStopMapUiHandler.showToast.
 */
package ru.belnolor.car.presentation.rent_stop_map

import ru.belnolor.address.presentation.select.compose.MapSelectAddressUiMapper
import ru.belnolor.car.R
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.mapper.CommonUiModuleMapper
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ButtonUiMapper
import ru.belnolor.core_entity.entity.sdui.SduiToast
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.util.domain.ResourceManager

/**
 * The four component mappers are only passed up to MapSelectAddressUiMapper; ResourceManager and
 * the toast mapper are kept for this class's own overrides.
 */
internal class RentStopMapUiMapper(
    private val toastNotificationUiMapper: ToastNotificationUiMapper,
    private val resourceManager: ResourceManager,
    commonUiModuleMapper: CommonUiModuleMapper,
    bottomSheetHeaderUiDataMapper: BottomSheetHeaderUiDataMapper,
    buttonUiMapper: ButtonUiMapper,
    errorUiMapper: ErrorUiMapper
) : MapSelectAddressUiMapper<RentStopMapViewPayload>(
    bottomSheetHeaderMapper = bottomSheetHeaderUiDataMapper,
    commonModuleMapper = commonUiModuleMapper,
    buttonMapper = buttonUiMapper,
    errorMapper = errorUiMapper
) {

    /**
     * Returns false for every payload and state.
     */
    override fun isSheetEnabled(): Boolean = false

    /**
     * This text and the two below are read from ResourceManager on each call rather than cached.
     */
    override fun getMovingPositionText(): String =
        resourceManager.getString(R.string.rent_stop_map_moving_position)

    override fun getEmptyPinText(): String =
        resourceManager.getString(R.string.rent_stop_map_empty_pin)

    override fun getEmptyAddressText(): String =
        resourceManager.getString(R.string.rent_stop_map_empty_address)

    /**
     * Delegates fully to ToastNotificationUiMapper and adds nothing of its own.
     */
    fun mapToast(uiBlock: SduiToast): ToastUiData = toastNotificationUiMapper.toSduiToastUiData(uiBlock)
}
