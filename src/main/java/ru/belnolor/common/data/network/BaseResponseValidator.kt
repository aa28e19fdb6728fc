package ru.belnolor.common.data.network

import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.network.ResponseValidator

/**
 * A server response is valid when it reports success; a body that is no BaseResponse carries no
 * such flag and passes.
 */
class BaseResponseValidator : ResponseValidator {

    override fun isValid(response: Any?): Boolean = (response as? BaseResponse)?.isSuccess ?: true
}
