/*
 * Gson fills both fields by reflection from the "action" and "toast" JSON keys, and other code can
 * only read toast.
 */
package ru.belnolor.common.data.dto.sdui.components.toast

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.toast.ToastNotificationDto

@Deprecated("")
class SduiToast {

    @SerializedName("action")
    private var action: ActionDto? = null

    @SerializedName("toast")
    var toast: ToastNotificationDto.Information? = null
        private set
}
