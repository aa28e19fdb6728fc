/*
 * Maps support ("fos") links to DeliDeeplink values, choosing between two parsing schemes with the
 * FosChat feature toggle. With the toggle off, substring checks on the full link give the support
 * menu, a helpdesk form or the helpdesk. With it on, the text after the first "//" is matched:
 * links with a scheme and a query go to parseFosChat, and all others must equal one of five exact
 * paths.
 */
package ru.belnolor.deeplink.data.mapper

import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deeplink.domain.data.mapper.DeeplinkParser
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.util.domain.UriManager

class FosDeepLinkParser(private val uriManager: UriManager) : DeeplinkParser {
    override fun parse(link: String): DeliDeeplink? {
        return if (Feature.FosChat.isEnabled()) {
            val path = link.substringAfter("//")
            when {
                hasSchemeAndQuery(link) -> parseFosChat(path)
                else -> parseFosPath(path)
            }
        } else {
            parseFosLegacy(link)
        }
    }

    private fun hasSchemeAndQuery(deeplink: String): Boolean {
        return "^\\w+://[^?]+\\?.+".toRegex().containsMatchIn(deeplink)
    }

    /**
     * "fos/support" must be tested before "fos/", which it contains.
     */
    private fun parseFosLegacy(link: String): DeliDeeplink? {
        return when {
            link.contains("fos/support") -> DeliDeeplink.SupportMenu
            link.contains("fos/") -> {
                val categoryId = uriManager.getQueryParameter(link, "categoryId") ?: ""
                val subcategoryId = uriManager.getQueryParameter(link, "subcategoryId") ?: ""
                val topic = uriManager.getQueryParameter(link, "topic") ?: ""
                DeliDeeplink.HelpdeskWrite(
                    categoryId = categoryId,
                    subcategoryId = subcategoryId,
                    topic = topic
                )
            }

            link.contains("fos") -> DeliDeeplink.Helpdesk
            else -> null
        }
    }

    private fun parseFosChat(path: String): DeliDeeplink? {
        return when {
            path.contains("fos/support/appeals/chat") -> {
                // The id is read from the scheme-less path. A chat link without an id yields null,
                // not FosNewChat.
                val appealId = uriManager.getQueryParameter(path, "id")
                appealId?.let { DeliDeeplink.FosChat(it) }
            }
            path.contains("fos/") -> {
                val categoryId = uriManager.getQueryParameter(path, "categoryId") ?: ""
                val subcategoryId = uriManager.getQueryParameter(path, "subcategoryId") ?: ""
                val topic = uriManager.getQueryParameter(path, "topic") ?: ""
                DeliDeeplink.HelpdeskWrite(
                    categoryId = categoryId,
                    subcategoryId = subcategoryId,
                    topic = topic
                )
            }
            else -> null
        }
    }

    private fun parseFosPath(path: String): DeliDeeplink? {
        // Exact match, so a trailing slash or any other extra text gives null.
        return when (path) {
            "fos" -> DeliDeeplink.Helpdesk
            "fos/support" -> DeliDeeplink.FosSupport
            "fos/support/appeals/history" -> DeliDeeplink.FosHistory
            "fos/support/appeals" -> DeliDeeplink.FosAppeals
            "fos/support/appeals/chat" -> DeliDeeplink.FosNewChat
            else -> null
        }
    }
}
