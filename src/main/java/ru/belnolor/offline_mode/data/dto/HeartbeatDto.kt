/*
 * Declares a serializable response type that adds no fields of its own to BaseResponse.
 */
package ru.belnolor.offline_mode.data.dto

import kotlinx.serialization.Serializable
import ru.belnolor.common.data.dto.response.BaseResponse

@Serializable
class HeartbeatDto : BaseResponse()
