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
 * Rent stop variant of the map address mapper with its own pin and address texts.
 */
internal class RentStopMapUiMapper(
    private val toastNotificationUiMapper: ToastNotificationUiMapper,
    private val resourceManager: ResourceManager,
    commonUiModuleMapper: CommonUiModuleMapper,
    bottomSheetHeaderUiDataMapper: BottomSheetHeaderUiDataMapper,
    buttonUiMapper: ButtonUiMapper,
    errorUiMapper: ErrorUiMapper
) : MapSelectAddressUiMapper<RentStopMapViewPayload>(
    sheetHeaderUiMapper = bottomSheetHeaderUiDataMapper,
    commonUiModuleMapper = commonUiModuleMapper,
    buttonUiMapper = buttonUiMapper,
    errorUiMapper = errorUiMapper
) {

    /**
     * The bottom sheet stays disabled on this screen.
     */
    override val isSheetEnabled: Boolean
        get() = false

    /**
     * Texts are read from resources on each access, so they follow the current locale.
     */
    override val movingPositionText: String
        get() = resourceManager.getString(R.string.rent_stop_map_moving_position)

    override val emptyPinText: String
        get() = resourceManager.getString(R.string.rent_stop_map_empty_pin)

    override val emptyAddressText: String
        get() = resourceManager.getString(R.string.rent_stop_map_empty_address)

    fun mapToast(uiBlock: SduiToast): ToastUiData = toastNotificationUiMapper.toSduiToastUiData(uiBlock)
}
