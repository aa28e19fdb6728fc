/*
 * Turns a response that carries a notification into the exception produced by the toast
 * notification mapper. accepts claims only responses whose notification is non-null.
 */
package ru.belnolor.app.network.error_converter

import ru.belnolor.common.data.dto.response.NotificationErrorResponse
import ru.belnolor.components.data.mapper.ToastNotificationDtoMapper
import ru.belnolor.network.converters.ErrorConverterProcessor.ErrorConverter

internal class CommonNotificationResponseErrorConverter(
    private val toastNotificationMapper: ToastNotificationDtoMapper
) : ErrorConverter<NotificationErrorResponse>() {

    override fun createError(response: NotificationErrorResponse): Throwable? {
        return response.notification?.let(toastNotificationMapper::mapToException)
    }

    override fun accepts(response: NotificationErrorResponse): Boolean {
        return response.notification != null
    }
}
