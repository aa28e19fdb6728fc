/*
 * Turns URLs that a deli-webview finished loading into payment success or failure callbacks. It
 * also reports success for a later URL that starts with one saved URL.
 */
package ru.belnolor.bank_cards.presentation.add

import ru.belnolor.deli_webview.domain.entity.DeliWebViewUrlEvent
import ru.belnolor.util.domain.InMemoryCache

/**
 * Обработчик URL's от deli-webview.
 */
internal class BankCardAddUrlHandler(
    private val onPaymentCompleted: (url: String) -> Unit,
    private val onPaymentError: () -> Unit,
) {

    private val urlCache = InMemoryCache<String>()

    fun handleUrlEvent(event: DeliWebViewUrlEvent) {
        if (event is DeliWebViewUrlEvent.Finished) {
            val regex = getRegex()

            if (event.url.startsWith(PAYMENT_SUCCESS_URL, ignoreCase = true) ||
                regex.containsMatchIn(event.url)
            ) {
                onPaymentCompleted(event.url)
            } else if (event.url.startsWith(PAYMENT_ERROR_URL)) {
                onPaymentError()
            }
        }
    }

    fun saveUrl(url: String) {
        urlCache.value = url
    }

    /**
     * Compares case-insensitively; on a match it reports success and returns true, otherwise it
     * returns false without a callback.
     */
    fun handleCachedUrl(url: String): Boolean {
        val cachedUrl = urlCache.value.orEmpty()
        return if (url.startsWith(cachedUrl, ignoreCase = true)) {
            onPaymentCompleted(url)
            true
        } else {
            false
        }
    }

    private companion object {
        private const val PAYMENT_SUCCESS_URL = "app://pay_success"
        private const val PAYMENT_ERROR_URL = "app://pay_failed"

        /**
         * Compiled once on first use and shared by all instances. It needs the whole word success
         * and, somewhere, rder followed later by =, as in /success?orderId=5.
         */
        private val successUrlRegexLazy = lazy { createSuccessUrlRegex() }

        private fun createSuccessUrlRegex() =
            Regex("^(?=.*\\bsuccess\\b)(?=.*rder.*=).*$")

        private fun getRegex() = successUrlRegexLazy.value
    }
}
