/*
 * Turns an INN into a request-form DTO and pulls the optional toast notification out of a form
 * response, handing its conversion to ToastNotificationDtoMapper.
 */
package ru.belnolor.b2b.domain.mapper

import ru.belnolor.b2b.data.dto.B2bRequestFormDto
import ru.belnolor.b2b.data.dto.B2bRequestFormResponse
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.components.data.mapper.ToastNotificationDtoMapper

internal class B2bDtoMapper(
    private val toastNotificationDtoMapper: ToastNotificationDtoMapper,
) {

    fun createRequestForm(inn: String) = B2bRequestFormDto(inn)

    fun mapToastNotification(response: B2bRequestFormResponse?): ToastNotificationUiBlock? {
        // A null response and an absent notification both yield null.
        return response?.notification?.let { toastNotificationDtoMapper.mapToUiBlock(it) }
    }
}
