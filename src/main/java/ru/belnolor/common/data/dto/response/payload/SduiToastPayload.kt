package ru.belnolor.common.data.dto.response.payload

import ru.belnolor.core_entity.entity.sdui.SduiToast

/**
 * Payload "SduiToast": a toast to show; decoded by SduiToastPayloadDeserialization.
 */
class SduiToastPayload(data: SduiToast) : PayloadData() {
    val toast: SduiToast = data
}
