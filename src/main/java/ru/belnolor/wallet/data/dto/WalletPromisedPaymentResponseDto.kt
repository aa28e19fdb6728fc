package ru.belnolor.wallet.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse
import ru.belnolor.network.entity.IconUrl

/**
 * @property title заголовок
 * @property subtitle дополнительная информация
 * @property modules дополнительные данные
 * @property button кнопка
 */
data class WalletPromisedPaymentResponseDto(
    @SerializedName("imageUrl") val imageUrl: IconUrl?,
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("modules") val modules: List<TypedModuleDto>?,
    @SerializedName("button") val button: ButtonItemDto?
) : PayloadErrorResponse()
