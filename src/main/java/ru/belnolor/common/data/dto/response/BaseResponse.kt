/*
 * Models a response envelope that Gson and kotlinx.serialization both read through the shared JSON
 * key constants. Success comes from a boolean or a type string; errors come as parallel code and
 * message lists that errorCode and errorText reduce to one code or display text.
 */
package ru.belnolor.common.data.dto.response

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.common.data.dto.error.ErrorReasonDto

@Serializable
open class BaseResponse(
    @field:SerializedName(SUCCESS_FIELD)
    @SerialName(SUCCESS_FIELD)
    internal val isSuccessMApi: Boolean = false,
    @field:SerializedName(TYPE_FIELD_BFF)
    @SerialName(TYPE_FIELD_BFF)
    internal val typeBff: String? = null,
    @field:SerializedName(ERROR_CODES_FIELD)
    @SerialName(ERROR_CODES_FIELD)
    val errorCodes: List<Int>? = emptyList(),
    @field:SerializedName(ERROR_MESSAGES)
    @SerialName(ERROR_MESSAGES)
    val errorMessages: List<String>? = emptyList(),
    // Gson skips this field; kotlinx.serialization still handles it
    @kotlin.jvm.Transient
    @field:SerializedName("reasons")
    val reasons: ErrorReasonDto? = null
) {

    /**
     * A type of "Success" counts as success even when the boolean field is false or absent.
     */
    open val isSuccess get() = typeBff == VALUE_SUCCESS_BFF || isSuccessMApi

    /** Возвращает код первой ошибки, либо -1 */
    val errorCode: Int get() {
        return errorCodes?.firstOrNull() ?: -1
    }

    /**
     * Возвращает текст различных ошибок (если они пришли)
     * Примерный вид:
     *   - Текст ошибки 1
     *   - Текст ошибки 2
     *   - Текст ошибки 3
     */
    val errorText: String get() {
        val text = StringBuilder()
        // Dashes are added only for two or more codes, so a single error reads as plain text.
        val hasMultipleErrors = (errorCodes?.size ?: 0) > 1
        errorCodes?.forEachIndexed { index, code ->
            if (index > 0) {
                text.append("\n")
            }

            if (hasMultipleErrors) {
                text.append("- ")
            }

            // Messages are used only when their count matches the codes; codes [1, 2] with one
            // message give "- 1\n- 2".
            text.append(
                if (errorMessages?.size == errorCodes.size) {
                    errorMessages[index]
                } else {
                    code
                }
            )
        }
        // Empty when errorCodes is null or empty, even if messages are present.
        return text.toString()
    }

    companion object {
        @Deprecated("")
        const val SUCCESS_FIELD = "success"
        @Deprecated("")
        const val ERROR_CODES_FIELD = "errorCodes"
        @Deprecated("")
        const val ERROR_MESSAGES = "errorMessages"
        @Deprecated("")
        const val TYPE_FIELD_BFF = "type"
        @Deprecated("")
        const val VALUE_SUCCESS_BFF = "Success"
    }
}
