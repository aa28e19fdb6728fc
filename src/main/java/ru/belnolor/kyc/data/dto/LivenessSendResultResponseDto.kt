/*
 * Declares no fields of its own, so it carries only what BaseResponse defines.
 */
package ru.belnolor.kyc.data.dto

import ru.belnolor.common.data.dto.response.BaseResponse

class LivenessSendResultResponseDto : BaseResponse()
