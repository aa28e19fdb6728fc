/*
 * Context helpers that open configured links, resolving AppValuesStorage and FaqFromDialogStarter
 * from the global Koin container on each call; a null stored URL is passed on as an empty string.
 */
package ru.belnolor.components.utils

import android.content.Context
import org.koin.core.context.GlobalContext
import ru.belnolor.app_config.domain.interactor.AppValuesStorage
import ru.belnolor.components.navigation.FaqFromDialogStarter
import ru.belnolor.util.android.extensions.openUrl
import ru.belnolor.util.android.extensions.openLink

fun Context.openFromAppValues() {
    val link = GlobalContext.get().get<AppValuesStorage>().privacyUrl
    openUrl(link.orEmpty())
}

fun Context.openFaq() {
    val url = GlobalContext.get().get<AppValuesStorage>().updateUrl
    GlobalContext.get().get<FaqFromDialogStarter>().openArticle(this, url.orEmpty())
}

fun Context.openDeeplinkOrFallback(
    deeplink: String,
    fallbackStoreLinks: List<String>,
) {
    // Store links are tried in order only when the deeplink fails; firstOrNull stops at the first
    // one whose openLink returns true, and its result is discarded.
    if (!openLink(deeplink)) {
        fallbackStoreLinks.firstOrNull { storeLink ->
            openLink(storeLink)
        }
    }
}
