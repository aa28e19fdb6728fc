/*
 * Parses JSON parameter strings and maps the pay response to a result that holds only the unpaid
 * flag.
 */
package ru.belnolor.debt.data.mapper

import com.google.gson.JsonElement
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.debt.data.dto.PayResponse
import ru.belnolor.debt.domain.entity.PayResultData
import ru.belnolor.util.extensions.orFalse

class PayDtoMapper(
    private val jsonReader: JsonReader
) {

    fun parse(params: String): JsonElement {
        // Throws NullPointerException when the reader returns null for the input.
        return jsonReader.parseJson(params)!!
    }

    fun toPayResultData(response: PayResponse): PayResultData {
        return PayResultData(
            hasUnpaid = response.data?.hasUnpaid.orFalse()
        )
    }
}
