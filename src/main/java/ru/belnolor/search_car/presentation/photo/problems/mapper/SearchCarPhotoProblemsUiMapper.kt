/*
 * Builds presentation models for the photo problems sheet by delegating to shared mappers. A
 * server response becomes a Content state, a toast becomes toast UI data, and a throwable becomes
 * a UI error. The methods are independent and keep no state beyond the injected mappers.
 */
package ru.belnolor.search_car.presentation.photo.problems.mapper

import ru.belnolor.components.error.UiError
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ListItemUiMapper
import ru.belnolor.core_entity.entity.deli_kit.components.Toast
import ru.belnolor.core_entity.entity.sdui.SduiListItemModule
import ru.belnolor.design_system.compose.list_item.ListItemGroupUiData
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.search_car.data.dto.SearchCarProblemsResponse
import ru.belnolor.search_car.presentation.photo.problems.data.SearchCarPhotoProblemsUiData

internal class SearchCarPhotoProblemsUiMapper(
    private val bottomSheetHeaderUiDataMapper: BottomSheetHeaderUiDataMapper,
    private val toastUiDataMapper: ToastNotificationUiMapper,
    private val listItemUiMapper: ListItemUiMapper,
    private val errorUiMapper: ErrorUiMapper
) {
    fun mapContent(
        data: SearchCarProblemsResponse,
        isLoaderEnabled: Boolean
    ): SearchCarPhotoProblemsUiData.Content {
        return SearchCarPhotoProblemsUiData.Content(
            headerData = bottomSheetHeaderUiDataMapper.mapSheetHeader(
                headerData = data.header
            ),
            items = data.modules.filterIsInstance<SduiListItemModule>().map {
                listItemUiMapper.mapListItem(it.item.ui, it.item.action)
            }.let { items ->
                listOf(
                    ListItemGroupUiData(
                        items = items,
                        id = items.toString()
                    )
                )
            },
            isLoaderEnabled = isLoaderEnabled
        )
    }

    fun mapToast(toast: Toast): ToastUiData {
        return toastUiDataMapper.toToastUiData(toast)
    }

    /**
     * Every error is marked retryable, whatever its type.
     */
    fun mapError(error: Throwable): UiError {
        return errorUiMapper.toUiError(
            error = error,
            retryable = true
        )
    }
}
