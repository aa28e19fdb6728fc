/*
 * A deprecated typed module that carries a numeric badge value and a type string, both nullable.
 */
package ru.belnolor.common.data.dto

import com.google.gson.annotations.SerializedName

@Deprecated("Используйте новый компонент BadgeCardComponent")
data class BadgeNotificationItemDto(
    @SerializedName("value")
    var value: Int? = null,
    @SerializedName("type")
    var type: String? = null,
) : TypedModuleDto()
