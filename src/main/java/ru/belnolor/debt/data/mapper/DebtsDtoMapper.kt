/*
 * Maps the unpaid-debts response to domain data. The ui block is re-encoded as JSON and the unpaid
 * flag is copied. The toast notification is kept only while the promised-payment toggle is on.
 */
package ru.belnolor.debt.data.mapper

import com.google.gson.Gson
import ru.belnolor.components.data.mapper.ToastNotificationDtoMapper
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.debt.data.dto.DebtsResponse
import ru.belnolor.debt.data.dto.DebtsUiDto
import ru.belnolor.debt.domain.entity.DebtsUnpdaidData
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.util.extensions.orFalse

class DebtsDtoMapper(
    private val gson: Gson,
    private val notificationMapper: ToastNotificationDtoMapper
){

    fun toUnpaidData(response: DebtsResponse): DebtsUnpdaidData {
        // takeIf runs before mapping, so a disabled toggle yields null without calling the
        // notification mapper.
        val notification = response.notification?.takeIf {
            Feature.PromisedPayment.isEnabled()
        }?.let(notificationMapper::mapToUiBlock)

        // A null ui gives a null payload; otherwise the payload is a JSON string paired with
        // DebtsUiDto's class.
        return DebtsUnpdaidData(
            uiPayload = response
                .ui
                ?.let { SerializedField(stringData = gson.toJson(it), clazz = DebtsUiDto::class.java) },
            hasUnpaid = response.data?.hasUnpaid.orFalse(),
            toastNotificationUiBlock = notification,
        )
    }
}
