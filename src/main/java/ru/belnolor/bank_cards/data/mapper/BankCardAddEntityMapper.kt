/*
 * Pulls an order id out of a URL query, taking the value after mdOrder= if present, otherwise
 * after orderId=.
 */
package ru.belnolor.bank_cards.data.mapper

class BankCardAddEntityMapper {

    fun extractOrderId(url: String): String {
        return runCatching {
            val queryParameterName = "mdOrder="
            val queryIndex = if (queryParameterName in url) queryParameterName else "orderId="
            // If neither key is found, or anything throws, the result is an empty string. For
            // example, "a?orderId=42&x=1" yields "42".
            val orderIdIndexBegin = url.indexOf(queryIndex).takeIf { it != -1 } ?: return ""
            val orderIdIndexEnd = url.indexOf("&", orderIdIndexBegin).takeIf { it != -1 } ?: url.length
            url.substring(
                orderIdIndexBegin + queryIndex.length,
                orderIdIndexEnd
            )
        }.getOrDefault("")
    }
}
